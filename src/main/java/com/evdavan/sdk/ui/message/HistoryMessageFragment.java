/*
 * Shows a paged server-side history of system messages for the session passed in the fragment
 * arguments. onInitData builds the adapter over the shared messages list, and onInitView attaches
 * it to the RefreshListView. Each refresh or load-more then starts a HistoryTask, which fetches
 * one page and, on success, replaces or extends messages and records the page number in the
 * fragment. Every outcome ends by pushing hasMore to the list, redrawing, and completing the
 * matching refresh or load-more state.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.View;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.WelcomeToast;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageFragment extends BaseFragment
{
    /**
     * One page request. refreshing decides whether a result replaces the list, and whether
     * onRefreshComplete or onGetMoreComplete ends the load.
     */
    final class HistoryTask extends BaseHttpTask
    {

        private Context context;
        private Account account;
        private int sessionType;
        // true when the first page is loaded and replaces the current list
        private boolean refreshing;
        /**
         * Page to request, starting at 1. It is copied to the fragment only when that page returns
         * items.
         */
        private int pageIndex;

        protected final Object doInBackground(Object params[])
        {
            return new ApiClient(context).getSystemMessages(account, pageIndex, sessionType);
        }

        protected final boolean cancelIfOffline()
        {
            // A true result from the base check ends the request here, so the list is completed
            // with hasMore and the data as they were.
            boolean cancelled = super.cancelIfOffline();
            if(cancelled)
            {
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                if(refreshing)
                    listView.onRefreshComplete();
                else
                    listView.onGetMoreComplete();
            }
            return cancelled;
        }

        protected final void onUserCancel()
        {
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if(refreshing)
            {
                listView.onRefreshComplete();
                return;
            } else
            {
                listView.onGetMoreComplete();
                return;
            }
        }

        protected final void onFailure(StandardBaseResult<?> result)
        {
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if(refreshing)
            {
                listView.onRefreshComplete();
                return;
            } else
            {
                listView.onGetMoreComplete();
                return;
            }
        }

        protected final void onSuccess(StandardBaseResult<?> result)
        {
            // Raw List cast: the result is taken to hold SystemMessage items, since they go
            // straight into the typed messages list.
            List list = (List)result.getResult();
            if(list != null && !list.isEmpty())
            {
                // Old rows are cleared only when the first page actually has items, so an empty
                // refresh keeps what is shown.
                if(refreshing)
                {
                    messages.clear();
                    hasMore = true;
                }
                messages.addAll(list);
                // Example: with pages 1 to 3 loaded the fragment holds 3, and a load-more asks for
                // 4. If page 4 is empty, the fragment keeps 3 and hasMore turns false, so a later
                // load-more asks for 4 again.
                HistoryMessageFragment.this.pageIndex = pageIndex;
            } else
            {
                // A null or empty page is taken as the end of the history, for refreshes as well
                // as load-more.
                hasMore = false;
                WelcomeToast.showToast(context, getResString("lib_have_finished_all_message"));
            }
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if(refreshing)
            {
                listView.onRefreshComplete();
                return;
            } else
            {
                listView.onGetMoreComplete();
                return;
            }
        }

        protected final void showAccountError()
        {
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if(refreshing)
            {
                listView.onRefreshComplete();
                return;
            } else
            {
                listView.onGetMoreComplete();
                return;
            }
        }

        private HistoryTask(Context context, Account account, int sessionType)
        {
            // Initial load and pull-to-refresh always request page 1 in refreshing mode.
            super(context, "\u6b63\u5728\u83b7\u53d6\u5386\u53f2\u6d88\u606f\u8bb0\u5f55...");
            pageIndex = 1;
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            refreshing = true;
        }

        private HistoryTask(Context context, Account account, int sessionType, int pageIndex)
        {
            super(context, "", false);
            this.pageIndex = 1;
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            this.pageIndex = pageIndex;
            // Page 1 requested through this constructor is also treated as a refresh, so it
            // replaces the list instead of appending to it.
            if(pageIndex == 1)
                refreshing = true;
        }
    }


    SystemMessageAdapter adapter;
    @ViewId(name = "lib_system_message_listview", type = "id")
    RefreshListView listView;
    SystemSession session;
    /**
     * Shared by reference with SystemMessageAdapter, so tasks change rows by editing this list and
     * then calling notifyDataSetChanged.
     */
    private List<SystemMessage> messages;
    boolean hasMore;
    /**
     * Last page that returned items; load-more asks for the next one.
     */
    int pageIndex;

    public HistoryMessageFragment()
    {
        messages = new ArrayList<SystemMessage>();
        pageIndex = 1;
        hasMore = true;
    }

    protected void onInitData()
    {
        if(getArguments() != null)
            session = (SystemSession)getArguments().getParcelable("session");
        // Must run before onInitView, which attaches this adapter to the list.
        adapter = new SystemMessageAdapter(mContext, messages);
    }

    protected void onInitRequest()
    {
        // Without a session argument nothing is fetched and the list stays empty.
        if(session != null)
            (new HistoryTask(mContext, mCorePlatform.getAccount(mContext), session.getSessionType())).execute();
    }

    protected void onInitTitle(boolean shareEnable)
    {
        // The argument is ignored; true is always passed to the base title setup.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_history_message"));
    }

    protected View onInitView(View view)
    {
        view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_system_message"), null);
        ViewInjector.injectViews(this, view);
        listView.setAdapter(adapter);
        listView.setHasMore(hasMore);
        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {

            public final void more()
            {
                // Without a session, the list is completed at once, so the load-more request still
                // gets its completion call.
                if(session != null)
                {
                    (new HistoryTask(mContext, mCorePlatform.getAccount(mContext), session.getSessionType(), pageIndex + 1)).execute();
                    return;
                }
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                listView.onGetMoreComplete();
            }

            public final void onRefresh()
            {
                if(session != null)
                {
                    (new HistoryTask(mContext, mCorePlatform.getAccount(mContext), session.getSessionType())).execute();
                    return;
                }
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }

        });
        return view;
    }

}
