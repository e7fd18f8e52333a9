/*
 * Shows the personal-centre list of favourite threads in a pull-to-refresh list, loading it page
 * by page and letting a long press remove an entry. The fragment owns items, lastId and hasMore.
 * LoadTask fills these fields, and CollectionRefreshListener reads them to decide whether to
 * request more and where to start. onInitData must build the adapter before onInitView attaches it
 * to the injected list, and onInitRequest then starts the first load. The three listener classes
 * call back into the fragment, and DeleteTask unfavourites a thread and drops it from items.
 */
package com.evdavan.sdk.ui.theme;

import android.content.res.Configuration;
import android.view.View;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.Comment;
import com.evdavan.sdk.bean.CommentPage;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的收藏界面
 * 
 * @see BaseFragment
 * 
 */
public class CollectionFragment extends BaseFragment {

    /** 已收藏的帖列表表 */
    @ViewId(name = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;

    /** 没有收藏的视图 */
    @ViewId(name = "lib_no_content_layout", type = "id")
    private View emptyView;

    /** 数据列表 */
    ArrayList<Comment> items = new ArrayList<Comment>();

    /** 帖列表的适配器 */
    private ThemeListAdapter adapter;

    /** 最后一条话题的id */
    int lastId;

    /** 判断是否还有下一页 */
    boolean hasMore;

    /**
     * List position of the row whose delete dialog is open, kept so the dialog can be rebuilt for
     * the same row after a configuration change.
     */
    private int selectedIndex = 0;

    @Override
    protected void onInitData() {
        // The adapter wraps the same items list that the tasks change, and each task also passes
        // that list back through setItems after changing it.
        adapter = new ThemeListAdapter(mContext, items);

    }

    @Override
    protected void onInitRequest() {
        // The no-argument LoadTask is a refresh: it requests with page 0 and clears items when the
        // request succeeds.
        new LoadTask().execute();
    }

    @Override
    protected void onInitTitle(boolean needQuit) {
        // Ignores needQuit and always asks the base class for the quit variant of the title bar.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PersonCollectionFragment_1"));
    }

    @Override
    protected View onInitView(View skinView) {
        View v = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_person"), null);
        // Injection fills the @ViewId fields from this inflated view, so it must run before
        // listView is used below.
        ViewInjector.injectViews(this, v);
        listView.setAdapter(adapter);
        // Each listener holds this fragment and calls back into its package-visible members.
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
        listView.setOnRefreshListener(new CollectionRefreshListener(this));
        return v;
    }

    /**
     * 显示删除对话框
     * 
     * @param position
     */
    final void showDeleteDialog(final int position) {
        // Stores the raw list position; the code treats list position p as index p - 1 in items,
        // as the click listener also does.
        selectedIndex = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(getResString("PersonCollectionFragment_2"));
        builder.setNegativeButton(getResString("PersonCollectionFragment_3"), new View.OnClickListener() {

            // An empty handler: cancelling performs no action in this code.
            @Override
            public void onClick(View v) {

            }
        });
        builder.setPositiveButton(getResString("PersonCollectionFragment_4"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
                    // Converts the list position to an items index, so a long press on list
                    // position 3 deletes items.get(2); nothing is sent while the network is
                    // unavailable.
                    new DeleteTask(position - 1).execute();
                }
            }
        });
        // Kept in mAlertDialog so onConfigurationChanged can check whether it is showing.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open delete dialog is dismissed and rebuilt for selectedIndex, so it reappears for
        // the same row under the new configuration.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            showDeleteDialog(selectedIndex);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 收藏帖列表请求
     * 
     */
    final class LoadTask extends BaseForumTask {

        /**
         * True for the first-page load and false for a load-more; it chooses which list state to
         * end and whether items is cleared.
         */
        private boolean isRefresh;

        /**
         * Value passed to getFavoriteThreads: it stays 0 on refresh and holds the previous page's
         * lastId on a load-more.
         */
        private int page;

        public LoadTask() {
            super(mContext, getResString("PersonCollectionFragment_5"));
            this.isRefresh = true;
            // Hides the empty view while the request is pending; handleResult, onUserCancel and
            // cancelIfOffline set it again afterwards.
            emptyView.setVisibility(View.INVISIBLE);
        }

        public LoadTask(int page) {
            super(mContext, getResString("PersonCollectionFragment_5"));
            this.isRefresh = false;
            this.page = page;
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new ApiClient(mContext).getFavoriteThreads(page);
        }

        @Override
        protected void onPostExecute(Object object) {
            handleResult((ApiResult) object);
        }

        @Override
        protected void onUserCancel() {
            // Ends whichever loading state this task started, and shows the empty view only if
            // nothing has been loaded yet.
            if (isRefresh) {
                listView.onRefreshComplete();
            }
            else {
                listView.onGetMoreComplete();
            }
            if (!items.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void handleResult(ApiResult ret) {
            // Runs after super.handleResult, so the list reads hasMore and items after the base
            // class has dealt with the result.
            super.handleResult(ret);
            listView.setHasMore(hasMore);
            if (isRefresh) {
                listView.onRefreshComplete();
            }
            else {
                listView.onGetMoreComplete();
            }
            if (!items.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(ApiResult ret) {
            // A refresh replaces the loaded rows, while a load-more appends to them.
            if (isRefresh) {
                items.clear();
            }
            CommentPage payload = (CommentPage) ret.getData();
            if (payload != null) {
                List<Comment> comments = payload.getList();
                if (comments != null && !comments.isEmpty()) {
                    items.addAll(comments);
                    // The next load-more starts from the favorite id of the last row: a last row
                    // with favorite id 57 makes the next request getFavoriteThreads(57).
                    lastId = comments.get(comments.size() - 1).getFavoriteId();
                }
                // Compares the server total with the rows loaded so far: a total of 25 with 20
                // rows gives true, and 20 with 20 gives false. A null payload leaves hasMore
                // unchanged.
                hasMore = payload.getTotal() > items.size();
            }
            adapter.setItems(items);
        }

        @Override
        protected boolean cancelIfOffline() {
            // When the base class reports that it cancelled for lack of network, the list state
            // and the empty view are reset here as in handleResult.
            if (super.cancelIfOffline()) {
                if (isRefresh) {
                    listView.onRefreshComplete();
                }
                else {
                    listView.onGetMoreComplete();
                }
                if (!items.isEmpty()) {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 取消收藏帖
     * 
     */
    private final class DeleteTask extends BaseForumTask {
        /**
         * Index into items, already converted from the list position.
         */
        private int position;

        private DeleteTask(int position) {
            super(mContext, getResString("PersonCollectionFragment_8"));
            this.position = position;
        }

        @Override
        protected void onSuccess(ApiResult ret) {
            WelcomeToast.showToast(mContext, getResString("PersonCollectionFragment_9"));
            // Removes by index, so items must not have changed between opening the dialog and this
            // callback.
            items.remove(position);
            adapter.setItems(items);
            listView.onGetMoreComplete();
            if (!items.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Reads the thread id from items at the stored index when the request runs.
            return new ApiClient(mContext).unfavoriteThread(items.get(position).getThreadId());
        }
    }
}
