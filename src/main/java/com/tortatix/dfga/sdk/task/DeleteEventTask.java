/*
 * Removes one stored event from the local database on a background thread, then logs on the main
 * thread whether the deletion succeeded.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.utils.Logger;

public class DeleteEventTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = "DeleteEventTask";

    private Context mContext;
    private Event mEvent;

    public DeleteEventTask(Context context, Event event) {
        this.mContext = context;
        this.mEvent = event;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The boolean from DBManager.deleteEvent becomes the task result that onPostExecute
        // branches on.
        return DBManager.getInstance(mContext).deleteEvent(mEvent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Logger.d(TAG, "DeleteEventTask----------success");
        } else {
            Logger.e(TAG, "DeleteEventTask----------fail");
        }
    }
}
