/*
 * Builds the menu entries as a new list of five items in fixed order, each pairing a drawable with
 * a label looked up from the given Context, so callers get a separate mutable list on every call.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.content.Context;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MineMenus {
    /**
     * The Context is used only to resolve the string resources, so label text follows the current
     * locale.
     */
    public static List<MenuItem> createMenuItems(Context context) {
        List<MenuItem> menus = new ArrayList<>();
        menus.add(new MenuItem(R.drawable.icon_mine_menu_account, context.getString(R.string.account_manage)));
        menus.add(new MenuItem(R.drawable.icon_mine_menu_message, context.getString(R.string.message_notification)));
        menus.add(new MenuItem(R.drawable.icon_mine_menu_post, context.getString(R.string.my_thread_publish)));
        menus.add(new MenuItem(R.drawable.icon_mine_menu_collect, context.getString(R.string.my_collect)));
        menus.add(new MenuItem(R.drawable.icon_settings, context.getString(R.string.setting)));

        return menus;
    }
}
