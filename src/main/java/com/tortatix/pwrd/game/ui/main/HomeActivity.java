/*
 * Runs the app's home screen: a tab bar switching three pages in vg_container, plus startup work
 * done in initData. Startup registers a download broadcast receiver (unregistered in onDestroy),
 * runs an upgrade check whose cancel path closes the activity, asks GamesConfigPresenter for the
 * game list that returns through showGames into GameCache, and shows the add-game guide. The forum
 * page is put in first with its tab marked selected, and later tab clicks go through showPage.
 * Back must be pressed twice within two seconds to exit, and a Blank event opens the login screen.
 */
package com.tortatix.pwrd.game.ui.main;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Button;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.model.Blank;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.ui.forum.ForumContainerFragment;
import com.tortatix.pwrd.game.ui.game.GameFragment;
import com.tortatix.pwrd.game.ui.game.GameView;
import com.tortatix.pwrd.game.ui.game.GamesConfigPresenter;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.ui.shop.ShopFragment;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.UpgradeChecker;
import com.tortatix.pwrd.game.utils.download.DownloadReceiver;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements GameView {
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs once when the class is initialised, so every SmartRefreshLayout built
            // afterwards in the process gets this header and the footer below, both with the
            // icon_loading spinner, unless it sets its own.
            ClassicsHeader header = new ClassicsHeader(context);
            header.setProgressResource(R.drawable.icon_loading);
            return header;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(context).setDrawableSize(20.0F);
            // 设置加载中旋转图
            footer.setProgressResource(R.drawable.icon_loading);
            return footer;
        });
    }

    /**
     * Created and registered in registerDownloadReceiver during initData; onDestroy unregisters
     * this same instance, so it must have been set by then.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * Home's tabs and the page each shows in vg_container (the forum first, the game hub, the points
     * shop), tagged with the page class's simple name. A page is added on its first visit and then
     * hidden and shown, so it keeps its state.
     */
    private static final int[] TABS = {R.id.tv_tab_forum, R.id.tv_tab_game, R.id.tv_tab_shop};
    /**
     * Parallel to TABS: index i of one matches index i of the other, so both arrays must keep the
     * same length and order. Each class needs a public no-argument constructor because showPage
     * builds pages with Fragment.instantiate.
     */
    private static final Class<?>[] PAGES = {ForumContainerFragment.class, GameFragment.class, ShopFragment.class};

    /**
     * Starting an activity from a non-Activity context such as the application requires
     * FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the caller's task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passed to the upgrade check in initData: if the user cancels the upgrade the home screen
     * finishes, while no update leaves it running.
     */
    private UpgradeChecker.UpgradeCallback exitCallback = new UpgradeChecker.UpgradeCallback() {
        @Override
        public void onUpgradeCancelled() {
            finish();
        }

        @Override
        public void onNoUpdate() {
        }
    };

    /**
     * Builds and shows the guide through the NewbieGuide chain, labelled "add_game", with
     * guide_background_color and the layout_guide_add_game layout; the confirm button in that
     * layout calls controller.b() when clicked.
     */
    private void showAddGameGuide() {
        NewbieGuide.a(this)
                .a("add_game")
                .a(GuidePage.a()
                        .a(ContextCompat.getColor(this, R.color.guide_background_color))
                        .a(false)
                        .a(R.layout.layout_guide_add_game, new int[0])
                        .a((view, controller) -> ((Button) view.findViewById(R.id.btn_guide_confirm))
                                .setOnClickListener(v -> controller.b())))
                .a();
    }

    /**
     * Listens for DownloadManager's completed-download and notification-click broadcasts; the
     * receiver is kept in downloadReceiver so onDestroy can unregister it.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        registerReceiver(downloadReceiver, filter);
    }

    private void showForumFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tagging with the simple class name is what lets showPage find this page later through
        // findFragmentByTag and hide it instead of adding a second forum page.
        fragmentTransaction.replace(R.id.vg_container, ForumContainerFragment.newInstance(), ForumContainerFragment.class.getSimpleName());
        // commitAllowingStateLoss commits even after the state has been saved, at the cost that
        // the change may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Selects the tab whose view id is tab and shows its page, hiding the rest in a single
     * transaction. For example, tapping tv_tab_game marks only that tab selected, hides the forum
     * page if present, adds a new GameFragment the first time or shows the existing one later, and
     * hides the shop page if it was ever added.
     */
    private void showPage(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(TABS[i] == tab);
            Fragment page = manager.findFragmentByTag(PAGES[i].getSimpleName());
            if (TABS[i] != tab) {
                if (page != null) {
                    transaction.hide(page);
                }
            } else if (page == null) {
                transaction.add(R.id.vg_container, Fragment.instantiate(this, PAGES[i].getName()), PAGES[i].getSimpleName());
            } else {
                transaction.show(page);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        registerDownloadReceiver();

        new UpgradeChecker(exitCallback).checkUpgrade(this, false);
        // The game catalogue lives in memory only; shop activation and profiles read it.
        new GamesConfigPresenter(this).loadGames();

        showAddGameGuide();

        // The forum page is added directly rather than through showPage, so its tab's selected
        // state is set by hand on the next line.
        showForumFragment();
        findViewById(R.id.tv_tab_forum).setSelected(true);
        // Each tab's click passes its own view id to showPage, which matches it against TABS.
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(v -> showPage(v.getId()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Receives the list requested in initData; a null list is ignored and leaves whatever
     * GameCache already held.
     */
    @Override
    public void showGames(List<GameBean> games) {
        if (games != null) {
            GameCache.getInstance().cacheGames(games);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or one more than 2000 ms after the last, only shows the exit_app
            // toast and records the time. For example, a press at t and another at t+1500 finishes
            // the activity, while one at t+2500 shows the toast again and starts a new window.
            if (lastBackPressTime == 0 || (System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showResource(R.string.exit_app, 1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }

        // Other keys, and the back press that called finish, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread; each Blank event received opens the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInValidEvent(Blank blank) {
        LoginTortatixActivity.start(this);
    }
}
