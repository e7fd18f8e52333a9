package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.ui.gamedata.ThemeListFragment;
import com.tortatix.standin.SdkForumRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's forum screens, opened as PlatformServiceImpl.startForum opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {

    static ActivityContainer openForum() {
        Intent intent = ActivityContainer.createFragmentIntent(SdkScreens.app(), ThemeListFragment.class);
        intent.putExtra("forum_show_type", "forum_show_normal");
        return SdkScreens.open(intent).get();
    }

    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static Theme item(ListView list, int i) {
        return (Theme) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    @Test
    public void sectionThemeListSwitchesSectionAndRefreshes() throws Exception {
        SdkScreens.signIn("ola");
        SdkForumRoutes.section(11, "General");
        SdkForumRoutes.section(12, "Guides");
        SdkForumRoutes.theme(11, "Rules", "mod", true);
        for (int i = 1; i <= 12; i++) {
            SdkForumRoutes.theme(11, "Topic " + i, "ola", false);
        }
        SdkForumRoutes.theme(12, "Beginner tips", "mod", false);

        ActivityContainer activity = openForum();
        ListView list = (ListView) SdkScreens.view(activity, "lib_theme_listview");
        TextView title = (TextView) SdkScreens.view(activity, "lib_theme_name");
        waitFor(() -> "General".equals(title.getText().toString()) && rows(list) == SdkForumRoutes.PAGE + 1);
        assertEquals("Rules", item(list, 0).getSubject());
        assertEquals("Topic 12", item(list, 1).getSubject());
        assertEquals("1 pinned themes", ((TextView) SdkScreens.shown(activity.getWindow().getDecorView(), "lib_theme_title")).getText().toString());

        title.performClick();
        ListView sections = (ListView) SdkScreens.view(activity, "lib_theme_type_listview");
        sections.performItemClick(null, 1, 1);
        waitFor(() -> "Guides".equals(title.getText().toString()) && rows(list) == 1);

        SdkForumRoutes.theme(12, "Boss guide", "ola", false);
        SdkScreens.view(activity, "lib_refresh_theme_ibtn").performClick();
        waitFor(() -> rows(list) == 2);
    }
}
