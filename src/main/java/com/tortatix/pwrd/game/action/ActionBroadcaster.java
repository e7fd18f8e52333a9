package com.tortatix.pwrd.game.action;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the rest of the app that the user did something (e.g. 4 started a game, 5 read news,
 * 6 opened a thread): an in-app broadcast of ACTION with the code in EXTRA_ACTION.
 */
public class ActionBroadcaster {

    public static final String ACTION = "com.tortatix.pwrd.game.USER_ACTION";
    public static final String EXTRA_ACTION = "action";

    public static void broadcast(Context context, int action) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_ACTION, action));
    }
}
