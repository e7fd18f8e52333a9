package com.tortatix.pwrd.game.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.shop.ShopFragment;
import com.tortatix.pwrd.game.ui.shop.record.IntegralRecordActivity;
import com.tortatix.pwrd.game.ui.shop.task.TaskActivity;
import com.tortatix.pwrd.game.ui.news.NewsActivity;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.google.gson.Gson;
import android.support.v4.view.ViewPager;
import com.tortatix.standin.ForumRoutes;
import com.tortatix.standin.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tortatix.pwrd.game.ui.shop.orders.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The points shop, reached from home's tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GamesTestBase.App.class, instrumentedPackages = GamesTestBase.OWN_SANDBOX)
public class ShopScreensTest extends GamesTestBase {

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shopHomeShowsCreditsTasksProductsAndARankingFilteredByGame() {
        ShopFragment shop = openTab(R.id.tv_tab_shop, ShopFragment.class);
        AppCompatActivity activity = (AppCompatActivity) shop.getActivity();
        View root = shop.getView();
        RecyclerView tasks = root.findViewById(R.id.rv_home_tasks);
        RecyclerView recommend = root.findViewById(R.id.rv_recommend);
        RecyclerView popular = root.findViewById(R.id.rv_popular);
        await(() -> tasks.getAdapter().getItemCount() == 4 && recommend.getAdapter().getItemCount() == 6
                && popular.getAdapter().getItemCount() == 6);
        // signed out: the points are placeholders
        assertEquals("--", ((TextView) root.findViewById(R.id.tv_available_integral_value)).getText().toString());

        TextView rankGame = root.findViewById(R.id.tv_shop_rank_game);
        assertEquals("全部游戏", rankGame.getText().toString());
        rankGame.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View pickerRoot = picker.getWindow().getDecorView();
        NumberPicker wheel = findWheel(pickerRoot);
        wheel.setValue(2);
        find(pickerRoot, "确定").performClick();
        await(() -> popular.getAdapter().getItemCount() == 3);
        assertEquals("机甲战记", rankGame.getText().toString());

        root.findViewById(R.id.tv_integral_rule).performClick();
        Intent rules = next(activity);
        assertEquals(NativeWebActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("web_url").endsWith("/rules/points.html"));
        await(() -> true); // a click handler takes one click per frame
        root.findViewById(R.id.iv_shop_ad1).performClick();
        assertTrue(next(activity).getStringExtra("web_url").endsWith("/web/shop/ad.html"));
    }

    @Test
    public void saleAndLotteryProductsOpenTheirDetailPages() {
        ShopFragment shop = openTab(R.id.tv_tab_shop, ShopFragment.class);
        AppCompatActivity activity = (AppCompatActivity) shop.getActivity();
        RecyclerView recommend = shop.getView().findViewById(R.id.rv_recommend);
        await(() -> recommend.getAdapter().getItemCount() == 6);
        laidOut(recommend).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(next(activity).getStringExtra("web_url").endsWith("goods.html?productId=100"));
        recommend.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(next(activity).getStringExtra("web_url").endsWith("goods.html?productId=200"));
    }

