package com.tortatix.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's database: the Event table (events waiting for upload) and the DeviceInfo table (the
 * device record sent with them). The beans declare their columns with ORMLite's DatabaseField.
 * Failures are logged and reported as false/empty.
 */
public class DBManager extends OrmLiteSqliteOpenHelper {
    private static DBManager sInstance;

    private Dao<Event, Integer> mEventDao;
    private Dao<DeviceInfo, Integer> mDeviceDao;

    private DBManager(Context context) {
        super(context, "dfga_sdk.db", null, 1);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Event.class);
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfo.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    private Dao<Event, Integer> events() throws SQLException {
        if (mEventDao == null) {
            mEventDao = DaoManager.createDao(getConnectionSource(), Event.class);
        }
        return mEventDao;
    }

    private Dao<DeviceInfo, Integer> devices() throws SQLException {
        if (mDeviceDao == null) {
            mDeviceDao = DaoManager.createDao(getConnectionSource(), DeviceInfo.class);
        }
        return mDeviceDao;
    }

    public synchronized boolean saveEvent(Event event) {
        try {
            return events().create(event) == 1;
        } catch (SQLException e) {
            Logger.e("saveEvent: " + e);
            return false;
        }
    }

    public synchronized boolean deleteEvent(Event event) {
        try {
            return events().delete(event) == 1;
        } catch (SQLException e) {
            Logger.e("deleteEvent: " + e);
            return false;
        }
    }

    public synchronized boolean deleteUploadedEvents(List<Event> uploaded) {
        try {
            return events().delete(uploaded) == uploaded.size();
        } catch (SQLException e) {
            Logger.e("deleteUploadedEvents: " + e);
            return false;
        }
    }

    public synchronized long getEventSize() {
        try {
            return events().countOf();
        } catch (SQLException e) {
            Logger.e("getEventSize: " + e);
            return 0;
        }
    }

    /** The n oldest events after the first offset ones. */
    public synchronized List<Event> getTopEvents(long offset, long n) {
        try {
            return events().queryBuilder().orderBy(Event.ID, true).offset(offset).limit(n).query();
        } catch (SQLException e) {
            Logger.e("getTopEvents: " + e);
            return new ArrayList<>();
        }
    }

    /** The device record, or null before one is saved. */
    public synchronized DeviceInfo getFirstDevice() {
        try {
            return devices().queryBuilder().orderBy(DeviceInfo.ID, true).queryForFirst();
        } catch (SQLException e) {
            Logger.e("getFirstDevice: " + e);
            return null;
        }
    }

    /** Replaces the device record with this one. */
    public synchronized boolean saveDeviceInfo(DeviceInfo deviceInfo) {
        try {
            devices().deleteBuilder().delete();
            return devices().create(deviceInfo) == 1;
        } catch (SQLException e) {
            Logger.e("saveDeviceInfo: " + e);
            return false;
        }
    }
}
