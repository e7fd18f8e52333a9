/*
 * Runs one of two network diagnostics, a login check or an update check chosen by the
 * QUESTION_TYPE argument, and shows each step's result as a row with a prompt, an icon and a
 * message. The background task reports through the CheckCallback methods, and each method packs
 * its values into a Message for the handler, so every view change happens on the handler's Looper.
 * Each success adds to the shared progress value and reveals the next row, and each failure posts
 * message 3, which stops the animation, cancels the task and shows the question-solution link. The
 * call order is onAttach, then onCreate, then onCreateView, which reads the arguments and starts
 * the task, then onViewCreated, which binds the views the handler later writes to.
 */
package com.sellemex.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellemex.api.OpsApiClient;
import com.sellemex.asynctask.GameNetCheckTask;
import com.sellemex.asynctask.LoginCheckAsyncTask;
import com.sellemex.bean.GameBean;
import com.sellemex.bean.GameServerBean;
import com.sellemex.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;
import com.sellemex.module.AbstractNetCheckAsyncTask;
import com.sellemex.module.callback.CheckCallback;
import com.sellemex.utils.FormErrorUtils;
import com.sellemex.utils.NetworkUtils;
import com.sellemex.utils.TaskUtils;
import com.sellemex.widget.LoadingView;
import com.tortatix.pwrd.game.netcheck.R;

import java.util.List;

/**
 * 网络检测结果Fragment
 */
public class NetCheckResultFragment extends Fragment implements CheckCallback {
    // 显示DNS检测结果的消息
    private TextView dnsCheckMessage;
    // 显示登陆态检测结果的消息
    private TextView loginAuthMessage;
    // 显示服务器连接情况的消息
    private TextView serverConnectTestMessage;
    // 显示网络延迟结果的消息
    private TextView netDelayTestMessage;
    // 显示下载文件结果的消息
    private TextView downloadFileTestMessage;
    // 显示缓存检测情况的消息
    private TextView cacheTestMessage;
    // DNS检测的状态文字
    private TextView dnsPrompt;
    // DNS检测结果的图标
    private ImageView dnsImage;
    // 登陆态检测状态文字
    private TextView loginAuthPrompt;
    // 登陆态检测情况的图标
    private ImageView loginAuthImage;
    // 服务器连接测试状态文字
    private TextView serverConnectTestPrompt;
    // 服务器连接测试结果图标
    private ImageView serverConnectTestImage;
    // 网络延迟测试状态文字
    private TextView netDelayTestPrompt;
    // 网络延迟结果图标
    private ImageView netDelayTestImage;
    // 文件下载状态文字
    private TextView downloadFileTestPrompt;
    // 文件下载结果图标
    private ImageView downloadFileTestImage;
    // 缓存测试状态文字
    private TextView cacheTestPrompt;
    // 缓存测试结果图标
    private ImageView cacheTestImage;
    // 进度条自定义控件
    private LoadingView loadingView;
    // 登陆检测模块布局
    private LinearLayout loginLayout;
    // 登陆态检测结果布局
    private RelativeLayout loginAuthLayout;
    // 服务器连接测试布局
    private RelativeLayout serverConnectTestLayout;
    // 网络延迟测试布局
    private RelativeLayout netDelayTestLayout;
    // 文件下载测试布局
    private RelativeLayout downloadFileTestLayout;
    // 缓存检测测试布局
    private RelativeLayout cacheTestLayout;
    // 更新检测模块布局
    private LinearLayout updateLayout;
    // 登陆检测结果布局，显示检测正常或者错误的结果
    private RelativeLayout loginCheckResultLayout;
    // 更新检测结果布局，显示检测正常或者错误的结果
    private RelativeLayout updateCheckResultLayout;
    // 显示登陆检测正确的文字描述
    private TextView loginCheckResultRight;
    // 显示更新检测正确的文字描述
    private TextView updateCheckResultRight;
    // 显示登陆检测常用号码的文字
    private TextView loginCheckCommonNumber;
    // 显示更新检测常用号码的文字
    private TextView updateCheckCommonNumber;
    // 显示登陆检测问题解答的文字描述
    private TextView loginQuestionSolution;
    // 显示更新检测问题解答的文字描述
    private TextView updateQuestionSolution;

