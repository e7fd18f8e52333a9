/*
 * Shows one game's forum: an ad banner, a strip of post categories with one ForumTabFragment per
 * category, and buttons for sorting, publishing and going back to the top. onCreate reads the game
 * id from the arguments and creates the ForumPresenter. lazyLoad asks the presenter for the first
 * page, and on success the presenter calls showAds and then showTypes, which builds the category
 * tabs and creates the PostScanner once. Flag events from EventBus show or hide the notice text,
 * and SortHolder events change the stored sort type and the popup's selection.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.base.adapter.FragmentListAdapter;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.custom.ui.StillViewPager;
import com.tortatix.pwrd.game.model.Flag;
import com.tortatix.pwrd.game.model.SortHolder;
import com.tortatix.pwrd.game.ui.forum.content.ForumTabFragment;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.Logger2;
import com.tortatix.pwrd.game.widget.indicator.FrescoImageLoader;
import com.youth.banner.Banner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumFragment extends BaseLazyFragment implements ForumPostView, ForumPostCountView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.tl_category)
    SmartTabLayout mCateGoryTabLayout;
    @BindView(R.id.vp_posts)
    StillViewPager mViewPager;

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.group_nav)
    Group mGroupNav;
    @BindView(R.id.notify_text)
    TextView mNotifyText;
    @BindView(R.id.tag_layout)
    ViewGroup mTagLayout;

    private ForumPresenter presenter;

    /**
     * Pages for the category pager, in tab order; index 0 is the composite tab that showTypes
     * inserts, and checkNewPosts depends on that.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    private String gameId;

    private SortPopupWindow sortPopupWindow;
    /**
     * Starts as LAST_REPLY; only SortHolder events change it, and getSortType reads it.
     */
    private SortType sortType = SortType.LAST_REPLY;

    /**
     * Ads kept in the same order as the banner's image urls, so a banner click at position n opens
     * the href of adList entry n.
     */
    private List<ForumPostList.AdBean> adList = new ArrayList<>();

    /**
     * Created the first time showTypes completes, with this fragment and the game id; a disabled
     * Flag event resets its last scan time.
     */
    private PostScanner postScanner;

    /**
     * Null until showTypes completes, so backTop checks it before use.
     */
    private FragmentListAdapter tabAdapter = null;

    public final static String KEY_GAME_ID = "game_id";

    public static ForumFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString(KEY_GAME_ID, gameId);
        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initAppBar() {
        // verticalOffset is 0 when the bar is fully expanded and reaches minus the total scroll
        // range when it is collapsed. For example, with a range of 300 the nav group shows only at
        // an offset of -300.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (appBarLayout.getTotalScrollRange() <= -verticalOffset) {
                mGroupNav.setVisibility(View.VISIBLE);
            } else {
                mGroupNav.setVisibility(View.GONE);
            }
        });
    }

    private void initBanner() {
        mBanner.setBannerStyle(0);
        mBanner.setDelayTime(5000);
        mBanner.setImageLoader(new FrescoImageLoader());
        mBanner.setOnBannerListener(position -> {
            // Opens the ad's href only when adList has an entry at the clicked position.
            if (adList != null && adList.size() > position) {
                NativeWebActivity.startByUrl(getActivity(), adList.get(position).getHref());
            }
        });
    }

    private void showUpdateToDate() {
        mNotifyText.setVisibility(View.VISIBLE);
        mNotifyText.setText(getString(R.string.update_to_date));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_group;
    }

    @Override
    public void showNewPostCount(Integer count) {
        // A null count leaves the notice text unchanged; a count of 3 is passed as the format
        // argument of new_content_notify.
        if (count != null) {
            String showText = getString(R.string.new_content_notify, count);
            mNotifyText.setText(showText);
            mNotifyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAds(List<ForumPostList.AdBean> ads) {
        List<Object> adUrls = new ArrayList<>();
        // Null or empty ads keep the previous adList, but the banner still receives an empty url
        // list. Ads with an empty src are left out of the urls and of adList.
        if (ads != null && ads.size() != 0) {
            adList = new ArrayList<>();
            for (ForumPostList.AdBean adBean : ads) {
                if (!TextUtils.isEmpty(adBean.getSrc())) {
                    adUrls.add(adBean.getSrc());
                    adList.add(adBean);
                }
            }
        }
        mBanner.setImages(adUrls);
        mBanner.start();
    }

    @Override
    public void showTypes(List<ForumPostList.TypesBean> typesBeans) {
        // 添加Tab文章
        if (typesBeans == null) {
            // A null list becomes a new list so the composite tab can still be inserted; a
            // non-null list from the caller is changed in place.
            typesBeans = new ArrayList<>(1);
        }
        // The composite tab carries the game id as its fid, so addTab creates it for the whole
        // forum with no type id. Server types without a fid get the game id plus their own type
        // id.
        ForumPostList.TypesBean typesBean = new ForumPostList.TypesBean();
        typesBean.setTitle(getString(R.string.composite));
        typesBean.setFid(gameId);
        typesBeans.add(0, typesBean);
        // fromIterable with no scheduler emits on the calling thread, so every tab is added and
        // onComplete has run before showTypes returns.
        Observable.fromIterable(typesBeans).subscribe(new Observer<ForumPostList.TypesBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ForumPostList.TypesBean typesBean) {
                addTab(typesBean);
            }

            private void addTab(ForumPostList.TypesBean typesBean) {
                if(typesBean.getFid() == null){
                    tabFragments.add(ForumTabFragment.newInstance(typesBean.getTitle(), gameId, typesBean.getTypeid()));
                }else{
                    tabFragments.add(ForumTabFragment.newInstance(typesBean.getTitle(), typesBean.getFid(), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.warn("set forum tags fail " + e.getMessage());
            }

            @Override
            public void onComplete() {
                // 更新tab
                tabAdapter = new FragmentListAdapter(getChildFragmentManager(), tabFragments);
                mViewPager.setNoScroll(true);
                // Keeps two pages on each side of the current category alive.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.setAdapter(tabAdapter);
                mCateGoryTabLayout.setViewPager(mViewPager);
                // The scanner is created once, even if showTypes runs again.
                if (postScanner == null) {
                    postScanner = new PostScanner(ForumFragment.this, gameId);
                }
            }
        });
    }

    @OnClick(R.id.iv_back_top)
    public void backTop() {
        // Expanding the app bar hides the nav group through the offset listener; the tab adapter
        // is then told its data changed.
        mAppBarLayout.setExpanded(true);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.notify_text)
    public void checkNewPosts() {
        // Selects the composite tab at index 0 and calls its lazyLoad directly to reload it.
        mViewPager.setCurrentItem(0);
        ForumTabFragment fragment = (ForumTabFragment) tabFragments.get(0);
        fragment.lazyLoad();
    }

    @OnClick(R.id.iv_post_publish)
    public void enterPostPublish() {
        // The publish page opens in a web activity for this game's fid only when checkLogin
        // returns true.
        if (LoginChecker.checkLogin(getActivity())) {
            String url = "http://bbs.forum.example/source/plugin/forum_api/public/html/thread.html?fid=" + gameId;
            NativeWebActivity.startWithTitleAndRefresh(getActivity(), getString(R.string.title_forum), url, false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Requests page "0" for this game with type id "0"; the response goes to showAds and
        // showTypes.
        presenter.loadPosts("0", gameId, "0");
    }

    @Override
    public void showNewPostHint() {
        // INVISIBLE, unlike GONE, keeps the notice text's space in the layout.
        mNotifyText.setVisibility(View.INVISIBLE);
    }

    public SortType getSortType() {
        return sortType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new ForumPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, gameId stays null.
            gameId = arguments.getString(KEY_GAME_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_switch_sort)
    public void onGroupNavClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_sort:
                // The popup is built once, with the sort type current at that moment; later
                // changes reach it through onSwitchSortEvent.
                if (sortPopupWindow == null) {
                    sortPopupWindow = new SortPopupWindow(getContext(), sortType);
                }
                XPopup.get(getActivity()).asCustom(sortPopupWindow).atView(view).show();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onRefreshForumSectionEvent(Flag flag) {
        // An enabled flag shows the up-to-date text and hides it two seconds later on the main
        // thread. A disabled flag hides it at once and resets the scanner's last scan time.
        if (flag.enabled) {
            showUpdateToDate();
            // The timer's Disposable is not kept, which is why the CheckResult lint warning is
            // suppressed.
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> {
                                showNewPostHint();
                            },
                            throwable -> {
                                Logger2.warn("delay 2 seconds dismiss tips fail" + throwable);
                            });
        } else {
            showNewPostHint();
            postScanner.resetLastScanTime();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSortEvent(SortHolder sortHolder) {
        sortType = sortHolder.getSortType();
        if (sortPopupWindow != null) {
            sortPopupWindow.setCurrentSortType(sortType);
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initAppBar();
        initBanner();
    }
}
