/*
 * Shows the locally stored system messages of the session passed in the arguments, with no paging
 * or refresh. onInitRequest reads them from ChatDbManager on a background thread and collects the
 * unread ones. Then, on the main thread, it builds the adapter and hands the unread list to
 * TipsQueueManager. onDestroy marks the session's messages read in the database, and the title's
 * right text opens HistoryMessageFragment for the same session.
 */
package com.evdavan.sdk.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment
{

    List<SystemMessage> messages;
    SystemMessageAdapter adapter;
    SystemSession session;
    @ViewId(name = "lib_system_message_listview", type = "id")
    RefreshListView listView;

    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask finishes the first before
     * starting the second, so no extra locking is used.
     */
    List<SystemMessage> unreadMessages = new ArrayList<>();

    public SystemMessageFragment()
    {
    }

    public void onDestroy()
    {
        super.onDestroy();
        if(session != null)
            ChatDbManager.getInstance(mContext).markSystemMessagesRead(mCorePlatform.getAccount(mContext), session);
    }

    protected void onInitData()
    {
        if(getArguments() != null)
            session = (SystemSession)getArguments().getParcelable("session");
    }

    protected void onInitRequest()
    {
        super.onInitRequest();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            protected final Void doInBackground(Void params[])
            {
                messages = ChatDbManager.getInstance(mContext).getSystemMessages(mCorePlatform.getAccount(mContext), session);

                for(SystemMessage systemMessage : messages){
                    if(!systemMessage.isRead()){
                        unreadMessages.add(systemMessage);
                    }
                }

                return null;
            }

            protected final void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                adapter = new SystemMessageAdapter(mContext, messages);
                listView.setAdapter(adapter);

                TipsQueueManager.getInstance().recordMessages(unreadMessages);
            }

        };
        // Without a session no load starts, and the list keeps whatever adapter onInitView set.
        if(session != null)
            task.execute(new Void[0]);
    }

    protected void onInitTitle(boolean hasBack)
    {
        super.onInitTitle(true);
        String title = "";
        if(session != null)
            title = session.getSessionTitle();
        mTitleLayout.setTitle(title);
        mTitleLayout.setRightText(getResString("lib_history_message"));
        mTitleLayout.setRightTextViewColor(ResourceHelper.getColorValue(mContext, "lib_text_blue"));
        mTitleLayout.setRightListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if(session != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("session", session);
                    // The history screen receives the same session under the same "session" key
                    // that its onInitData reads.
                    switchFragment(com.evdavan.sdk.ui.message.HistoryMessageFragment.class, bundle);
                }
            }

        });
    }

    protected View onInitView(View view)
    {
        view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_system_message"), null);
        ViewInjector.injectViews(this, view);
        listView.setAdapter(adapter);
        // Refresh and load-more are turned off because the whole local list is loaded at once.
        listView.setRefreshEnable(false);
        listView.setHasMore(false);
        return view;
    }

}
