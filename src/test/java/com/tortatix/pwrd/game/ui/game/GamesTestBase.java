package com.tortatix.pwrd.game.ui.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.tortatix.pwrd.game.AppTestServer;
import com.tortatix.pwrd.game.PrefectApplication;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.standin.ShopRoutes;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The app's services pointed at the stand-in server; screens hosted or started as the app does. */
public abstract class GamesTestBase {
    /**
     * Named in the tests' @Config so that they run in a sandbox of their own: the app keeps state in
     * statics (schedulers, caches, the stand-in's data) that other parts' tests set up their way.
     */
    public static final String OWN_SANDBOX = "com.tortatix.pwrd.game.ui.game";

    /** The app's Application; Robolectric gives no native library folder, which Fresco's loader reads. */
    public static class App extends PrefectApplication {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
            super.onCreate();
        }
    }

    protected Application app;

    @Before
    public void pointAtStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShopRoutes.install();
        UserCache.getInstance().clearUser(app);
        // a fresh process: no game list cached yet
        java.lang.reflect.Field cache = GameCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        AppTestServer.start();
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Home as a user reaches it, switched by its tab to a page (the game hub or the points shop). */
    protected <F extends Fragment> F openTab(int tab, Class<F> page) {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(tab).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(page.getSimpleName()) != null);
        while (next(home) != null) {
            // what home started on its way up is not under test here
        }
        return page.cast(home.getSupportFragmentManager().findFragmentByTag(page.getSimpleName()));
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Screens subscribe to the app-wide event bus: each test's screens end with it. */
    @After
    public void finishScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on a worker thread). */
    protected static void await(BooleanSupplier condition) {
        try {
            AppTestServer.waitUntil(condition);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays out a list so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The view of the first page fragment of a pager's host that passes the test. */
    protected static View page(Fragment host, Predicate<Fragment> which) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (which.test(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no such page");
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