    // 当前检测动作的工单Id，由参数传入
    private int workOrderId;
    // 登陆检测进度条增长步长
    private final int progressStepLogin = 25;
    // 更新检测进度条增长步长
    private final int progressStepTest = 33;

    // 检测完成消息的延迟发送时间
    private final long retryDelayMillis = 2000;
    // 选择的游戏
    private GameBean game;
    // 所依附的Activity
    protected Activity activity;
    // 应用上下文
    protected Context appContext;
    // 登陆检测任务
    private LoginCheckAsyncTask loginCheckTask;
    // 更新检测任务
    private GameNetCheckTask updateCheckTask;
    // 在onCreate中创建的检测辅助对象
    private OpsApiClient checkHelper;
    // 登陆检测配置文件实体类
    private SdkConfig sdkCfg;
    // 更新检测配置文件实体解析类
    private GameUpdateCfgBean updateCfg;
    // 当前进度
    private int progress;
    // 检测标示
    private boolean checking;
    // 选择的游戏服实体类对象
    private GameServerBean gameServer;
    // 问题类型：1是登陆问题，2是更新问题
    private int questionType;

    // Handler中所用到的键
    // DNS检测项
    private final String dnsNameKey = "DNS_NAME";
    /**
     * The same IP key is used in the DNS, server-connect and delay message maps, so each handler
     * case reads only the IP its own callback put in.
     */
    private final String ipKey = "IP";
    // 服务器连接检测项
    private final String portKey = "port";
    // 网络延迟检测项
    private final String delayKey = "delay";
    /**
     * Only onFinish fills this key, and only cases 10 and 11 read it.
     */
    private final String packageLossKey = "PACKAGE_LOSS";
    // 登陆态检测项
    private final String urlKey = "URL";
    /**
     * Holds the comma-joined address list built in onDetails; the key is absent when the task
     * reported no addresses.
     */
    private final String remoteIpsKey = "REMOTE_IPS";

