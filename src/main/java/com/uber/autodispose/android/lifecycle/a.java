package com.uber.autodispose.android.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Lifecycle.Event;
import android.arch.lifecycle.f;

import com.uber.autodispose.LifecycleEndedException;
import com.uber.autodispose.l;

import io.reactivex.d.h;
import io.reactivex.k;

/**
 * A {@link l} implementation for Android Architecture Component {@link Lifecycle}'s.
 */
public final class a implements l {

  private final LifecycleEventsObservable c;

  private final h<Event, Event> b;

  private static final h<Event, Event> a_4 =
      new h<Event, Event>() {
        @Override public Event apply(Event event) throws Exception {
          switch (event) {
            case ON_CREATE:
              return Event.ON_DESTROY;
            case ON_START:
              return Event.ON_STOP;
            case ON_RESUME:
              return Event.ON_PAUSE;
            case ON_PAUSE:
              return Event.ON_STOP;
            default:
              throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
          }
        }
      };

  private a(Lifecycle lifecycle,
      h<Event, Event> correspondingEventsFunction) {
    c = new LifecycleEventsObservable(lifecycle);
    b = correspondingEventsFunction;
  }

  /**
   * Returns a new {@link l} using the default corresponding events function and the provided {@link Lifecycle}
   */
  public static a a(Lifecycle lifecycle) {
    return a(lifecycle, a_4);
  }

  /**
   * Returns a new {@link l} using the provided corresponding events function and the provided {@link Lifecycle}
   */
  public static a a(Lifecycle lifecycle, h<Event, Event> correspondingEvents) {
    return new a(lifecycle, correspondingEvents);
  }

  /**
   * Returns a new {@link l} using the default corresponding events function and the lifecycle of the given owner.
   */
  public static a a(f lifecycleOwner) {
    return a(lifecycleOwner.getLifecycle());
  }

  @Override
  public k<Event> a() {
    return c;
  }

  @Override
  public h<Event, Event> b() {
    return b;
  }

  @Override public Object c() {
    return d();
  }

  public Event d() {
    c.b();
    return c.a();
  }
}
