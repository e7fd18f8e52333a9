/*
 * Shows a forum section's themes in a pull-to-refresh list, with a drop-down picker to switch
 * sections, a header that reports the pinned-theme count and toggles the adapter's extra rows, and
 * buttons to post, search, refresh and go back. Loading starts in onResume: with no section
 * chosen, loadSection uses cached login info from ForumManager or runs SectionLoadTask to fetch
 * it, then picks a section and starts a ThemeLoadTask. ThemeLoadTask fetches a pinned list and a
 * page of themes in the background, then swaps them into the allThemes and themes lists that the
 * ThemeListAdapter was built over. The fields currentSection, topCount, hasMore and lastTime are
 * shared state that both tasks update, and every completion path reads them to set the list's
 * paging flags and the no-content view.
 */
package com.evdavan.sdk.ui.gamedata;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeListResponse;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.ForumManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme.SearchThemeFragment;
import com.evdavan.sdk.ui.theme.ThemeListAdapter;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.ui.view.RefreshListView.RefreshListener;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clicks on the title, post, refresh, back, search and picker-overlay views all go to onClick,
 * which tells them apart by resource id.
 */
public class ThemeListFragment extends BaseFragment implements OnClickListener{

    /**
     * Fields marked with ViewId are filled by ViewInjector.injectViews in onInitView, so they are
     * null before that call.
     */
    @ViewId(name="lib_theme_listview", type="id")
    private RefreshListView themeListView;
    /**
     * Inflated in onInitView and added as the list header; cleared before a configuration change
     * so the next onInitView inflates a fresh one.
     */
    View headerView;
    @ViewId(name="lib_post_theme_ibtn", type="id")
    private ImageButton postButton;

    @ViewId(name="lib_refresh_theme_ibtn", type="id")
    private ImageButton refreshButton;

    @ViewId(name="lib_theme_name", type="id")
    private TextView titleText;

    @ViewId(name="lib_theme_type_relativelayout", type="id")
    private RelativeLayout typeRelativeLayout;
    @ViewId(name="lib_theme_type_framelayout", type="id")
    FrameLayout typeFrameLayout;
    @ViewId(name="lib_theme_type_listview", type="id")
    private ListView typeListView;
    @ViewId(name="lib_delete_main_layout", type="id")
    private View backLayout;
    @ViewId(name="lib_no_content_layout", type="id")
    private View noContentLayout;
    @ViewId(name="lib_search_button", type="id")
    private ImageButton searchButton;

    /**
     * Taken from LoginInfo in applySections and read by SectionAdapter; null until the first
     * section load.
     */
    List<Section> sections;
    /**
     * Null means no section is loaded yet: onResume then starts a section load, and the post and
     * header-arrow clicks only run a network check.
     */
    Section currentSection;

    /**
     * Position last tapped in the picker, used to scroll the picker to it when it is reopened.
     */
    int selectedIndex;
    /**
     * Decides how pickSection chooses the first section; overwritten by the "forum_show_type"
     * argument, and an empty or missing value falls back to normal.
     */
    private String showType = "forum_show_normal";
    /**
     * Pinned themes; handed to the adapter at construction, so it is cleared and refilled in place
     * and never reassigned.
     */
    private List<Theme> allThemes = new ArrayList<Theme>();
    /**
     * Paged themes, also shared with the adapter: cleared on a refresh and appended to on a
     * load-more.
     */
    private ArrayList<Theme> themes = new ArrayList<Theme>();
    /**
     * Pinned count from the last response, shown in the header; zero together with an empty themes
     * list shows the no-content layout.
     */
    private int topCount;
    /**
     * True while the server's total count exceeds the themes loaded, e.g. total 45 with 20 loaded
     * gives true.
     */
    private boolean hasMore;

    /**
     * First visible row saved before a configuration change and restored afterwards.
     */
    private int scrollPosition;

    ThemeListAdapter themeAdapter;

    /**
     * Cursor for the next page: the last reply time of the final theme on the latest page,
     * integer-divided by 1000, so 123456 becomes 123.
     */
    long lastTime = 0L;

