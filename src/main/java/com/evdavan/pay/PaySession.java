package com.evdavan.pay;

import android.webkit.CookieManager;

/**
 * The signed-in user's session with the pay pages. The pay server keeps it in the pay web page's
 * cookies; clear ends it when the user logs out, so the next user's page starts anew.
 */
public final class PaySession {

    private static final PaySession instance = new PaySession();

    public static PaySession getInstance() {
        return instance;
    }

    public void clear() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
