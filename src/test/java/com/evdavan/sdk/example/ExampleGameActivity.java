package com.evdavan.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;

import java.util.ArrayList;
import java.util.List;

/** Example host: the game's part of the SDK (init, app info, login, pay, role, logout, float window). */
public class ExampleGameActivity extends Activity {
    public static final int APP_ID = 1001;
    public static final String APP_KEY = "stand-in-app-key-0123456789abcdef";
    private static final String MARK = "ExampleGameActivity";

    /** What the SDK answered: "init 0", "login 1", "pay 2" ... */
    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EvdavanPlatform sdk = EvdavanPlatform.getInstance();
        sdk.onCreate(MARK);
        sdk.init(this, code -> {
            results.add("init " + code);
            if (code == EvdavanPlatform.INIT_SUCCESS) {
                sdk.initAppInfo(this, APP_ID, APP_KEY);
                sdk.loginForGame(this, login -> results.add("login " + login));
            }
        });
    }

    /** The player enters a server with a role. */
    public void enterServer(String roleId, String roleName, int serverId, String serverName) {
        EvdavanPlatform.getInstance().setRoleAndServer(this, roleId, roleName, serverId, serverName);
    }

    /** The player buys something. */
    public void buy(String orderId, int price, String product) {
        EvdavanPlatform.getInstance().payment(this, new EvdavanOrder(orderId, price, product, 1, ""),
                code -> results.add("pay " + code));
    }

    public void logout() {
        EvdavanPlatform.getInstance().logoutAccount(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EvdavanPlatform.getInstance().onAttachedToWindow(this, MARK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvdavanPlatform.getInstance().onResume(this, MARK);
    }

    @Override
    protected void onPause() {
        EvdavanPlatform.getInstance().onPause(this, MARK);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EvdavanPlatform.getInstance().onDestroy(MARK);
        super.onDestroy();
    }
}
