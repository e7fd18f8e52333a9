/*
 * Stores one event in the local database on a background thread; Event.defaultInstance assembles
 * the event from the task id, event key and hint map.
 */
package com.tortatix.dfga.sdk.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.Map;

public class SaveEventTask extends AsyncTask<Void, Void, Void> {

    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    private int mTaskId;
    private String mEventKey;
    private Map<String, String> mHintHashMap;

    public SaveEventTask(Context context, int taskId, String eventKey, Map<String, String> hintHashMap) {
        if (context != null) {
            // Keeping the application context avoids holding a caller Activity; a null context
            // leaves mContext null.
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mEventKey = eventKey;
        this.mHintHashMap = hintHashMap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Save event item to database.
        Event saveParam = Event.defaultInstance(mContext, mTaskId, mEventKey, mHintHashMap);
        // A failed save is logged and retried once, and the retry's result is not checked.
        if (!DBManager.getInstance(mContext).saveEvent(saveParam)) {
            Logger.e("save event failed, try save again. event:" + JsonHelper.toJson(saveParam));
            DBManager.getInstance(mContext).saveEvent(saveParam);
        }
        return null;
    }
}