    /** Signed in (as the login screen leaves it), the shop opens one of its pages. */
    private <A extends android.app.Activity> A openFromShop(int id, Class<A> screen) {
        UserCache.getInstance().saveUser(app, new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        ShopFragment shop = openTab(R.id.tv_tab_shop, ShopFragment.class);
        AppCompatActivity activity = (AppCompatActivity) shop.getActivity();
        RecyclerView tasks = shop.getView().findViewById(R.id.rv_home_tasks);
        await(() -> tasks.getAdapter().getItemCount() == 4);
        shop.getView().findViewById(id).performClick();
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    @Test
    public void pointsRecordsShowAllIncomeAndExpenseByPage() {
        IntegralRecordActivity records = openFromShop(R.id.ll_available_info, IntegralRecordActivity.class);
        assertEquals("1200", ((TextView) records.findViewById(R.id.tv_current_integral_value)).getText().toString());
        ViewPager pager = records.findViewById(R.id.vp_integral_record);
        android.support.v4.app.Fragment screen = records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView all = page(screen, f -> "全部".equals(((BaseFragment) f).getTitle())).findViewById(R.id.rv_integral_record);
        await(() -> all.getAdapter().getItemCount() == 10);
        pager.setCurrentItem(2);
        RecyclerView expense = page(screen, f -> "支出".equals(((BaseFragment) f).getTitle())).findViewById(R.id.rv_integral_record);
        await(() -> expense.getAdapter().getItemCount() == 8);
        assertEquals("-50", ((TextView) laidOut(expense).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_record_points)).getText().toString());
    }

    @Test
    public void taskListGoesToATask() {
        TaskActivity tasks = openFromShop(R.id.tv_all_task, TaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.rv_tasks);
        await(() -> list.getAdapter().getItemCount() == 5);
        View reading = laidOut(list).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("阅读资讯", ((TextView) reading.findViewById(R.id.tv_task_name)).getText().toString());
        reading.findViewById(R.id.tv_task_goto).performClick();
        assertEquals(NewsActivity.class.getName(), next(tasks).getComponent().getClassName());
    }

    @Test
    public void ordersPageAndShowAPhysicalOrderAndTheAddressPage() throws Exception {
        OrdersActivity orders = openFromShop(R.id.tv_my_order, OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        await(() -> list.getAdapter().getItemCount() == 20);
        // the list's load-more (a drag past its end) asks for page 2
        java.lang.reflect.Field more = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        more.setAccessible(true);
        SmartRefreshLayout refresh = orders.findViewById(R.id.refresh_layout);
        ((OnRefreshLoadMoreListener) more.get(refresh)).onLoadMore(refresh);
        await(() -> list.getAdapter().getItemCount() == 25);

        laidOut(list);
        TextView fillAddress = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_action);
        assertEquals("填写地址", fillAddress.getText().toString());
        fillAddress.performClick();
        assertTrue(next(orders).getStringExtra("web_url").endsWith("address.html?orderNo=NO1"));

        Thread.sleep(600); // the rows take one click per half second
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_order_action).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView consignor = shown.findViewById(R.id.tv_express_consignor_value);
        await(() -> "玩家".equals(consignor.getText().toString()));
    }

    @Test
    public void ordersFilterByGameAndType() {
        OrdersActivity orders = openFromShop(R.id.tv_my_order, OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        await(() -> list.getAdapter().getItemCount() == 20);
        orders.findViewById(R.id.tv_game_picker).performClick();
        await(() -> find(orders.getWindow().getDecorView(), "机甲战记") != null);
        find(orders.getWindow().getDecorView(), "机甲战记").performClick();
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("机甲战记", ((TextView) orders.findViewById(R.id.tv_game_picker)).getText().toString());
        orders.findViewById(R.id.tv_type_picker).performClick();
        await(() -> find(orders.getWindow().getDecorView(), "游戏礼包") != null);
        ((View) find(orders.getWindow().getDecorView(), "游戏礼包").getParent()).performClick();
        await(() -> list.getAdapter().getItemCount() == 4);
    }

    /** Picks the entry at index in the picker dialog shown last. */
    private static void pick(int index) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findWheel(picker).setValue(index);
        find(picker, "确定").performClick();
    }

    @Test
    public void activateAGiftPackOnAServerAndRole() {
        // home loads the game list, which gives each game's id in the shop that activation sends
        OrdersActivity orders = openFromShop(R.id.tv_my_order, OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        await(() -> list.getAdapter().getItemCount() == 20);
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_action).performClick();
        await(() -> orders.getSupportFragmentManager().findFragmentByTag("activate_game_packs") != null);
        Dialog dialog = ((android.support.v4.app.DialogFragment) orders.getSupportFragmentManager()
                .findFragmentByTag("activate_game_packs")).getDialog();
        dialog.findViewById(R.id.server_select_layout).performClick();
        await(() -> findWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getMaxValue() == 3);
        pick(1);
        await(() -> true);
        dialog.findViewById(R.id.role_select_layout).performClick();
        await(() -> findWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getMaxValue() == 2);
        pick(2);
        await(() -> true);
        dialog.findViewById(R.id.confirm).performClick();
        await(() -> StandInServer.get().received().stream().anyMatch(r -> r.path.endsWith("/activate") && "NO0".equals(r.param("orderNo"))
                && "1".equals(r.param("gameId")) && "1-s1".equals(r.param("serverId")) && "1-s1-r2".equals(r.param("roleId"))));
        // the orders reload: the pack shows as activated
        await(() -> list.findViewHolderForAdapterPosition(0) != null && "已激活".equals(((TextView) laidOut(list)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status)).getText().toString()));
    }

    private static NumberPicker findWheel(View root) {
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = findWheel(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
