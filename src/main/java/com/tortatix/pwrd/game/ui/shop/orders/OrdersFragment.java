/*
 * Shows the shop's orders as a paged list filtered by game and product type, and hands the loading
 * to OrdersPresenter. onViewCreated sets up the list and the refresh layout, then autoRefresh
 * fires onRefresh. Like a filter change, the retry button or a Sentinel event, that goes through
 * reload, which resets page to 1, clears orders and requests the first page. Load-more asks for
 * the next page, and the presenter answers through showOrders, showGames and showErrorCode. All
 * these paths share gameId, productType, page and orders, so each request uses whatever filter was
 * chosen last.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import com.tortatix.pwrd.game.model.Sentinel;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdersFragment extends BaseFragment implements OrdersView {

    /**
     * Created in onCreate, so it exists before onViewCreated starts the first loads.
     */
    private OrdersPresenter presenter;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_game_picker)
    TextView tvGamePicker;
    @BindView(R.id.tv_type_picker)
    TextView tvTypePicker;
    @BindView(R.id.rv_orders)
    RecyclerView rvOrders;

    /**
     * Sent unchanged with every request and set only from the game menu.
     */
    private int gameId = 0;
    /**
     * Starts null, as does the type menu's first entry, so the first load and choosing that entry
     * request the same orders.
     */
    private String productType;
    /**
     * One-based page number: onLoadMore raises it before requesting, the default branch of
     * showErrorCode lowers it again, and reload sets it back to 1.
     */
    private int page = 1;
    private ErrorStateAdapter<OrderDetail> orderAdapter;
    /**
     * Holds every page loaded since the last reload; showOrders appends to it and passes this same
     * list to the adapter.
     */
    private List<OrderDetail> orders = new ArrayList<>();
    /**
     * Filled by showGames with the "all games" entry at index 0, so a position from the game menu
     * indexes this list directly.
     */
    private List<ShopGame> games = new ArrayList<>();

    private GamePickerMenu gamePicker;
    // 游戏选择菜单尚未创建时点击，置为true
    private boolean loadingGames;
    /**
     * Built on the first click of the type label and reused afterwards, so its selection persists
     * between openings.
     */
    private TypePickerMenu typePicker;

    public static OrdersFragment newInstance() {
        Bundle args = new Bundle();
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        orderAdapter = new ErrorStateAdapter<OrderDetail>() {

            @Override
            protected ViewDelegate<OrderDetail> createDelegate(int viewType) {
                return new OrderAdapterItem();
            }
        };
        // Retry puts the adapter back into LOAD and refreshes, which reaches reload and so starts
        // again from page 1.
        orderAdapter.setRetryListener(v -> {
            orderAdapter.setState(StateRecyclerViewAdapter.State.LOAD);
            mRefreshLayout.autoRefresh();
        });
        rvOrders.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.my_orders_divider));
        rvOrders.addItemDecoration(divider);
        rvOrders.setAdapter(orderAdapter);
    }

    private void initRefreshLayout() {

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reload();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. From page 2 the request asks for page 3; if that
                // fails with an unhandled code, showErrorCode drops the counter back to 2, so the
                // next load-more asks for 3 again.
                page++;
                requestOrders();
            }
        });
    }

    private void requestOrders() {
        // Page size is fixed at 20.
        presenter.loadOrders(gameId, productType, page, 20);
    }

    private void reload() {
        page = 1;
        // Cleared before requesting, so the first page's results, appended in showOrders, replace
        // the old list rather than extend it.
        orders.clear();
        requestOrders();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void showErrorCode(int errorCode) {
        // 50000 and 10003 are handled; any other code only steps back a page that failed to load.
        switch (errorCode) {
            case 50000:
                // Stops load-more and shows the adapter's failed state, whose retry listener from
                // initRecyclerView starts over.
                mRefreshLayout.setEnableLoadMore(false);
                orderAdapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;

            case 10003:
                // Skips the call when the fragment is detached, where getActivity() is null, or
                // when the activity is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;

            default:
                // Page 1 is never lowered, so the counter stays at 1 or above.
                if (page > 1) {
                    page--;
                }
                break;
        }
    }

    @Override
    public void showOrders(List<OrderDetail> list) {
        // Appends to the accumulated list, and switches load-more back on after case 50000 turned
        // it off.
        orders.addAll(list);
        mRefreshLayout.setEnableLoadMore(true);
        orderAdapter.setDataList(orders);
        // EMPTY only when no page since the last reload brought any order; an empty later page
        // keeps LOAD.
        orderAdapter.setState(orders.isEmpty() ? StateRecyclerViewAdapter.State.EMPTY : StateRecyclerViewAdapter.State.LOAD);
    }

    /** The game filter's menu: "all games" (id 0) first; a click before it is built shows it now. */
    @Override
    public void showGames(List<ShopGame> list) {
        ShopGame all = new ShopGame();
        all.setName(getString(R.string.all_game));
        // Added first so "all games" sits at position 0, ahead of the shop's games.
        games.add(all);
        games.addAll(list);
        gamePicker = new GamePickerMenu(getActivity(), games);
        gamePicker.setOnTagClickListener((view, position) -> {
            // The menu position indexes games, so the chosen entry's id becomes the filter and its
            // name becomes the label before the reload.
            gameId = games.get(position).getId();
            tvGamePicker.setText(games.get(position).getName());
            gamePicker.f();
            reload();
            return true;
        });
        // A click made while the games were still loading was recorded in loadingGames; replaying
        // it here opens the menu now.
        if (loadingGames) {
            onViewClicked(tvGamePicker);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends both indicators, since either a refresh or a load-more may be running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrdersPresenter(this);
        // Registered here and unregistered in onDestroy, so Sentinel events reach the fragment for
        // as long as it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefreshEvent(Sentinel sentinel) {
        reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initRefreshLayout();
        // autoRefresh fires onRefresh and so requests the first page; the games load alongside it,
        // so the game menu may become ready only after the orders arrive.
        mRefreshLayout.autoRefresh();
        presenter.loadGames();
    }

    @OnClick({R.id.tv_game_picker, R.id.tv_type_picker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_game_picker:
                // The menu does not exist until showGames has run, so the click is recorded
                // instead of shown.
                if (gamePicker == null) {
                    presenter.hideLoading();
                    loadingGames = true;
                    return;
                }
                XPopup.get(getActivity()).asCustom(gamePicker)
                        .atView(view)
                        .show();
                break;

            case R.id.tv_type_picker:
                if (typePicker == null) {
                    // Starts with index 0, the "all" entry, highlighted, which matches the initial
                    // null productType.
                    typePicker = new TypePickerMenu(getActivity())
                            .setSelectedIndex(0)
                            .setListener((position, type) -> {
                                tvTypePicker.setText(type.getName());
                                // The chosen entry's type, null for "all", becomes the filter, and
                                // the list reloads from page 1.
                                productType = type.getType();
                                reload();
                            });
                }
                XPopup.get(getActivity()).asCustom(typePicker)
                        .atView(view)
                        .show();
                break;
        }
    }

}
