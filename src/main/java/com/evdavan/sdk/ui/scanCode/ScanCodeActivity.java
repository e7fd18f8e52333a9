/*
 * Hosts the scanner: start stores ScanCodeFragment's class in the "fragmentClazz" extra,
 * onInitData reads it back into mFragmentClazz, and onInitViews shows that fragment with no
 * arguments.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.content.Intent;

import com.evdavan.sdk.ui.BaseActivity;

public class ScanCodeActivity extends BaseActivity {
    
    private static final String TAG = "ScanCodeActivity";
    
    public static void start(Context context) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.putExtra("fragmentClazz", ScanCodeFragment.class);
        // NEW_TASK lets start be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        mFragmentClazz = (Class) intent
                .getSerializableExtra("fragmentClazz");
    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, null);
    }

}
