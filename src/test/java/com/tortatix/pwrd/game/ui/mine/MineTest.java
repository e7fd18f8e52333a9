package com.tortatix.pwrd.game.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.forum.ForumContainerFragment;
import com.tortatix.pwrd.game.ui.forum.ForumTestBase;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.standin.ForumRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MineTest extends ForumTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home's header opens my profile page, filled from the server, with its menu. */
    private MineActivity openMine() {
        UserCache.getInstance().saveUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> find(home, ForumContainerFragment.class) != null);
        find(home, ForumContainerFragment.class).getView().findViewById(R.id.img_header).performClick();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, started(MineActivity.class)).setup().get();
        waitFor(() -> "新手上路".equals(text(mine, R.id.tv_my_user_group_value)));
        return mine;
    }

    /** Job 10: my profile page shows nick, uid, group and credits, and its five menu entries. */
    @Test
    public void myProfile() {
        MineActivity mine = openMine();
        assertEquals("player", text(mine, R.id.tv_nick));
        assertEquals("UID: 1", text(mine, R.id.tv_uid));
        assertEquals("0", text(mine, R.id.tv_my_point_value));
        assertEquals(5, ((RecyclerView) mine.findViewById(R.id.rv_my_menus)).getAdapter().getItemCount());
    }

    /** Job 11: the account entry shows the bound e-mail and phone. */
    @Test
    public void accountManagement() throws InterruptedException {
        MineActivity mine = openMine();
        RecyclerView menus = mine.findViewById(R.id.rv_my_menus);
        Thread.sleep(600); // the menu ignores a tap within 0.5 s of the last one
        menus.getChildAt(0).performClick();
        Intent account = started(AccountActivity.class);
        AccountActivity accountActivity = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        waitFor(() -> "player@mail.example".equals(text(accountActivity, R.id.tv_bind_email)));
        assertEquals("138****0000", text(accountActivity, R.id.tv_bind_phone));
        assertEquals("账号管理", text(accountActivity, R.id.top_title));
    }
}
