/*
 * Hosts one fragment chosen by the launching intent and closes itself on request. createIntent
 * stores the fragment class, parseIntent reads it back along with payType and url when the target
 * is PaymentFragment, and initData passes the class and the collected arguments to showFragment. A
 * deep link with goback=1 that arrives through onNewIntent shows a tip and closes the activity
 * three seconds later through the handler.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.pay.util.ToastUtils;

/**
 * 充值页<br>
 * <p/>
 */
public class PayActivity extends BaseActivity {
    private Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            super.handleMessage(message);

            // Messages are told apart by arg1, not by what; only 1 is handled, and hideTipRunnable
            // is what sends it.
            switch (message.arg1) {
                case 1:
                    closeSelf();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays 0 unless the target is PaymentFragment; in that case a missing extra gives 1, so
     * onBack reloads the config for payment launches that carry no payType.
     */
    private int payType;

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public final void run() {
            Message message = Message.obtain();
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * 创建PayActivity意图
     *
     * @param context         上下文
     * @param fragmentClazz   Fragment的Class
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClazz) {
        Intent intent = new Intent(context, PayActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Class object travels as a Serializable extra and is read back with
        // getSerializableExtra in parseIntent.
        intent.putExtra("fragmentClazz", fragmentClazz);
        return intent;
    }

    @Override
    protected final void initData() {
        showFragment(fragmentClass, arguments);
    }

    @Override
    protected final void parseIntent(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        if (PaymentFragment.class.equals(fragmentClass)) {
            // Both values are copied into the arguments bundle, which PaymentFragment reads in its
            // own initData.
            payType = intent.getIntExtra("payType", 1);
            arguments.putInt("payType", payType);
            String url = intent.getStringExtra("url");
            arguments.putString("url", url);
        }
    }

    @Override
    public final void onBack() {
        super.onBack();
        // Runs after the base back handling, and only for payType 1.
        if (payType == 1) {
            PayManager.getInstance(context).loadConfig();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the settings link ending in goback=1 gets through: the last two clauses already
        // exclude the goback=0 link and a null data string, so any other intent does nothing here.
        if ((null == intent.getDataString() || !intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=0")) && null != intent.getDataString() && intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=1")) {
            ToastUtils.showToast(this, ResourceUtil.getString2(context, "lib_pay_activity_tips"));
            // The activity stays open for 3000 ms after the toast; hideTipRunnable then sends arg1
            // 1 and the handler closes it.
            handler.postDelayed(hideTipRunnable, 3000);
        }
    }
}
