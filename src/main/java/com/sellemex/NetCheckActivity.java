/*
 * Runs a two-step network check inside the single container R.id.root. onCreate inflates the
 * layout and calls initViews, which wires the title bar and shows the work-order input fragment.
 * showNetResultFragment then replaces that fragment with the result fragment, passing optional
 * arguments. Each step is pushed on the back stack, so Back from the result returns to the input.
 * From the input, Back closes the activity instead of leaving the container empty.
 */
package com.sellemex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sellemex.result.NetCheckResultFragment;
import com.sellemex.result.WorkOrderInputFragment;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.netcheck.R;

public class NetCheckActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private TextView titleView;
    private TextView returnView;

    protected int getLayoutId() {
        return R.layout.activity_net_check;
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        returnView = (TextView) findViewById(R.id.top_return);
        titleView.setText(R.string.net_testing);
        returnView.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        showNetTestFragment();
        ToastUtils.getInstance().withContext(this);
    }

    private void showNetTestFragment() {
        transaction = fragmentManager.beginTransaction();
        WorkOrderInputFragment netTestFragment = new WorkOrderInputFragment();
        transaction.replace(R.id.root, netTestFragment);
        transaction.addToBackStack(WorkOrderInputFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of the change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void showNetResultFragment(Bundle bundle) {
        transaction = fragmentManager.beginTransaction();
        NetCheckResultFragment fragment = new NetCheckResultFragment();
        // A null bundle leaves the fragment with no arguments at all rather than an empty set.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.replace(R.id.root, fragment);
        // Each push raises the back-stack count that onBackPressed checks.
        transaction.addToBackStack(WorkOrderInputFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With only the input fragment shown, the count is 1 and the activity finishes. After
        // showing results, the count is 2, so the default handling pops back to the input
        // fragment.
        int stackHeight = getSupportFragmentManager().getBackStackEntryCount();
        if (stackHeight == 1) finish();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips both inflation and initViews, so an override returning 0 gets no
        // views or fragments.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
