/*
 * Drives the shop tab: a points summary with an ad and up to four tasks, a two-column
 * recommendation grid built from sale and lottery sections, and a popular-products ranking that
 * can be filtered by game through a bottom picker. onViewCreated sets up every list and the
 * picker, then asks the ShopPresenter for data; the presenter answers through the ShopView
 * callbacks, which fill the adapters. The games list and gameId are shared by the picker, the
 * refresh handler and loadInitialData, and once initPicker has run index 0 of games is the
 * all-games entry with id 0. Login events on the event bus, becoming visible again and
 * pull-to-refresh all reload the home data.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.appserver.CreditsHomeBean;
import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import com.tortatix.pwrd.game.bean.shop.ShopHomeData;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.NamePair;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.shop.orders.OrdersActivity;
import com.tortatix.pwrd.game.ui.shop.record.IntegralRecordActivity;
import com.tortatix.pwrd.game.ui.shop.task.TaskActivity;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.utils.TextViewUtils;
import com.tortatix.pwrd.game.widget.adapter.HeaderFooterAdapter;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;
import com.tortatix.pwrd.game.widget.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseFragment implements ShopView {
    @BindView(R.id.iv_shop_ad1)
    SimpleDraweeView ivShopAd1;
    @BindView(R.id.rv_home_tasks)
    RecyclerView rvHomeTasks;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.rv_popular)
    RecyclerView rvPopular;
    @BindView(R.id.tv_integral_task_title)
    TextView tvIntegralTaskTitle;
    @BindView(R.id.tv_available_integral_value)
    TextView tvAvailableIntegralValue;
    @BindView(R.id.tv_expired_integral)
    TextView tvExpiredIntegral;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Ranking header view that shows the chosen game; initPopular finds it, and it must exist
     * before initPicker writes to it.
     */
    TextView tvRankGame;
    private SectionedAdapter recommendAdapter;
    private HeaderFooterAdapter<PopularProductAdapter> popularAdapter;
    private BaseRecyclerAdapter<TaskBean> homeTaskAdapter;
    private ShopPresenter presenter;
    private OptionsPickerView<ShopGame> pickerView;
    private List<TaskBean> tasks = new ArrayList<>();
    /**
     * Last ad received with the credits data, kept so that a tap on the ad image can open its
     * link.
     */
    private CreditsHomeBean.AdBean ad;
    /**
     * Game id for the ranking filter, where 0 means all games; loadInitialData sets it from the
     * first bound game and the picker changes it afterwards.
     */
    private int gameId;
    private List<ShopGame> games = new ArrayList<>();

    // Always reports no unfinished tasks.
    private boolean hasUnfinishedTasks(List<TaskBean> tasks) {
        return false;
    }

    private void initTitleStyle() {
        TextViewUtils.setColorSpan(tvIntegralTaskTitle, 3, 6,
                ContextCompat.getColor(getContext(), R.color.shop_top_title_color_highlight));
    }

    private void initRefresh() {
        // Once real games are loaded, a refresh keeps the current filter: it reloads the home data
        // and the ranking for gameId with the same argument 5 the picker uses.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Only the "all games" entry is present: reload everything from scratch
            if (games.size() < 2) {
                loadInitialData();
            } else {
                presenter.loadHomeData();
                presenter.onRangeChanged(gameId, 5);
            }
        });
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void initHomeTasks() {
        homeTaskAdapter = new BaseRecyclerAdapter<TaskBean>() {
            @Override
            protected ViewDelegate<TaskBean> createDelegate(int viewType) {
                return new HomeTaskAdapterItem();
            }

            @Override
            public int getItemCount() {
                // Caps the grid at four tasks, one row of the four-column layout: with seven tasks
                // only the first four show, while three tasks all show. A null list falls back to
                // the base count.
                if (dataList == null || dataList.size() <= 4) {
                    return super.getItemCount();
                } else {
                    return 4;
                }
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvHomeTasks.setNestedScrollingEnabled(false);
        rvHomeTasks.setLayoutManager(layoutManager);
        rvHomeTasks.setAdapter(homeTaskAdapter);
    }

    private void initRecommend() {
        recommendAdapter = new SectionedAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // With two spans, a section of three items gives a header row across both columns, a row
        // of two items, and a row holding the third alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers span both columns
                return recommendAdapter.getSectionType(position) != 0 ? 1 : 2;
            }
        });
        rvRecommend.setNestedScrollingEnabled(false);
        rvRecommend.setLayoutManager(gridLayoutManager);
        rvRecommend.setAdapter(recommendAdapter);
    }

    private void initPopular() {
        rvPopular.setNestedScrollingEnabled(false);
        PopularProductAdapter adapter = new PopularProductAdapter();
        // Wraps the ranking adapter so the title header sits above the rows; later data calls
        // reach the inner adapter through getWrappedAdapter.
        popularAdapter = new HeaderFooterAdapter<>(adapter);
        rvPopular.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_shop_popular_product, rvPopular, false);
        TextView tvRankTitle = (TextView) headerView.findViewById(R.id.tv_shop_rank_title);
        tvRankGame = (TextView) headerView.findViewById(R.id.tv_shop_rank_game);
        // pickerView is assigned only in initPicker, which runs after this method, so the chip
        // depends on initPicker having run before it is tapped.
        tvRankGame.setOnClickListener(v -> pickerView.d());
        TextViewUtils.setColorSpan(tvRankTitle, 2, 4,
                ContextCompat.getColor(getContext(), R.color.shop_top_title_color_highlight));
        popularAdapter.addHeaderView(headerView);
        rvPopular.setAdapter(popularAdapter);
    }

    private void initPicker() {
        // Seeds games with the all-games entry at index 0 and id 0 before the picker is built;
        // showGames relies on this entry being present.
        ShopGame game = new ShopGame();
        game.setName(getString(R.string.all_game));
        game.setId(0);
        games.add(game);
        pickerView = new OptionsPickerBuilder(getContext(), (int options1, int option2,
                                                             int options3, View v) -> {
            // options1 is the chosen index in games, so picking index 0 sets gameId to 0 and
            // reloads the ranking for all games.
            gameId = games.get(options1).getId();
            tvRankGame.setText(games.get(options1).getPickerViewText());
            presenter.onRangeChanged(games.get(options1).getId(), 5);
        }).d(ContextCompat.getColor(getActivity(), R.color.picker_view_title_color))
                .c(ContextCompat.getColor(getActivity(), R.color.picker_view_title_bg_color))
                .b(ContextCompat.getColor(getActivity(), R.color.picker_view_cancel_color))
                .a(ContextCompat.getColor(getActivity(), R.color.picker_view_submit_color))
                .e(ContextCompat.getColor(getActivity(), R.color.picker_view_divider_color))
                .a(true)
                .b(true)
                .build();
        tvRankGame.setText(game.getName());
        pickerView.setPicker(games);
        final Dialog dialog = pickerView.getDialog();
        // The bottom-sheet layout is applied only when the picker provides a dialog, and the
        // window changes only when that dialog has a window.
        if (dialog != null) {
            // Show the picker as a full-width bottom sheet
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Resets the ranking filter from the user's bound games: if the first bound game's fid is
     * "12", gameId becomes 12, and with no bound games it becomes 0. Integer.parseInt throws
     * NumberFormatException when that fid is not a decimal integer.
     */
    private void loadInitialData() {
        presenter.loadHomeData();
        long userId = UserCache.getInstance().getUid();
        List<GameBean> boundGames = GameCache.getInstance().getSelectedGames(getActivity(), userId);
        gameId = boundGames.size() > 0 ? Integer.parseInt(boundGames.get(0).getFid()) : 0;
        presenter.onPageSelected(gameId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    public void updateCredits(CreditsHomeBean bean) {
        // A null bean leaves every view and field unchanged.
        if (bean == null) {
            return;
        }
        // Because the event is sticky, subscribers that register later still receive the latest
        // usable and expiring points.
        EventBus.getDefault().postSticky(new NamePair(bean.getUsablePoints(), bean.getExpirePoints()));
        // Logged-out users see placeholder texts instead of the values, though the event above is
        // posted in both cases.
        if (UserCache.getInstance().isLoggedIn(getContext())) {
            tvAvailableIntegralValue.setText(bean.getUsablePoints());
            tvExpiredIntegral.setText(
                    getString(R.string.expired_integral_this_month, bean.getExpirePoints()));
        } else {
            tvAvailableIntegralValue.setText(R.string.not_logged_in_number);
            tvExpiredIntegral.setText(R.string.expired_integral_this_month_default);
        }
        ad = bean.getAd();
        // Only a non-null image URL replaces the ad picture; the ad is stored even without one, so
        // a tap can still follow its link.
        if (ad != null && ad.getImg() != null) {
            ivShopAd1.setImageURI(Uri.parse(bean.getAd().getImg()));
        }
        // When the task list is null the previous tasks stay on screen; otherwise the shared list
        // is refilled in place and handed to the adapter.
        if (bean.getTasks() != null) {
            tasks.clear();
            tasks.addAll(bean.getTasks());
            homeTaskAdapter.setDataList(tasks);
            homeTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHomeData(ShopHomeData data) {
        // Credits are applied before the recommendation check, so they still update when no
        // recommendations arrive.
        updateCredits(data.getCreditsHomeBean());
        if (data.getRecommendProduct() == null) {
            return;
        }
        // Sections are rebuilt from scratch on each call, sales before lotteries, and an empty
        // group adds no section.
        recommendAdapter.removeAllSections();
        if (data.getRecommendProduct().getSales().size() > 0) {
            SaleSection saleSection = new SaleSection(data.getRecommendProduct().getSales());
            recommendAdapter.addSection(saleSection);
        }
        if (data.getRecommendProduct().getLotteries().size() > 0) {
            LotterySection lotterySection = new LotterySection(
                    data.getRecommendProduct().getLotteries());
            recommendAdapter.addSection(lotterySection);
        }
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGames(List<ShopGame> list) {
        // Index 0 stays the "all games" entry.
        ShopGame all = games.get(0);
        // games.get(0) above needs initPicker to have run first, because it throws on an empty
        // list; the received games follow the kept entry in the order given.
        games.clear();
        games.add(all);
        games.addAll(list);
        pickerView.setPicker(games);
    }

    @Override
    public void showPopularProducts(List<PopularProduct> products) {
        popularAdapter.getWrappedAdapter().setDataList(products);
        // An empty result puts the list into its EMPTY state instead of just showing no rows.
        popularAdapter.getWrappedAdapter().setState(products.isEmpty()
                ? StateRecyclerViewAdapter.State.EMPTY : StateRecyclerViewAdapter.State.LOAD);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends the pull-to-refresh animation whenever the presenter finishes loading.
        mRefreshLayout.finishRefresh();
        showLoadingDialog = false;
    }

    @OnClick(R.id.iv_shop_ad1)
    public void onAdClicked() {
        // With no ad data from updateCredits, a tap does nothing.
        if (ad != null) {
            LinkRouter.open(getActivity(), ad.getLink());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so login events reach the
        // fragment between those two calls.
        EventBus.getDefault().register(this);
        presenter = new ShopPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again fetches the home data, which refreshes the points and the
        // recommendations.
        if (!hidden) {
            presenter.loadHomeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Token token) {
        presenter.loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment clears the presenter's loading state on resume.
        if (!isHidden()) {
            presenter.hideLoading();
            if (UserCache.getInstance().isLoggedIn(getContext()) && !hasUnfinishedTasks(tasks)) {
                presenter.hideLoading();
            }
        }
    }

    @OnClick({R.id.ll_available_info, R.id.tv_all_task, R.id.tv_my_order, R.id.tv_integral_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The points records and the orders require login through LoginChecker, while the task
            // list and the rules page open for anyone.
            case R.id.ll_available_info:
                if (LoginChecker.checkLogin(getActivity())) {
                    IntegralRecordActivity.start(getActivity());
                }
                break;
            case R.id.tv_all_task:
                TaskActivity.start(getActivity());
                break;
            case R.id.tv_my_order:
                if (LoginChecker.checkLogin(getActivity())) {
                    OrdersActivity.start(getActivity());
                }
                break;
            case R.id.tv_integral_rule:
                NativeWebActivity.startWithTitle(getActivity(), getString(R.string.integral_rule),
                        "http://app.games.example/helper/static/rules/points.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.applyStatusBarPadding(mRefreshLayout);
        initTitleStyle();
        initRefresh();
        initHomeTasks();
        initRecommend();
        initPopular();
        initPicker();
        loadInitialData();
    }
}