    /**
     * Returns null for a null or empty list. Normal mode takes the first section; customer mode
     * takes the section whose id matches the section id in ForumManager's forum info, or the first
     * if none matches; any other showType yields null, which leaves no current section and starts
     * no theme load.
     */
    private Section pickSection(final List<Section> sections) {
        if (sections == null || sections.isEmpty()) {
            return null;
        }

        if("forum_show_normal".equals(showType)){
            return sections.get(0);
        }else if("forum_show_customer".equals(showType)){
            for(Section section : this.sections){
                if(section.getId() == ForumManager.getInstance().getForumInfo(mContext).getSectionId()){
                    return section;
                }
            }
            return sections.get(0);
        }else{
            return null;
        }
    }

    /**
     * Does nothing while no section is set. In portrait the title width is fixed at 160dp
     * converted to pixels; in landscape it wraps its content.
     */
    private void refreshTitle() {
        if (currentSection != null) {
            LayoutParams lp = titleText.getLayoutParams();
            lp.width = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? DensityUtil.dip2px(mContext, 160) : LayoutParams.WRAP_CONTENT;
            titleText.setLayoutParams(lp);
            titleText.setText(currentSection.getName());
        }
    }

    /**
     * Needs headerView to be inflated, so it only works after onInitView. A positive count shows
     * the header with the count formatted into the "listisTop_num_info" string; zero or less hides
     * it.
     */
    private void updateTopCount(int topCount) {
        View headerLayout = headerView.findViewById(getResId("header_layout", "id"));
        if (topCount > 0) {
            headerLayout.setVisibility(View.VISIBLE);
            ((TextView)headerView.findViewById(getResId("lib_theme_title", "id"))).setText(String.format(getResString("listisTop_num_info"), topCount));
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a section, reloads its first page. With null, uses the cached forum info if there is
     * any, otherwise fetches it through SectionLoadTask, whose onSuccess runs the same apply,
     * title and load steps.
     */
    private void loadSection(Section section) {
        if (section != null) {
            loadThemes(section);
        } else {
            // try to refresh section
            LoginInfo loginInfo = ForumManager.getInstance().getForumInfo(mContext);
            if (loginInfo == null) {
                new SectionLoadTask().execute();
            } else {
                // applySections must run first, because loadThemes and refreshTitle both read the
                // currentSection it sets.
                applySections(loginInfo);
                loadThemes(currentSection);
                refreshTitle();
            }
        }
    }

    private void applySections(final LoginInfo loginInfo) {
        sections = loginInfo.getSections();
        currentSection = pickSection(sections);
    }

    /**
     * Always starts a refresh from cursor 0; a null section starts nothing.
     */
    private void loadThemes(Section section) {
        if (section != null) {
            new ThemeLoadTask(section, 0L, true).execute();
        }
    }

    /**
     * A refresh task replaces the themes and scrolls to the top, while a load-more task appends
     * the page after its cursor. handleResult, onUserCancel and a canceled cancelIfOffline all end
     * the same way, binding the lists, stopping the matching spinner and setting the no-content
     * view, so the list never stays stuck loading.
     */
    final class ThemeLoadTask extends BaseForumTask {

        private Section section;
        private boolean refresh;
        private long cursor;
        /**
         * Written in doInBackground and read in onSuccess, so allThemes is only changed on the UI
         * thread.
         */
        private List<Theme> pinned;

        public ThemeLoadTask(Section section, long cursor, boolean refresh) {
            super(mContext, getResString("ThemeListFragment_6"));
            this.section = section;
            this.refresh = refresh;
            this.cursor = cursor;
            // Hides the no-content view while loading; since this touches a view, the task must be
            // built on the UI thread.
            noContentLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * 在这个方法里面更新view
         */
        @Override
        protected final void handleResult(final ApiResult result) {
            // The base handling runs before the view updates below, which read themes, hasMore and
            // topCount as they stand after it.
            super.handleResult(result);
            themeAdapter.setItems(themes);
            themeListView.setHasMore(hasMore);
            if (refresh) {
                themeListView.onRefreshComplete();
                themeListView.setSelection(0);
            } else {
                themeListView.onGetMoreComplete();
            }

            // No-content is shown when there is no section, or when there are neither pinned
            // themes to count nor listed themes.
            if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onUserCancel() {
            themeAdapter.setItems(themes);
            themeListView.setHasMore(hasMore);
            if (refresh) {
                themeListView.onRefreshComplete();
                themeListView.setSelection(0);
            } else {
                themeListView.onGetMoreComplete();
            }

            if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onSuccess(final ApiResult result) {
            // A refresh starts from an empty list; a load-more keeps what is already loaded.
            if (refresh) {
                themes.clear();
            }
            // Only a refresh adopts the task's section, which is how a picker choice becomes
            // current; a load-more never changes currentSection.
            if (refresh && currentSection != section) {
                currentSection = section;
            }
            // When the pinned request returned no data, the previous pinned themes stay in place.
            if (pinned != null) {
                ThemeListFragment.this.allThemes.clear();
                ThemeListFragment.this.allThemes.addAll(pinned);
            }

            ThemeListResponse response = (ThemeListResponse)result.getData();
            if (response != null) {
                // apply response
                currentSection.setName(response.getSectionName());
                currentSection.setDescription(response.getSectionDescription());
                currentSection.setIcon(response.getSectionIcon());
                topCount = response.getTopCount();

                List<Theme> themeList = response.getThemes();
                if (themeList != null && !themeList.isEmpty()) {
                    // add all themes
                    themes.addAll(themeList);
                    // The page's last theme sets the cursor for the next load-more; an empty page
                    // leaves lastTime unchanged.
                    lastTime = themeList.get(themeList.size() - 1).getLastReplyTime() / 1000;
                }

                // Example: total 30 with 20 themes loaded leaves hasMore true; after the next page
                // brings 10 more, 30 is not above 30 and paging stops.
                hasMore = (response.getTotalCount() > themes.size());
            }

            // update view
            refreshTitle();
            updateTopCount(topCount);
        }

        @Override
        protected final boolean cancelIfOffline() {
            // Cancels when the base check reports offline or there is no section, and then
            // completes the list state as a finished load would, so the spinners stop.
            boolean canceled = super.cancelIfOffline() || (section == null);
            if (canceled) {
                themeAdapter.setItems(themes);
                themeListView.setHasMore(hasMore);
                if (refresh) {
                    themeListView.onRefreshComplete();
                    themeListView.setSelection(0);
                } else {
                    themeListView.onGetMoreComplete();
                }

                if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                }
            }
            return canceled;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Makes two calls in sequence with the same section id; only the second call's result
            // is returned and reaches onPostExecute.
            ApiClient client = new ApiClient(mContext);
            // load the full theme list of type 1 first, then the requested page of type 2
            ApiResult allResult = client.getForumFlow(section.getId(), 1, 0L);
            ThemeListResponse allResponse = (ThemeListResponse) allResult.getData();
            // the pinned list backs the adapter, so it is swapped on the UI thread (onSuccess)
            pinned = allResponse != null ? allResponse.getThemes() : null;
            return client.getForumFlow(section.getId(), 2, cursor);
        }

        @Override
        protected final void onPostExecute(final Object rs) {
            // The background result is cast back to ApiResult and passed to handleResult on the UI
            // thread.
            final ApiResult result = (ApiResult) rs;
            handleResult(result);
        }

    }

    /**
     * Fetches the login info that holds the section list. It always acts as a refresh, so each of
     * its completion paths ends the pull-to-refresh and scrolls to the top.
     */
    private final class SectionLoadTask extends BaseForumTask {

        public SectionLoadTask() {
            super(mContext, getResString("ThemeListFragment_6"));
        }

        @Override
        protected final void handleResult(final ApiResult result) {
            super.handleResult(result);
            themeAdapter.setItems(themes);
            themeListView.setHasMore(hasMore);
            themeListView.onRefreshComplete();
            themeListView.setSelection(0);

            if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onUserCancel() {
            themeAdapter.setItems(themes);
            themeListView.setHasMore(hasMore);
            themeListView.onRefreshComplete();
            themeListView.setSelection(0);

            if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onSuccess(final ApiResult result) {
            // The data is expected to be LoginInfo; sections are applied before the title and
            // theme load, which both read currentSection.
            applySections((LoginInfo) result.getData());
            refreshTitle();
            loadThemes(currentSection);
        }

        @Override
        protected final boolean cancelIfOffline() {
            // When the activity is gone or finishing, the task cancels without touching any views.
            if(getActivity() == null || getActivity().isFinishing()){
                cancel(true);
                return true;
            }
            boolean canceled = super.cancelIfOffline();
            if (canceled) {
                themeAdapter.setItems(themes);
                themeListView.setHasMore(hasMore);
                themeListView.onRefreshComplete();
                themeListView.setSelection(0);

                if (currentSection == null || (topCount == 0 && themes.isEmpty())) {
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                }
            }
            return canceled;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The returned result's data is cast to LoginInfo in onSuccess.
            return ForumManager.getInstance().updateForumJavaScript(mContext);
        }

        @Override
        protected final void onPostExecute(final Object rs) {
            final ApiResult result = (ApiResult) rs;
            handleResult(result);
        }


    }

    @Override
    protected void onInitData() {

        // Portrait and landscape use different layouts.
        setIsSameLayoutBetweenLandAndPort(false);

        if (getArguments() != null) {
            showType = getArguments().getString("forum_show_type");

            // A null or empty argument keeps the normal mode.
            if (TextUtils.isEmpty(showType)) {
                showType = "forum_show_normal";
            }
        }

        // The adapter keeps the two lists, which is why the tasks change their contents rather
        // than replacing them.
        themeAdapter = new ThemeListAdapter(mContext, themes, allThemes);
    }

    @Override
    protected View onInitView(View container) {
        Logger2.debug("ThemeListFragment", "onInitView");

        setBackgroundTransparent();

        // The layout is looked up by name through ResourceHelper; injectViews must run before any
        // injected field is used.
        View main = mActivity.getLayoutInflater().inflate(ResourceHelper.getResourceId(mContext, "lib_fragment_theme_list", "layout"), null);

        ViewInjector.injectViews(this, main);

        // The section picker starts hidden.
        typeFrameLayout.setVisibility(View.GONE);

        refreshTitle();

        titleText.setOnClickListener(this);
        postButton.setOnClickListener(this);

        // The refresh button is null-checked, so the layout may leave it out.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
        backLayout.setOnClickListener(this);

        searchButton.setOnClickListener(this);

        typeFrameLayout.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The header is added before setAdapter, which older ListView versions require.
        headerView = inflater.inflate(getResId("lib_list_header", "layout"), null);
        themeListView.addHeaderView(headerView, null, true);

        headerView.setOnClickListener(new ArrowClickListener());
        themeListView.setAdapter(themeAdapter);
        themeListView.setHasMore(hasMore);
        themeListView.setOnItemClickListener(new ThemeItemClickListener());

        themeListView.setOnRefreshListener(new ThemeRefreshListener());

        // Applies the current pinned count to the freshly inflated header, e.g. after a rotation.
        updateTopCount(topCount);

        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("ThemeListFragment", "onResume");
        // With no section, starts loading one. Otherwise it rebinds existing data to the views and
        // reloads only when ForumManager's ready flag is set, clearing the flag first so it
        // triggers a single reload.
        if (currentSection == null) {
            loadSection(null);
        } else {
            refreshTitle();
            themeAdapter.setItems(themes);
            themeListView.setHasMore(hasMore);
            if (ForumManager.getInstance().getForumJsReady()) {
                ForumManager.getInstance().setForumJsReady(false);
                loadSection(currentSection);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a section only a network check runs; with one, the publish screen opens with the
        // section id as "fid".
        if (view.getId() == getResId("lib_post_theme_ibtn", "id")) {
            DfgaTracker.getInstance().uploadEvent(mContext,"postNew", ResourceHelper.uidParams(mContext));
            if (currentSection == null) {
                NetworkUtil2.getInstance(mContext).checkNetwork();
            } else {
                Intent intent = ActivityContainer.createFragmentIntent(mContext, PublishThemeFragment.class);
                intent.putExtra("fid", currentSection.getId());
                startActivity(intent);
            }
        } else if (view.getId() ==  getResId("lib_theme_name", "id")) {

            // The slide-in starts one own height above and moves down into place; the slide-out
            // moves up by its own height. Both last 300 ms.
            TranslateAnimation listInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,0);
            listInAnimation.setDuration(300);

            TranslateAnimation listOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,-1);
            listOutAnimation.setDuration(300);

            // Each title tap toggles the picker between shown and hidden.
            if (typeFrameLayout.getVisibility() == View.GONE) {
                typeFrameLayout.setVisibility(View.VISIBLE);
                typeRelativeLayout.startAnimation(listInAnimation);
            } else {
                typeFrameLayout.setVisibility(View.GONE);
                typeRelativeLayout.startAnimation(listOutAnimation);
            }

            // A new adapter is set on each tap, so the picker shows the current sections and
            // highlight and scrolls to selectedIndex.
            BaseAdapter mAdapter = new SectionAdapter();
            typeListView.setAdapter(mAdapter);
            typeListView.setSelection(selectedIndex);
            typeListView.setOnItemClickListener(new SectionItemClickListener());

        } else if (view.getId() == getResId("lib_refresh_theme_ibtn", "id")) {
            loadSection(currentSection);
        } else if (view.getId() == getResViewId("lib_delete_main_layout")) {
            goBack();
        } else if (view.getId() == getResId("lib_search_button", "id")) {
            DfgaTracker.getInstance().uploadEvent(mContext,"pressSearch", ResourceHelper.uidParams(mContext));
            Intent intent = ActivityContainer.createFragmentIntent(mContext, SearchThemeFragment.class);
            startActivity(intent);
        } else if (view.getId() == getResId("lib_theme_type_framelayout", "id")) {
            // A tap on the overlay around the picker closes it.
            typeFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        // Scrolls back to the first visible row saved before the change.
        themeListView.setSelection(scrollPosition);
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        scrollPosition = themeListView.getFirstVisiblePosition();
        // The old header belongs to the discarded views, so it is dropped here.
        headerView = null;
    }

    private final class SectionAdapter extends BaseAdapter {

        private SectionAdapter() {
        }

        @Override
        public final int getCount() {
            // A null or empty section list gives no rows.
            return sections == null || sections.size() == 0 ? 0 : sections.size();
        }

        @Override
        public final Object getItem(final int position) {
            return sections.get(position);
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            TextView nameV = null;

            // New rows store their name TextView as the tag, so a recycled row skips the lookup.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_item_theme_type"), null);
                nameV = (TextView) convertView.findViewById(getResViewId("lib_category_name"));
                convertView.setTag(nameV);
            }

            nameV = (TextView) convertView.getTag();
            final String name = sections.get(position).getName();
            nameV.setText(String.valueOf(name));

            // The current section is highlighted by comparing names, not ids.
            nameV.setSelected(currentSection != null && name != null && name.equals(currentSection.getName()));

            return convertView;
        }

    }

    private final class ThemeRefreshListener implements RefreshListener {
        @Override
        public final void onRefresh() {
            // A pull refresh reloads the current section, or loads the sections first when there
            // is none.
            loadSection(currentSection);
        }

        @Override
        public final void more() {
            // Loads the next page of the current section after the lastTime cursor.
            new ThemeLoadTask(currentSection, lastTime, false).execute();
        }
    }

    private final class SectionItemClickListener implements OnItemClickListener {
        @Override
        public final void onItemClick(final AdapterView<?> parent, final View convertView, final int position, long id) {
            // The picker choice only applies when the network check returns true.
            boolean isLogin = NetworkUtil2.getInstance(mContext).checkNetwork();

            if (isLogin) {
                final String clickName = sections.get(position).getName();
                selectedIndex = position;
                // Picking the section that is already shown does not reload, though selectedIndex
                // still updates.
                if (clickName != null && !clickName.equals(currentSection.getName())) {
                    loadSection(sections.get(position));
                }
            }
            // The picker closes whether or not a new section was loaded.
            typeFrameLayout.setVisibility(View.GONE);
        }
    }

    private final class ThemeItemClickListener implements OnItemClickListener {
        @Override
        public final void onItemClick(final AdapterView<?> parent, final View convertView, final int position, long id) {
            HashMap<String, String> params = ResourceHelper.uidParams(mContext);
            params.put("type", "2");// 2：帖子点击
            DfgaTracker.getInstance().uploadEvent(mContext,"pressPost", params);

            // Expects the row view to carry its Theme as a tag under the lib_tag_key id.
            final Theme theme = (Theme) convertView.getTag(ResourceHelper.getResourceId(mContext,"lib_tag_key", "id"));
            final Intent intent = ActivityContainer.createSubjectIntent(mContext, currentSection, theme);
            startActivity(intent);
        }
    }

    private final class ArrowClickListener implements OnClickListener {
        @Override
        public final void onClick(final View view) {
            if (currentSection == null) {
                NetworkUtil2.getInstance(mContext).checkNetwork();
            } else {
                // The arrow icon is chosen from the state before the flip, then the adapter's
                // extra flag is inverted and the list redrawn.
                boolean isEnabled = themeAdapter.isExtraEnabled();
                ((ImageView) headerView.findViewById(getResId("lib_icon_arrow", "id"))).setImageResource(isEnabled ?
                        getResDrawableId("lib_select_account_arrow") : getResDrawableId("lib_forum_up_arrow"));
                themeAdapter.setExtraEnabled(!isEnabled);
                themeAdapter.notifyDataSetChanged();
            }
        }
    }

}