    /**
     * 结果页自定义Handler
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the fragment, so
        // callbacks from any thread reach the views only through these messages.
        @Override
        public void handleMessage(final Message msg) {
            // Codes: 0 is a network error, 1 marks a step as started, 2 means all checks passed
            // and 3 means the check failed. Codes 4 to 15 come in pairs for DNS, login state,
            // server connect, delay, download and cache, with the even code for success and the
            // odd code for failure.
            switch (msg.what) {
                // 网络异常
                case 0:
                    // The dialog is only closed; the failure state has already been set up by
                    // message 3.
                    DialogInterface.OnClickListener onClickListener = (dialog, which) -> dialog.dismiss();
                    loadingView.stopAnimation();
                    cancelCheckTask(questionType);
                    // Reuses the common failure path, so the solution link and result layout are
                    // shown behind the dialog.
                    handler.sendEmptyMessage(3);
                    // The dialog cannot be cancelled, so only the confirm button closes it.
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.network_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, onClickListener)
                            .create()
                            .show();
                    break;
                // 某一检测项开始检测
                case 1:
                    // onProgress boxes the view id as an Integer; an id that matches none of the
                    // six message views changes nothing.
                    int viewId = (Integer) msg.obj;
                    if (viewId == R.id.dns_check_message) {
                        dnsCheckMessage.setText(R.string.net_checking);
                    } else if (viewId == R.id.login_auth_message) {
                        loginAuthMessage.setText(R.string.net_checking);
                    } else if (viewId == R.id.server_connect_test_message) {
                        serverConnectTestMessage.setText(R.string.net_checking);
                    } else if (viewId == R.id.net_delay_test_message) {
                        netDelayTestMessage.setText(R.string.net_checking);
                    } else if (viewId == R.id.download_file_test_message) {
                        downloadFileTestMessage.setText(R.string.net_checking);
                    } else if (viewId == R.id.cache_test_message) {
                        cacheTestMessage.setText(R.string.net_checking);
                    }
                    break;
                // 全部检测通过
                case 2:
                    // Jumps straight to 100 whatever the running total is, because the step sizes
                    // do not add up to 100: a login check reaches 75 and an update check reaches
                    // 99.
                    loadingView.setProgress(100);
                    loadingView.stopAnimation();
                    // Only the result layout for the current question type is revealed, together
                    // with its success text.
                    if (questionType == 1) {
                        FormErrorUtils.show(loginCheckResultLayout);
                        loginCheckResultRight.setText(getString(R.string.login_check_result_right));
                    } else if (questionType == 2) {
                        FormErrorUtils.show(updateCheckResultLayout);
                        updateCheckResultRight.setText(getString(R.string.update_check_result_right));
                    }
                    break;
                // 检测失败
                case 3:
                    // Every failure case ends here, so the cancel and the solution display are
                    // done once in one place.
                    loadingView.stopAnimation();
                    cancelCheckTask(questionType);
                    // On failure the success text and the common-number text are hidden, leaving
                    // only the solution link in the result layout.
                    if (questionType == 1) {
                        FormErrorUtils.show(loginQuestionSolution);
                        FormErrorUtils.show(loginCheckResultLayout);
                        FormErrorUtils.hide(loginCheckResultRight);
                        FormErrorUtils.hide(loginCheckCommonNumber);
                    } else if (questionType == 2) {
                        FormErrorUtils.show(updateQuestionSolution);
                        FormErrorUtils.show(updateCheckResultLayout);
                        FormErrorUtils.hide(updateCheckResultRight);
                        FormErrorUtils.hide(updateCheckCommonNumber);
                    }
                    break;
                // DNS检测成功
                case 4:
                    // DNS is the first step of both check types, so the progress step depends on
                    // the type: 25 for login and 33 for update.
                    if (questionType == 1) {
                        progress += progressStepLogin;
                    } else if (questionType == 2) {
                        progress += progressStepTest;
                    }
                    loadingView.setProgress(progress);
                    FormErrorUtils.show(dnsImage);
                    dnsImage.setBackgroundResource(R.drawable.img_check_success);
                    ArrayMap<String, String> dnsDetails = (ArrayMap<String, String>) msg.obj;
                    String dnsName = dnsDetails.get(dnsNameKey);
                    String dnsIp = dnsDetails.get(ipKey);
                    dnsCheckMessage.setText(getFormattedText(R.string.dns_check_success, dnsName, dnsIp));
                    // Reveals the second row of the chosen flow: the login-state row for login
                    // checks and the download row for update checks.
                    if (questionType == 1) {
                        FormErrorUtils.show(loginAuthLayout);
                    } else if (questionType == 2) {
                        FormErrorUtils.show(downloadFileTestLayout);
                    }
                    break;
                // DNS检测失败
                case 5:
                    dnsPrompt.setText(R.string.dns_fail);
                    FormErrorUtils.show(dnsImage);
                    dnsImage.setBackgroundResource(R.drawable.img_check_fail);
                    // The failure message is queued, so it runs after this case has finished
                    // writing the DNS text.
                    handler.sendEmptyMessage(3);
                    ArrayMap<String, String> dnsFailDetails = (ArrayMap<String, String>) msg.obj;
                    String dnsNameFail = dnsFailDetails.get(dnsNameKey);
                    String dnsIpFail = dnsFailDetails.get(ipKey);
                    dnsCheckMessage.setText(getFormattedText(R.string.dns_check_fail, dnsNameFail, dnsIpFail));
                    break;
                // 登陆态检测成功
                case 6:
                    // Login-state success occurs only in the login flow, so the login step is used
                    // without testing the type; DNS plus this step gives 50.
                    progress += progressStepLogin;
                    loadingView.setProgress(progress);
                    loginAuthPrompt.setText(R.string.login_auth_prompt_success);
                    FormErrorUtils.show(loginAuthImage);
                    loginAuthImage.setBackgroundResource(R.drawable.img_check_success);
                    ArrayMap<String, String> loginDetails = (ArrayMap<String, String>) msg.obj;
                    String url = loginDetails.get(urlKey);
                    String serverIps = loginDetails.get(remoteIpsKey);
                    loginAuthMessage.setText(getFormattedText(R.string.login_auth_success, url, serverIps));
                    // After login state, the flow continues with the server-connect row.
                    FormErrorUtils.show(serverConnectTestLayout);
                    break;
                // 登陆态检测失败
                case 7:
                    loginAuthPrompt.setText(R.string.login_auth_prompt_fail);
                    FormErrorUtils.show(loginAuthImage);
                    loginAuthImage.setBackgroundResource(R.drawable.img_check_fail);
                    handler.sendEmptyMessage(3);
                    ArrayMap<String, String> loginFailDetails = (ArrayMap<String, String>) msg.obj;
                    String urlFail = loginFailDetails.get(urlKey);
                    String ipsFail = loginFailDetails.get(remoteIpsKey);
                    loginAuthMessage.setText(getFormattedText(R.string.login_auth_fail, urlFail, ipsFail));
                    break;
                // 服务器连接成功
                case 8:
                    // The third login step brings the total to 75.
                    progress += progressStepLogin;
                    loadingView.setProgress(progress);
                    serverConnectTestPrompt.setText(getFormattedText(R.string.server_connect_test_success));
                    FormErrorUtils.show(serverConnectTestImage);
                    serverConnectTestImage.setBackgroundResource(R.drawable.img_check_success);
                    ArrayMap<String, String> connectDetails = (ArrayMap<String, String>) msg.obj;
                    String ip = connectDetails.get(ipKey);
                    String port = connectDetails.get(portKey);
                    serverConnectTestMessage.setText(getFormattedText(R.string.server_connect_success, ip, port));
                    // The delay row is revealed here, and its result ends the login flow.
                    FormErrorUtils.show(netDelayTestLayout);
                    break;
                // 服务器连接失败
                case 9:
                    serverConnectTestPrompt.setText(getFormattedText(R.string.server_connect_test_fail));
                    FormErrorUtils.show(serverConnectTestImage);
                    serverConnectTestImage.setBackgroundResource(R.drawable.img_check_fail);
                    handler.sendEmptyMessage(3);
                    ArrayMap<String, String> connectFailDetails = (ArrayMap<String, String>) msg.obj;
                    String ipFail = connectFailDetails.get(ipKey);
                    String portFail = connectFailDetails.get(portKey);
                    serverConnectTestMessage.setText(getFormattedText(R.string.server_connect_fail, ipFail, portFail));
                    break;
                // 网络延迟检测成功
                case 10:
                    // This case adds no progress step. The completion message 2 is sent after
                    // retryDelayMillis (2000 ms) and sets the bar to 100, so the bar goes from 75
                    // to 100.
                    FormErrorUtils.show(netDelayTestImage);
                    netDelayTestImage.setBackgroundResource(R.drawable.img_check_success);
                    handler.sendEmptyMessageDelayed(2, retryDelayMillis);
                    ArrayMap<String, String> delayDetails = (ArrayMap<String, String>) msg.obj;
                    String delayIp = delayDetails.get(ipKey);
                    String delay = delayDetails.get(delayKey);
                    String packageLoss = delayDetails.get(packageLossKey);

                    netDelayTestMessage.setText(getFormattedText(R.string.net_delay_success, delayIp, delay, packageLoss));
                    break;
                // 网络延迟检测失败
                case 11:
                    netDelayTestPrompt.setText(R.string.net_delay_test_fail);
                    FormErrorUtils.show(netDelayTestImage);
                    netDelayTestImage.setBackgroundResource(R.drawable.img_check_fail);
                    handler.sendEmptyMessage(3);
                    ArrayMap<String, String> delayFailDetails = (ArrayMap<String, String>) msg.obj;
                    String delayIpFail = delayFailDetails.get(ipKey);
                    String delayFail = delayFailDetails.get(delayKey);
                    String packageLossFail = delayFailDetails.get(packageLossKey);
                    // The failure text depends on whether the device has any network at all, so
                    // the message can tell a lost connection apart from a poor one.
                    if (NetworkUtils.isNetworkAvailable(appContext)) {
                        netDelayTestMessage.setText(getFormattedText(R.string.net_delay_fail2, delayIpFail, delayFail, packageLossFail));
                    } else {
                        netDelayTestMessage.setText(getFormattedText(R.string.net_delay_fail1, delayIpFail, delayFail, packageLossFail));
                    }
                    break;
                // 文件下载成功
                case 12:
                    // Second update step, which brings the total to 66 after DNS.
                    progress += progressStepTest;
                    loadingView.setProgress(progress);
                    downloadFileTestPrompt.setText(R.string.download_file_test_success);
                    FormErrorUtils.show(downloadFileTestImage);
                    downloadFileTestImage.setBackgroundResource(R.drawable.img_check_success);
                    // toString needs a non-null message from onSuccess.
                    String downloadSuccess = msg.obj.toString();
                    downloadFileTestMessage.setText(getFormattedText(R.string.download_file_success, downloadSuccess));
                    // After a download, the update flow continues with the cache row.
                    FormErrorUtils.show(cacheTestLayout);
                    break;
                // 文件下载失败
                case 13:
                    downloadFileTestPrompt.setText(R.string.download_file_test_fail);
                    FormErrorUtils.show(downloadFileTestImage);
                    downloadFileTestImage.setBackgroundResource(R.drawable.img_check_fail);
                    handler.sendEmptyMessage(3);
                    String downloadFail = msg.obj.toString();
                    downloadFileTestMessage.setText(getFormattedText(R.string.download_file_fail, downloadFail));
                    break;
                // 缓存检测成功
                case 14:
                    // Third update step gives 99; message 2 posted 2000 ms later sets the bar to
                    // the full 100.
                    progress += progressStepTest;
                    loadingView.setProgress(progress);
                    cacheTestPrompt.setText(R.string.cache_test_success);
                    FormErrorUtils.show(cacheTestImage);
                    cacheTestImage.setBackgroundResource(R.drawable.img_check_success);
                    handler.sendEmptyMessageDelayed(2, retryDelayMillis);
                    String cacheSuccess = msg.obj.toString();
                    cacheTestMessage.setText(getFormattedText(R.string.cache_test_text_success, cacheSuccess));
                    break;
                // 缓存检测失败
                case 15:
                    cacheTestPrompt.setText(R.string.cache_test_fail);
                    FormErrorUtils.show(cacheTestImage);
                    cacheTestImage.setBackgroundResource(R.drawable.img_check_fail);
                    // The cache text is set before the failure message is posted, but message 3
                    // runs later either way because it is queued.
                    String cacheFail = msg.obj.toString();
                    cacheTestMessage.setText(getFormattedText(R.string.cache_test_text_fail, cacheFail));
                    handler.sendEmptyMessage(3);
                    break;
                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * 初始化常见问题解答标签
     *
     * @param tvQuestionSolution 常见问题解答文字视图
     */
    private void showSolutionLink(TextView tvQuestionSolution) {
        // Either result layout may lack the solution child, so a null view is skipped.
        if (tvQuestionSolution != null) {
            // setFlags replaces the paint's whole flag set with the underline flag alone, which
            // draws the text as a link.
            tvQuestionSolution.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvQuestionSolution.setText(getFormattedText(R.string.more_question_solution));
            // Clicking opens the web activity by its class name and passes the FAQ page address in
            // the web_url extra.
            tvQuestionSolution.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity");
                intent.putExtra("web_url", "http://static.example/ops/faq.html");
                startActivity(intent);
            });
        }
    }

    /**
     * 绑定检测结果视图并设置常见问题解答访问链接
     */
    private void bindResultViews() {
        // 登陆检测结果显示
        loginCheckResultRight = (TextView) loginCheckResultLayout.findViewById(R.id.check_result_right);
        // Both result layouts hold children with the same ids, so each lookup is scoped to its own
        // layout instead of the root view.
        loginCheckCommonNumber = (TextView) loginCheckResultLayout.findViewById(R.id.common_number);
        loginQuestionSolution = (TextView) loginCheckResultLayout.findViewById(R.id.more_question_solution);
        // 更新检测结果显示
        updateCheckResultRight = (TextView) updateCheckResultLayout.findViewById(R.id.check_result_right);
        updateQuestionSolution = (TextView) updateCheckResultLayout.findViewById(R.id.more_question_solution);
        updateCheckCommonNumber = (TextView) updateCheckResultLayout.findViewById(R.id.common_number);

        // Both result layouts stay hidden until message 2 or 3 reveals the one for the current
        // question type.
        FormErrorUtils.hide(loginCheckResultLayout);
        FormErrorUtils.hide(updateCheckResultLayout);
        showSolutionLink(loginQuestionSolution);
        showSolutionLink(updateQuestionSolution);
    }

    /**
     * 根据问题类型开启检测任务或者取消检测任务
     *
     * @param questionType 问题类型
     */
    private void toggleCheckTask(int questionType) {
        // checking decides whether this call starts a task or cancels the running one;
        // onCreateView calls it once with checking false, so a task is started.
        if (!checking) {
            AbstractNetCheckAsyncTask asyncTask;
            if (questionType == 1) {
                // The fragment passes itself as the CheckCallback, so the task's results come back
                // through the methods below.
                loginCheckTask = new LoginCheckAsyncTask(activity, game, sdkCfg, gameServer, workOrderId, this);
                asyncTask = loginCheckTask;
                TaskUtils.start(asyncTask);
            } else if (questionType == 2) {
                updateCheckTask = new GameNetCheckTask(activity, game, updateCfg, workOrderId, this);
                asyncTask = updateCheckTask;
                TaskUtils.start(asyncTask);
            }
        } else {
            // The cancel branch drops the reference so that cancelCheckTask finds no task to stop
            // later.
            if (questionType == 1) {
                TaskUtils.cancelTask(loginCheckTask);
                loginCheckTask = null;
            } else if (questionType == 2) {
                TaskUtils.cancelTask(updateCheckTask);
                updateCheckTask = null;
            }
        }
        // The flag flips even when the question type is neither 1 nor 2 and nothing was started or
        // cancelled.
        checking = !checking;
    }

    /**
     * 绑定视图控件
     *
     * @param rootView 根布局视图
     */
    private void findViews(View rootView) {
        // Every view the handler writes to is looked up here, so this must run before any queued
        // message is handled.
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
        dnsPrompt = (TextView) rootView.findViewById(R.id.dns_prompt);
        dnsImage = (ImageView) rootView.findViewById(R.id.dns_img);
        dnsCheckMessage = (TextView) rootView.findViewById(R.id.dns_check_message);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
        loginAuthLayout = (RelativeLayout) rootView.findViewById(R.id.login_auth_layout);
        loginAuthPrompt = (TextView) rootView.findViewById(R.id.login_auth_prompt);
        loginAuthImage = (ImageView) rootView.findViewById(R.id.login_auth_img);
        loginAuthMessage = (TextView) rootView.findViewById(R.id.login_auth_message);
        serverConnectTestLayout = (RelativeLayout) rootView.findViewById(R.id.server_connect_test_layout);
        serverConnectTestPrompt = (TextView) rootView.findViewById(R.id.server_connect_test_prompt);
        serverConnectTestImage = (ImageView) rootView.findViewById(R.id.server_connect_test_img);
        serverConnectTestMessage = (TextView) rootView.findViewById(R.id.server_connect_test_message);

        updateLayout = (LinearLayout) rootView.findViewById(R.id.update_layout);
        netDelayTestLayout = (RelativeLayout) rootView.findViewById(R.id.net_delay_test_layout);
        netDelayTestPrompt = (TextView) rootView.findViewById(R.id.net_delay_test_prompt);
        netDelayTestImage = (ImageView) rootView.findViewById(R.id.net_delay_test_img);
        netDelayTestMessage = (TextView) rootView.findViewById(R.id.net_delay_test_message);
        downloadFileTestLayout = (RelativeLayout) rootView.findViewById(R.id.download_file_test_layout);
        downloadFileTestPrompt = (TextView) rootView.findViewById(R.id.download_file_test_prompt);
        downloadFileTestImage = (ImageView) rootView.findViewById(R.id.download_file_test_img);
        downloadFileTestMessage = (TextView) rootView.findViewById(R.id.download_file_test_message);
        cacheTestLayout = (RelativeLayout) rootView.findViewById(R.id.cache_test_layout);
        cacheTestPrompt = (TextView) rootView.findViewById(R.id.cache_test_prompt);
        cacheTestImage = (ImageView) rootView.findViewById(R.id.cache_test_img);
        cacheTestMessage = (TextView) rootView.findViewById(R.id.cache_test_message);
        // These two layouts must be found here because bindResultViews reads their children right
        // afterwards.
        loginCheckResultLayout = (RelativeLayout) rootView.findViewById(R.id.login_check_result_prompt);
        updateCheckResultLayout = (RelativeLayout) rootView.findViewById(R.id.update_check_result_prompt);
    }

    /**
     * 取消检测任务
     *
     * @param questionType 问题类型
     */
    private void cancelCheckTask(int questionType) {
        // Only the task of the current type is touched. A login task is released and an update
        // task is stopped, and only while it has not finished. The fields and the checking flag
        // are left as they are.
        if (questionType == 1) {
            if (loginCheckTask != null && !loginCheckTask.isFinished()) {
                loginCheckTask.release();
            }
            // Returning here keeps a login check from also testing the update task.
            return;
        }
        if (questionType == 2) {
            if (updateCheckTask != null && !updateCheckTask.isFinished()) {
                updateCheckTask.stop();
            }
        }
    }

    /**
     * 格式化输出文本
     *
     * @param stringRes 文本资源id
     * @param args      文本参数
     * @return 格式化后的文本
     */
    public Spanned getFormattedText(int stringRes, Object... args) {
        // getString puts the arguments into the resource string first and Html.fromHtml parses the
        // result, so resource strings can carry markup such as bold tags, and any markup inside
        // the arguments is parsed too.
        return Html.fromHtml(getString(stringRes, args));
    }

    @Override
    public void onNetworkError() {
        // Goes through the handler like every other callback, so the dialog is built on the
        // handler's thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int viewId) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one for
        // each step.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = viewId;
        handler.sendMessage(msg);
    }

    @Override
    public void onResult(String cdnIp) {
        System.out.println("");
        // Clearing the flag means a later toggleCheckTask call would start a new task instead of
        // cancelling.
        checking = false;
    }

    @Override
    public void onMessage(String name, String ip, boolean result) {
        // The name and IP go into the map whatever the outcome, so the failure text can show them
        // too.
        Message msg = Message.obtain();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(dnsNameKey, name);
        arrayMap.put(ipKey, ip);
        msg.obj = arrayMap;

        // A DNS result counts as a success only when the flag is true and both name and IP are
        // non-empty; for example, result true with an empty IP is handled as failure case 5.
        if (result && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(ip)) {
            msg.what = 4;
        } else {
            msg.what = 5;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onDetails(String url, boolean result, List<String> remoteIps) {
        Message msg = Message.obtain();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(urlKey, url);
        // When there are no addresses the key is never put, so the handler passes null for it into
        // the formatted text.
        if (remoteIps != null && remoteIps.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String ip : remoteIps) {
                builder.append(ip).append(", ");
            }
            // Each address is followed by ", ", so the last two characters are cut off; for
            // example, a list with A and B gives "A, B, ", which becomes "A, B".
            arrayMap.put(remoteIpsKey, builder.toString().substring(0, builder.length() - 2));
        }
        msg.obj = arrayMap;
        msg.what = result ? 6 : 7;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(boolean result, String message) {
        Message msg = Message.obtain();
        // Download results map to 12 and 13; the message text is shown in either case.
        msg.what = result ? 12 : 13;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(boolean result, String ip, String port) {
        Message msg = Message.obtain();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(ipKey, ip);
        arrayMap.put(portKey, port);
        msg.obj = arrayMap;
        // Server-connect results map to 8 and 9, with IP and port in the map.
        msg.what = result ? 8 : 9;
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish(boolean result, String ip, String averageDelay, String packageLoss) {
        Message msg = Message.obtain();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(ipKey, ip);
        arrayMap.put(delayKey, averageDelay);
        arrayMap.put(packageLossKey, packageLoss);
        msg.obj = arrayMap;
        // Delay results map to 10 and 11; the average delay and packet loss are passed on as
        // strings, unchanged.
        msg.what = result ? 10 : 11;
        handler.sendMessage(msg);
    }

    @Override
    public void onStatus(boolean result, String message) {
        Message msg = Message.obtain();
        // Cache results map to 14 and 15.
        msg.what = result ? 14 : 15;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or the cast throws; the application context is
        // kept separately for network queries.
        activity = (Activity) context;
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so activity is already set when the client is built; the
        // null check keeps an existing client if onCreate runs again on the same instance.
        if (checkHelper == null) {
            checkHelper = new OpsApiClient(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_net_check_result, null, false);
        // The arguments bundle must have been set before the fragment is shown, because it is read
        // here without a null check.
        Bundle argBundle = getArguments();
        questionType = argBundle.getInt("QUESTION_TYPE");
        sdkCfg = argBundle.getParcelable("SDKCFG");
        updateCfg = argBundle.getParcelable("UPDATECFG");
        game = argBundle.getParcelable("SELECT_GAME");
        gameServer = argBundle.getParcelable("PARAM_SELECT_GAME_SERVER");
        workOrderId = argBundle.getInt("PARAM_WORK_ORDERID");
        // The task starts before onViewCreated binds the views, which is why every callback goes
        // through the handler instead of touching views directly.
        toggleCheckTask(questionType);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running task so it does not keep reporting to a fragment whose views are gone.
        cancelCheckTask(questionType);
        // A null token removes every pending message, including a completion message 2 still
        // delayed by retryDelayMillis.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An animated value of 1 means the animation has completed, so it is stopped instead of
        // resumed; a value of 0 means it never started, and it is left alone.
        if (loadingView != null && loadingView.getAnimatedValue() == 1f) {
            loadingView.stopAnimation();
        } else if (loadingView != null && loadingView.getAnimatedValue() > 0f) {
            loadingView.resumeAnimation();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before bindResultViews, because the latter reads children of the
        // result layouts that findViews sets.
        findViews(view);
        bindResultViews();

        // Only the section for the current question type is shown; for any other value both
        // sections keep their layout visibility.
        if (questionType == 1) {
            FormErrorUtils.hide(updateLayout);
            FormErrorUtils.show(loginLayout);
        } else if (questionType == 2) {
            FormErrorUtils.show(updateLayout);
            FormErrorUtils.hide(loginLayout);
        }
    }
}
