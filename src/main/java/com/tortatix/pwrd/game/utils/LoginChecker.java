/*
 * Returns true when UserCache reports a logged-in user; otherwise opens the login screen and
 * returns false, so callers can stop.
 */
package com.tortatix.pwrd.game.utils;

import android.content.Context;

import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;

public class LoginChecker {

    public static boolean checkLogin(Context context){
        if(UserCache.getInstance().isLoggedIn(context)){
            return true;
        }else{
            LoginTortatixActivity.start(context);
            return false;
        }
    }
}
