/*
 * Collects a support work order (account, phone, game, server, question type and description),
 * validates it, then submits it and passes the result to the host NetCheckActivity. The lifecycle
 * sets things up in order: onAttach stores the host, onCreate builds the API client and reads the
 * user id, onCreateView inflates the layout and checks the network, and onViewCreated binds views,
 * builds pickers, wires listeners and starts loading the game list. Choosing a game starts a
 * server search. The check button runs validateInput, then fetches a per-game config chosen by
 * question type; only a successful config response calls submitWorkOrder. The background tasks
 * share fragment fields such as selectedGame, selectedServer, sdkConfig, gameUpdateConfig and
 * questionTypeId, and read them on the UI thread in onPostExecute.
 */
package com.sellemex.result;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sellemex.NetCheckActivity;
import com.sellemex.api.NetworkHelper;
import com.sellemex.api.OpsApiClient;
import com.sellemex.asynctask.PriorityAsyncTask;
import com.sellemex.bean.GameBean;
import com.sellemex.bean.GameServerBean;
import com.sellemex.bean.GameUpdateCfgBean;
import com.sellemex.bean.QuestionBean;
import com.sellemex.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;
import com.sellemex.common.AppVersion;
import com.sellemex.common.DebouncedClickListener;
import com.sellemex.utils.ChineseLengthFilter;
import com.sellemex.utils.FormErrorUtils;
import com.sellemex.utils.KeyboardUtils;
import com.sellemex.utils.StringUtils2;
import com.sellemex.utils.TaskUtils;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.netcheck.R;

import java.util.ArrayList;

