package com.tortatix.pwrd.game.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tortatix.pwrd.game.bean.LinkAction;
import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import com.tortatix.pwrd.game.ui.forum.ForumActivity;
import com.tortatix.pwrd.game.ui.game.events.GameEventsActivity;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.news.NewsActivity;
import com.tortatix.pwrd.game.utils.LoginChecker;

/**
 * Opens what a link of the servers points at: action 5 launches the game's package (or opens its
 * download page when it is not installed); 9, 11 and 12 open the forum board, the news or the
 * events of the link's game; otherwise a thread, a forum board or a web page, whichever the link
 * names. A link with loginType 1 asks for login first.
 */
public class LinkRouter {

    public static final int ACTION_GAME = 5;
    /** Game screens of the link's gameId: its forum board, its news, its events. */
    public static final int ACTION_GAME_FORUM = 9, ACTION_GAME_NEWS = 11, ACTION_GAME_EVENTS = 12;

    public static void open(Context context, LinkAction link) {
        if (link == null) {
            return;
        }
        if (link.getLoginType() == 1 && !LoginChecker.checkLogin(context)) {
            return;
        }
        if (link.getAction() == ACTION_GAME) {
            Intent launch = TextUtils.isEmpty(link.getPackageName()) ? null
                    : context.getPackageManager().getLaunchIntentForPackage(link.getPackageName());
            if (launch != null) {
                context.startActivity(launch);
            } else if (!TextUtils.isEmpty(link.getDownload())) {
                view(context, link.getDownload());
            }
        } else if (link.getAction() == ACTION_GAME_FORUM) {
            ForumActivity.start(context, link.getGameId());
        } else if (link.getAction() == ACTION_GAME_NEWS) {
            NewsActivity.start(context, link.getGameId());
        } else if (link.getAction() == ACTION_GAME_EVENTS) {
            GameEventsActivity.start(context, link.getGameId());
        } else if (!TextUtils.isEmpty(link.getTid())) {
            NativeWebActivity.startByUrl(context, "http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=" + link.getTid());
        } else if (!TextUtils.isEmpty(link.getPid())) {
            ForumActivity.start(context, link.getPid());
        } else if (!TextUtils.isEmpty(link.getLink())) {
            NativeWebActivity.startByUrl(context, link.getLink());
        }
    }

    public static void open(Context context, int loginType, String url) {
        LinkAction link = new LinkAction();
        link.setLoginType(loginType);
        link.setLink(url);
        open(context, link);
    }

    /** A task's link; the task itself adds nothing to where it leads. */
    public static void openLink(Context context, LinkAction link, TaskBean task) {
        open(context, link);
    }

    private static void view(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
