/*
 * Shows threads from ApiClient.getMyThreads as a pull-to-refresh list with load-more paging, and
 * opens ThemeDetailFragment for a tapped item. Every load, whether initial, refresh or more, runs
 * a ThemeLoadTask. A refresh replaces the shared themes list, while load-more appends to it,
 * passing lastThemeId as the task's pageIndex. Each outcome (result, user cancel or offline
 * cancel) ends the matching list spinner and shows emptyView only when themes is empty. After a
 * result, the task also pushes themes and hasMore to the adapter and list.
 */
package com.evdavan.sdk.ui.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeListResponse;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends BaseFragment {


    @ViewId(name = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;

    @ViewId(name = "lib_no_content_layout", type = "id")
    private View emptyView;

    private ThemeListAdapter<Theme> adapter;

    private final int noId = -1;

    /**
     * Set from the last successful response; updateList copies it into listView to enable or
     * disable load-more.
     */
    private boolean hasMore;

    ArrayList<Theme> themes = new ArrayList<Theme>();

    /**
     * Id of the last theme in the most recent non-empty page; load-more sends it as pageIndex,
     * while a refresh sends the default 0.
     */
    int lastThemeId;

    public ThemeListFragment() {
        super();
    }

    @Override
    protected void onInitData() {
        // The adapter wraps the themes list that the tasks fill; it must exist before onInitView
        // sets it on listView.
        adapter = new ThemeListAdapter(mContext, themes);
    }

    @Override
    protected void onInitRequest() {
        new ThemeLoadTask().execute();
    }

    @Override
    protected void onInitTitle(boolean showCancel) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PersonSubjectFragment_1"));
    }

    @Override
    protected View onInitView(View contentView) {
        contentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_person"), null);

        // Fills the @ViewId fields from contentView; listView and emptyView stay null until this
        // runs.
        ViewInjector.injectViews(ThemeListFragment.this, contentView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putParcelable("theme", themes.get(position - 1));
                switchFragment(ThemeDetailFragment.class, args);
            }

        });
        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                new ThemeLoadTask().execute();
            }

            @Override
            public void more() {
                new ThemeLoadTask(lastThemeId).execute();
            }

        });

        return contentView;
    }

    public final void updateList() {
        adapter.setItems(themes);
        listView.setHasMore(hasMore);
    }

    final class ThemeLoadTask extends BaseForumTask {

        /**
         * true for a refresh and false for load-more; it chooses which spinner to end and whether
         * onSuccess clears themes.
         */
        private boolean refreshing = true;
        private int pageIndex;

        public ThemeLoadTask() {
            super(ThemeListFragment.this.mContext, ThemeListFragment.this.getResString("PersonSubjectFragment_2"));
            emptyView.setVisibility(View.INVISIBLE);
        }

        public ThemeLoadTask(int pageIndex) {
            super(ThemeListFragment.this.mContext, ThemeListFragment.this.getResString("PersonSubjectFragment_2"));
            refreshing = false;
            this.pageIndex = pageIndex;
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // pageIndex is 0 for a refresh and lastThemeId for load-more.
            return new ApiClient(ThemeListFragment.this.mContext).getMyThreads(pageIndex);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ApiResult) result);
        }

        @Override
        protected void onUserCancel() {
            if (refreshing) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!themes.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean cancelIfOffline() {
            // The list UI is restored here, as in onUserCancel, only when the superclass cancels
            // for being offline; otherwise false lets the task run.
            if (super.cancelIfOffline()) {
                if (refreshing) {
                    listView.onRefreshComplete();
                } else {
                    listView.onGetMoreComplete();
                }

                if (!themes.isEmpty()) {
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void handleResult(ApiResult result) {
            // After the superclass handles the result, the adapter and hasMore are refreshed from
            // themes, then the spinner for this task's mode is closed.
            super.handleResult(result);
            updateList();
            if (refreshing) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!themes.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(ApiResult result) {
            // A refresh drops the old themes before appending, e.g. pulling down with 20 loaded
            // and receiving 10 leaves 10.
            if (refreshing) {
                themes.clear();
            }

            ThemeListResponse data = (ThemeListResponse) result.getData();
            if (data != null) {
                List<Theme> list = data.getList();
                if (list != null && !list.isEmpty()) {
                    themes.addAll(list);
                    lastThemeId = list.get(list.size() - 1).getId();
                }
                // Compares the server total with everything loaded so far, e.g. a total of 25 with
                // 20 loaded keeps load-more on, while 25 of 25 turns it off; null data leaves
                // hasMore unchanged.
                hasMore = data.getTotalCount() > themes.size();
            }
        }
    }

}