/**
 * Raw PriorityAsyncTask subclasses below pass Object arrays and cast results to ResponseBean,
 * which is why unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class WorkOrderInputFragment extends Fragment {
    /**
     * Set in onAttach and used for pickers and toasts; it is later cast to NetCheckActivity when a
     * submission succeeds.
     */
    protected Activity activity;
    protected Context appContext;
    /**
     * Created in onCreate; every task calls it from doInBackground, so all network requests go
     * through this client.
     */
    private OpsApiClient repository;
    private TextView accountTextView;
    private EditText accountEdit;
    private TextView accountFormatError;
    private EditText phoneEdit;
    private TextView gameNameView;
    private EditText serverNameEdit;
    private ImageView serverSearchIcon;
    private TextView questionView;
    private EditText questionDescribeEdit;
    private TextView questionDescribeCount;
    private TextView phoneFormatError;
    private Button checkButton;
    /**
     * Stays null until a question type is picked, so questionView shows empty text and
     * validateInput rejects the form.
     */
    private String questionTypeName;
    /**
     * One-based id equal to the picker index plus one; 0 means no type chosen yet, and the check
     * button acts only for ids 1 and 2.
     */
    private int questionTypeId;
    /**
     * Null until GameListTask succeeds; the game picker callback indexes into it with the chosen
     * position.
     */
    private java.util.List<GameBean> games;
    /**
     * Read from the "user_id" argument; when present the account is shown read-only and sent as
     * the name instead of the edit text.
     */
    private String userId;

    /**
     * Filled by SdkConfigTask before submission and forwarded to the result screen for question
     * type 1.
     */
    private SdkConfig sdkConfig;
    /**
     * Filled by GameUpdateConfigTask before submission and forwarded for question type 2; it may
     * be null if the response had code 0 but no result.
     */
    private GameUpdateCfgBean gameUpdateConfig;

    private OptionsPickerView<GameBean> gamePicker;
    /**
     * Rebuilt on every successful server search, so its options always match the latest result
     * list.
     */
    private OptionsPickerView<String> serverPicker;
    private OptionsPickerView<String> questionTypePicker;

    private int workOrderId;
    private boolean resumed;
    /**
     * Starts true and is changed only by the description filter callbacks; validateInput returns
     * it as the final check.
     */
    private boolean descriptionValid = true;
    /**
     * Kept so that submitWorkOrder can refuse to start a second request while one is still
     * running.
     */
    private WorkOrderInputFragment.SubmitWorkOrderTask submitTask;
    private GameBean selectedGame;
    /**
     * Set only by the server picker callback and reset to null whenever a new game is picked, so
     * typed text alone never counts as a chosen server.
     */
    private GameServerBean selectedServer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before pickers and listeners use them, and gamePicker must exist
        // before loadGames, because GameListTask.onPostExecute calls gamePicker.setPicker.
        this.bindViews(view);
        this.setupPickers();
        this.bindListeners();
        this.loadGames();
    }

    private void setupPickers() {

        // 账号输入模式（编辑模式还是显示模式）
        if (userId != null) {
            accountTextView.setVisibility(View.VISIBLE);
            accountTextView.setText(userId);
            accountEdit.setVisibility(View.GONE);
        } else {
            accountTextView.setVisibility(View.GONE);
            accountEdit.setVisibility(View.VISIBLE);
        }

        // 游戏选择
        this.gamePicker = new OptionsPickerBuilder(this.activity, (options1, option2, options3, v) -> {
            gameNameView.setText(games.get(options1).getGameName());
            selectedGame = games.get(options1);
            selectedServer = null;
            serverNameEdit.setText("");
            searchServer();
        })
                // 标题
                .setTitleText(getString(R.string.title_game_name))
                .build();

        // Question names keep the order of QuestionBean.questions, so picker index i maps to type
        // id i+1. For example, the second entry gives questionTypeId 2 and leads to the
        // game-update-config path on submit.
        final java.util.List<QuestionBean> questionBeans = QuestionBean.questions;
        final java.util.List<String> questionNames = new ArrayList<>(questionBeans.size());
        for (QuestionBean questionBean : questionBeans) {
            questionNames.add(questionBean.getQuestionDesc());
        }
        this.questionTypePicker = new OptionsPickerBuilder(this.activity, (options1, option2, options3, v) -> {
            questionTypeId = options1 + 1;
            questionTypeName = questionNames.get(options1);
            questionView.setText(questionTypeName);
        })
                .setTitleText(getString(R.string.title_question_type))
                .build();
        questionTypePicker.setPicker(questionNames);
        questionView.setText(questionTypeName);
    }

    private void bindViews(View view) {
        accountTextView = view.findViewById(R.id.accountTextView);
        accountEdit = view.findViewById(R.id.accountEditText);
        accountFormatError = view.findViewById(R.id.account_format_error);

        phoneEdit = view.findViewById(R.id.phoneEditText);
        gameNameView = view.findViewById(R.id.gameName);
        serverNameEdit = view.findViewById(R.id.server_name);
        serverSearchIcon = view.findViewById(R.id.server_search);
        questionView = view.findViewById(R.id.question);
        questionDescribeEdit = view.findViewById(R.id.question_describe);
        questionDescribeCount = view.findViewById(R.id.question_describe_left);
        phoneFormatError = view.findViewById(R.id.phone_format_error);

        checkButton = view.findViewById(R.id.check);
    }

    /**
     * Debounced handler shared by the game label, question label, check button and search icon; it
     * picks the action from the clicked view id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.gameName) {
                // The soft keyboard is hidden first so it does not cover the bottom picker.
                KeyboardUtils.hideKeyboard(gameNameView);
                gamePicker.show();
            } else if (viewId == R.id.question) {
                KeyboardUtils.hideKeyboard(questionView);
                questionTypePicker.show();
            } else if (viewId == R.id.check) {

                if (validateInput()) {

                    // Type 1 needs the SDK config and type 2 needs the game update config before
                    // submitting. Each path checks the network first, and submission happens only
                    // in the config task's success callback.
                    if (questionTypeId == 1) {
                        boolean hasNetwork = NetworkHelper.getInstance(appContext).isNetworkAvailable();
                        if (hasNetwork) {
                            fetchSdkConfig();
                        } else {
                            Toast.makeText(activity, getString(R.string.netcheck_ops_error), Toast.LENGTH_LONG).show();
                        }
                    } else if (questionTypeId == 2) {
                        boolean hasNetwork = NetworkHelper.getInstance(appContext).isNetworkAvailable();
                        if (hasNetwork) {
                            fetchGameUpdateConfig();
                        } else {
                            Toast.makeText(activity, getString(R.string.netcheck_ops_error), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } else if (viewId == R.id.server_search) {
                searchServer();
            }

        }
    };

    private void bindListeners() {
        this.checkButton.setOnClickListener(clickListener);
        this.gameNameView.setOnClickListener(clickListener);
        this.questionView.setOnClickListener(clickListener);
        this.serverSearchIcon.setOnClickListener(clickListener);
        // The description is limited to the 0 to 60 range enforced by ChineseLengthFilter. Each
        // callback acts only when descriptionValid actually changes, so the background, error
        // label or toast is updated once per transition rather than on every keystroke.
        InputFilter[] filters = {new ChineseLengthFilter(activity, 0, 60, new ChineseLengthFilter.FilterListener() {
            @Override
            public void onAccept() {
                if (!descriptionValid) {
                    descriptionValid = true;
                    questionDescribeEdit.setBackgroundResource(R.drawable.bg_net_check_input);
                    FormErrorUtils.hideError(questionDescribeCount);
                }
            }

            @Override
            public void onReject() {
                if (descriptionValid) {
                    descriptionValid = false;
                    questionDescribeEdit.setBackgroundResource(R.drawable.bg_net_check_input_error);
                    FormErrorUtils.showError(questionDescribeCount);
                }
            }

            @Override
            public void onInvalidChar() {
                // An invalid character marks the description invalid and shows a toast but leaves
                // the background unchanged; a later accepted edit restores the valid state.
                if (descriptionValid) {
                    descriptionValid = false;
                    ToastUtils.getInstance().showText(getString(R.string.check_question_description), true);
                }
            }
        })};
        this.questionDescribeEdit.setFilters(filters);
    }

    private void loadGames() {
        TaskUtils.execute(new GameListTask());
    }

    /**
     * The icon animates on every call, even when no game is selected. With a game selected, the
     * current edit text becomes the search term, and empty text means all servers.
     */
    private void searchServer() {
        FormErrorUtils.animateIcon(serverSearchIcon);

        if (selectedGame == null) {
            ToastUtils.getInstance().showText("", true);
            return;
        }

        queryServerList(serverNameEdit.getText().toString());
    }

    private void fetchGameUpdateConfig() {
        // Reached only after validateInput passes; its game-name check succeeds once the game
        // picker has set both the label and selectedGame, and the id is sent as the task's single
        // parameter.
        TaskUtils.execute(new GameUpdateConfigTask(), new Integer[]{selectedGame.getId()});
    }

    private void fetchSdkConfig() {
        TaskUtils.execute(new SdkConfigTask(), new Integer[]{selectedGame.getId()});
    }

    /**
     * Builds the request from current form state. The name comes from userId when present,
     * otherwise from a non-empty account field. Phone and description are added only when
     * non-empty. Game id and server name become empty strings when nothing is selected, and device
     * brand and model come from Build.
     */
    private void submitWorkOrder() {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        if (userId != null) {
            paramMap.put("name", userId);
        } else if (!TextUtils.isEmpty(accountEdit.getText().toString())) {
            paramMap.put("name", accountEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            paramMap.put("phoneNumber", phoneEdit.getText().toString());
        }
        paramMap.put("phoneBrand", android.os.Build.BRAND);
        paramMap.put("phoneModel", android.os.Build.MODEL);
        paramMap.put("gameId", this.selectedGame != null ? String.valueOf(selectedGame.getId()) : "");
        // The server name sent is the one from the picked GameServerBean, not the edit text, which
        // may have been edited since.
        paramMap.put("serverName", this.selectedServer != null ? selectedServer.getServerName() : "");
        paramMap.put("", AppVersion.version);
        paramMap.put("questionType", String.valueOf(questionTypeId));
        if (!TextUtils.isEmpty(questionDescribeEdit.getText().toString())) {
            paramMap.put("questionDesc", questionDescribeEdit.getText().toString());
        }
        // A new request starts only if none exists or the previous one has FINISHED; a click
        // during a running submission is dropped without feedback.
        if (submitTask == null || submitTask.getStatus() == PriorityAsyncTask.Status.FINISHED) {
            boolean hasNetwork = NetworkHelper.getInstance(appContext).isNetworkAvailable();
            if (hasNetwork) {
                submitTask = new SubmitWorkOrderTask(paramMap);
                TaskUtils.execute(submitTask);
            } else {
                ToastUtils.getInstance().showText(getString(R.string.netcheck_ops_error), true);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Empty phone, game, server text
     * and question each show a toast. Next, a picked server is required, then an account length of
     * at most 50 and a valid phone format, which mark their fields on error. Example: typing a
     * server name without picking from the list passes the text check but fails on selectedServer
     * being null.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.getInstance().showText(getString(R.string.phone_no_empty), true);
            return false;
        }

        if (TextUtils.isEmpty(gameNameView.getText().toString())) {
            ToastUtils.getInstance().showText(getString(R.string.game_no_empty), true);
            return false;
        }

        if (TextUtils.isEmpty(serverNameEdit.getText().toString())) {
            ToastUtils.getInstance().showText(getString(R.string.server_no_empty), true);
            return false;
        }

        if (selectedServer == null || TextUtils.isEmpty(selectedServer.getServerName())) {
            ToastUtils.getInstance().showText(getString(R.string.select_right_game_server), true);
            return false;
        }

        if (TextUtils.isEmpty(questionView.getText().toString())) {
            ToastUtils.getInstance().showText(getString(R.string.question_no_empty), true);
            return false;
        }

        // A valid account or phone restores the normal background and hides the error label,
        // clearing any mark left by an earlier failed attempt.
        if (accountEdit.getText().toString().length() > 50) {
            accountEdit.setBackgroundResource(R.drawable.bg_net_check_input_error);
            FormErrorUtils.showError(accountFormatError);
            return false;
        } else {
            accountEdit.setBackgroundResource(R.drawable.bg_net_check_input);
            FormErrorUtils.hideError(accountFormatError);
        }

        if (!StringUtils2.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.setBackgroundResource(R.drawable.bg_net_check_input_error);
            FormErrorUtils.showError(phoneFormatError);
            return false;
        } else {
            phoneEdit.setBackgroundResource(R.drawable.bg_net_check_input);
            FormErrorUtils.hideError(phoneFormatError);
        }

        return descriptionValid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity or this cast throws; the application context is what
        // NetworkHelper lookups use on clicks.
        this.activity = (Activity) context;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor because it needs the activity stored in
        // onAttach.
        this.repository = new OpsApiClient(activity);
        if (getArguments() != null) {
            userId = getArguments().getString("user_id", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The network check runs during view creation on the UI thread; failure only shows a
        // toast, and the view is returned either way.
        View contentView = inflater.inflate(R.layout.fragment_net_check_input, null, false);
        boolean hasNetwork = NetworkHelper.getInstance(activity).ensureNetwork(activity, 3000);
        if (!hasNetwork) {
            Toast.makeText(activity, getString(R.string.netcheck_network_error), Toast.LENGTH_LONG).show();
        }
        return contentView;
    }

    private void queryServerList(String serverName) {
        TaskUtils.execute(new ServerSearchTask(), new String[]{serverName});
    }

    class SubmitWorkOrderTask extends PriorityAsyncTask<Void, Void, ResponseBean<Integer>> {
        private java.util.Map<String, String> params;

        public SubmitWorkOrderTask(java.util.Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected ResponseBean<Integer> doInBackground(Void... voids) {
            // With null params nothing is sent and onPostExecute treats the null result as a
            // failure.
            if (params != null) {
                return repository.orderAdd(params);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseBean<Integer> responseBean) {
            // The response can arrive after the fragment is detached, when getString and view
            // access would fail, so the result is then ignored.
            if (!isAdded()) {
                return;
            }
            // A non-null result is the new work order id. The bundle gathers the inputs, the
            // config matching the question type, the game, the server and the id, and the host
            // switches to the result fragment. On failure a toast is shown and the check button is
            // made clickable again.
            if (responseBean != null && responseBean.getResult() != null) {
                workOrderId = responseBean.getResult();
                Bundle params = new Bundle();
                params.putInt("QUESTION_TYPE", questionTypeId);
                if (!TextUtils.isEmpty(questionDescribeEdit.getText().toString())) {
                    params.putString("PARAM_QUESTION_DESC", questionDescribeEdit.getText().toString());
                }
                params.putString("PARAM_PHONE_NUMBER", phoneEdit.getText().toString());
                if (questionTypeId == 1) {
                    params.putParcelable("SDKCFG", sdkConfig);
                } else if (questionTypeId == 2) {
                    params.putParcelable("UPDATECFG", gameUpdateConfig);
                }
                params.putParcelable("SELECT_GAME", selectedGame);
                params.putParcelable("PARAM_SELECT_GAME_SERVER", selectedServer);
                params.putInt("PARAM_WORK_ORDERID", workOrderId);
                ((NetCheckActivity) activity).showNetResultFragment(params);
            } else {
                ToastUtils.getInstance().showText("生成工单失败！", true);
                checkButton.setClickable(true);
            }
        }
    }

    /**
     * Raw-typed task whose first parameter is the boxed game id, unboxed by the int cast in
     * requestSdkConfig.
     */
    private class SdkConfigTask extends PriorityAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return this.requestSdkConfig(objects);
        }

        protected void onSdkConfigResult(ResponseBean<SdkConfig> result) {
            // Submission goes ahead only with code 0 and a non-null config; any other outcome
            // shows a toast and nothing is sent.
            if (result != null && result.getCode() == 0 && result.getResult() != null) {
                sdkConfig = result.getResult();
                submitWorkOrder();
            } else {
                ToastUtils.getInstance().showText("", true);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onSdkConfigResult((ResponseBean) result);
        }

        protected ResponseBean<SdkConfig> requestSdkConfig(Object... params) {
            ResponseBean<SdkConfig> result = null;
            if (params != null && params.length > 0) {
                int gameId = (int) params[0];
                result = repository.getSdk(gameId);
            }
            return result;
        }
    }

    private class GameUpdateConfigTask extends PriorityAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestGameUpdateConfig(objects);
        }

        protected void onGameUpdateConfigResult(ResponseBean<GameUpdateCfgBean> result) {
            // Unlike the SDK path, code 0 alone is enough, so a null config can be stored and
            // submitted. On failure the server's message is shown when it has one.
            if (result != null && result.getCode() == 0) {
                WorkOrderInputFragment.this.gameUpdateConfig = result.getResult();
                submitWorkOrder();
            } else {
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.getInstance().showText(result.getMessage(), true);
                } else {
                    ToastUtils.getInstance().showText("", true);
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onGameUpdateConfigResult((ResponseBean) result);
        }

        protected ResponseBean<GameUpdateCfgBean> requestGameUpdateConfig(Object... params) {
            ResponseBean<GameUpdateCfgBean> result = null;
            if (params != null && params.length > 0) {
                int gameId = (int) params[0];
                result = repository.getGameUpdate(gameId);
            }
            return result;
        }
    }

    private class ServerSearchTask extends PriorityAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestServers(objects);
        }

        protected void onServerListResult(ResponseBean<java.util.List<GameServerBean>> result) {
            // There are three outcomes. A non-empty list opens a picker at once. A null result or
            // non-zero code shows a network error and clears the field. Code 0 with no servers
            // shows a no-result toast and clears the field only if it has text.
            if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                final java.util.List<GameServerBean> servers = result.getResult();
                final java.util.List<String> serverNames = new ArrayList<>(servers.size());
                for (GameServerBean server : servers) {
                    serverNames.add(server.getServerName());
                }

                // The picker is rebuilt on each search, and its callback closes over this search's
                // lists, so the chosen index maps to the same server and name.
                serverPicker = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
                    selectedServer = servers.get(options1);
                    serverNameEdit.setText(serverNames.get(options1));
                })
                        .setTitleText(getString(R.string.title_server_name))
                        .build();
                serverPicker.setPicker(serverNames);
                serverPicker.show();
            } else if (result == null || result.getCode() != 0) {
                ToastUtils.getInstance().showResource(R.string.netcheck_network_error, true);
                serverNameEdit.setText("");
            } else {
                ToastUtils.getInstance().showText(getString(R.string.query_server_no_result), true);
                if (!TextUtils.isEmpty(serverNameEdit.getText().toString())) {
                    serverNameEdit.setText("");
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Skips all view and resource work once the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            onServerListResult((ResponseBean) result);
        }

        protected ResponseBean<java.util.List<GameServerBean>> requestServers(Object... params) {
            ResponseBean<java.util.List<GameServerBean>> result = null;
            if (params != null && params.length > 0) {
                String serverName = (String) params[0];
                // selectedGame is read on the background thread; searchServer only starts this
                // task when it is non-null.
                if (TextUtils.isEmpty(serverName)) {
                    result = repository.queryAllGameServer(selectedGame.getId(), AppVersion.version);
                } else {
                    result = repository.queryGameServer(serverName, selectedGame.getId(), AppVersion.version);
                }
            }
            return result;
        }

    }

    private class GameListTask extends PriorityAsyncTask<Void, Void, ResponseBean<java.util.List<GameBean>>> {
        @Override
        protected ResponseBean<java.util.List<GameBean>> doInBackground(Void... voids) {
            return repository.getOnlineGame();
        }

        @Override
        protected void onPostExecute(ResponseBean<java.util.List<GameBean>> result) {
            // A non-empty list fills the game picker. Code 100 reports a missing game and closes
            // the activity after 3000 ms. A null result or any other non-zero code reports a
            // network error and closes likewise. Code 0 with an empty list changes nothing, and
            // the picker stays empty.
            if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                games = result.getResult();
                gamePicker.setPicker(games);
            } else if (result != null && result.getCode() == 100) {
                ToastUtils.getInstance().showResource(R.string.game_not_exist, true);
                NetworkHelper.getInstance(activity).finishActivityAfter(activity, 3000);
            } else if (result == null || result.getCode() != 0) {
                ToastUtils.getInstance().showResource(R.string.netcheck_network_error, true);
                NetworkHelper.getInstance(activity).finishActivityAfter(activity, 3000);
            }
        }
    }
}
