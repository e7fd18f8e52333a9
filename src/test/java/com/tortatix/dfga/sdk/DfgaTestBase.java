package com.tortatix.dfga.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.ClientLogConfigManager;
import com.tortatix.dfga.sdk.manager.MonitorLogConfigManager;
import com.tortatix.dfga.sdk.manager.TaskInfoManager;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;
import com.tortatix.dfga.sdk.service.UploadEventService;
import com.tortatix.standin.DfgaRoutes;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the SDK as the game SDK does, against the stand-in server; task 2 fetches remote config. */
public abstract class DfgaTestBase {
    static final int TASK = 2;
    static final int APP = 7;
    Activity activity;
    Application app;

    @Before
    public void startSdk() throws Exception {
        Constant.HOST_PROXY = DfgaRoutes.install();
        // The SDK's singletons outlive a Robolectric application; each test starts from fresh ones.
        DBManager old = (DBManager) clear(DBManager.class, "sInstance", null);
        if (old != null) {
            old.close();
        }
        clear(UploadStrategyManager.class, "INSTANCE", null);
        clear(UploadStrategyManager.class, "mAlarmManager", null);
        clear(TaskInfoManager.class, "INSTANCE", null);
        clear(ClientLogConfigManager.class, "mDfgaDataUploadConfig", ClientLogConfigManager.INSTANCE);
        clear(MonitorLogConfigManager.class, "mDfgaDataUploadConfig", MonitorLogConfigManager.INSTANCE);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void init(AccessType type) {
        DfgaPlatform.getInstance().initAppInfo(activity, TASK, APP, 3, "1.0", type);
        await(() -> DBManager.getInstance(app).getFirstDevice() != null);
    }

    private static Object clear(Class<?> owner, String name, Object target) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(target);
        field.set(target, null);
        return old;
    }

    /** Waits for background work, running the main looper meanwhile. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    List<Event> stored() {
        return DBManager.getInstance(app).getTopEvents(0, 100);
    }

    List<Event> stored(String key) {
        List<Event> result = new ArrayList<>();
        for (Event event : stored()) {
            if (key.equals(event.getEventKey())) {
                result.add(event);
            }
        }
        return result;
    }

    /** Lets the scheduled upload alarm fire: the service it names handles the intent. */
    void fireUploadAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildIntentService(UploadEventService.class, intent).create().startCommand(0, 1);
    }
}
