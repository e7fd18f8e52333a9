/*
 * Dialog that lets the user pick a game server and then a role on it, and activates a game pack
 * for an order with that pair. onCreate reads the arguments from newInstance, onCreateDialog
 * inflates and binds the layout, and onCreateView builds the two pickers, which starts the server
 * request. Picking a server requests its roles and resets the role choice; confirm checks both
 * ids, maps gameId through GameCache and calls the presenter. The presenter reports back through
 * ActivateView: the lists fill the pickers, and a successful activation posts a Sentinel event and
 * closes the dialog.
 */
package com.tortatix.pwrd.game.ui.game.activate;

import com.tortatix.pwrd.game.model.Sentinel;
import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.mvp.MvpViewHelper;
import com.tortatix.pwrd.game.bean.appserver.GameRoleBean;
import com.tortatix.pwrd.game.bean.appserver.GameServerBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活游戏礼包
 */
public class ActivateGamePacksDialog extends DialogFragment implements ActivateView {
  @BindView(R.id.tv_server_name) TextView tvServerName;
  @BindView(R.id.tv_role_name) TextView tvRoleName;

  private OptionsPickerView<GameServerBean> serverPicker; // 服务器选择器
  private OptionsPickerView<GameRoleBean> rolePicker; // 角色选择器

  /**
   * Both lists start with a placeholder entry at index 0 that has only a name set; loaded items
   * are appended after it, so picker positions index these lists directly.
   */
  private List<GameServerBean> servers = new ArrayList<>();
  private List<GameRoleBean> roles = new ArrayList<>();
  private int gameId;
  private String orderNo;
  private String keyCode;
  private ActivateGamePacksPresenter presenter;
  /**
   * Null until a real server or role is picked; confirm will not proceed while either one is null.
   */
  private String serverId;
  private String roleId;

  /**
   * These argument keys must match the ones onCreate reads.
   */
  public static ActivateGamePacksDialog newInstance(int gameId, String orderNo, String code) {
    ActivateGamePacksDialog instance = new ActivateGamePacksDialog();
    Bundle args = new Bundle();
    args.putInt("evdavan_game_id", gameId);
    args.putString("order_no", orderNo);
    args.putString("key_code", code);
    instance.setArguments(args);
    return instance;
  }

  @OnClick(R.id.server_select_layout) public void showServerPicker() {
    serverPicker.d();
  }

  @OnClick(R.id.role_select_layout) public void showRolePicker() {
    rolePicker.d();
  }

  @OnClick({R.id.cancel, R.id.close}) public void close() {
    dismiss();
  }

  /**
   * The server is checked before the role, so when neither is picked only the server prompt
   * appears.
   */
  @OnClick(R.id.confirm) public void confirm() {
    if (serverId == null) {
      ToastUtils.showMessage(getString(R.string.please_select_server));
    } else if (roleId == null) {
      ToastUtils.showMessage(getString(R.string.please_select_role));
    } else {
      // Looks up tortatixGameId from gameId. A result of -1 means no match, and then nothing is
      // sent.
      int tortatixGameId = GameCache.getInstance().getTortatixGameId(String.valueOf(gameId));
      if (tortatixGameId != -1) {
        presenter.activatePack(orderNo, tortatixGameId, serverId, roleId, keyCode);
      }
    }
  }

  @Override public void showServers(List<GameServerBean> list) {
    // Appends after the placeholder: with the placeholder and 3 loaded servers, picker position 2
    // is the second server.
    servers.addAll(list);
    serverPicker.a(servers);
  }

  @Override public void showRoles(List<GameRoleBean> list) {
    // Appends to the list that resetRoles left holding only the placeholder, then passes the list
    // to the role picker again.
    roles.addAll(list);
    rolePicker.a(roles);
  }

  /** The orders list reloads (Sentinel) and the dialog closes. */
  @Override public void onPackActivated() {
    // Pairs with the showLoading call in the presenter's activatePack.
    hideLoading();
    EventBus.getDefault().post(new Sentinel());
    dismiss();
  }

  @Override public void showLoading() {
    MvpViewHelper.showLoading(this);
  }

  @Override public void hideLoading() {
    MvpViewHelper.dismissDialog(this);
  }

  @Override public void showErrorCode(int code) {
    MvpViewHelper.showCode(this, code);
  }

  @Override public void showErrorMessage(String error) {
    MvpViewHelper.showToast(this, error);
  }

  /**
   * Views are bound here, so tvServerName and tvRoleName exist before onCreateView builds the
   * pickers.
   */
  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // 获取布局填充器
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    View view = inflater.inflate(R.layout.dialog_role, null);
    ButterKnife.bind(this, view);

    builder.setView(view);
    return builder.create();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // DialogFragment runs this after onCreateDialog, so getDialog() is already available; a
    // ColorDrawable of 0 makes the window background transparent.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

    // Picker setup uses presenter and gameId, which onCreate has already set.
    initServerPicker();
    initRolePicker();

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments, gameId stays 0 and orderNo and keyCode stay null.
    if (getArguments() != null) {
      gameId = getArguments().getInt("evdavan_game_id");
      orderNo = getArguments().getString("order_no");
      keyCode = getArguments().getString("key_code");
    }
    presenter = new ActivateGamePacksPresenter(this);
  }

  private void initServerPicker() {
    // loadRoles requests the server list for gameId; the result arrives in showServers.
    presenter.loadRoles(gameId);
    GameServerBean gameServerBean = new GameServerBean();
    gameServerBean.setServerName(getString(R.string.select_server));
    servers.add(gameServerBean);

    serverPicker =
        new OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
          // serverId always takes the chosen entry's id, so choosing the placeholder replaces an
          // earlier pick with the placeholder's id.
          serverId = servers.get(options1).getServerId();
          tvServerName.setText(servers.get(options1).getServerName());
          // 返回的分别是三个级别的选中位置
          if (serverId != null) {
            presenter.loadServers(gameId, serverId);
            resetRoles();
            roleId = null;
            tvRoleName.setText(getString(R.string.select_role));
            tvServerName.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.role_dialog_selected_text_color));
          }
        }).a(getString(R.string.select_server))
            .d(ContextCompat.getColor(getActivity(), R.color.picker_view_title_color))
            .c(ContextCompat.getColor(getActivity(), R.color.picker_view_title_bg_color))
            .b(ContextCompat.getColor(getActivity(), R.color.picker_view_cancel_color))
            .a(ContextCompat.getColor(getActivity(), R.color.picker_view_submit_color))
            .e(ContextCompat.getColor(getActivity(), R.color.picker_view_divider_color))
            .a(true)
            .b(true)
            .a();
    // The list holds only the placeholder until showServers appends to it and passes it again.
    serverPicker.a(servers);

    // 修改选择器宽度
    Dialog dialog = serverPicker.k();
    // When the picker has its own dialog, it is stretched to full width with zero side margins,
    // anchored at the bottom and given the slide animation; a null dialog keeps the default
    // layout.
    if (dialog != null) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
      params.leftMargin = 0;
      params.rightMargin = 0;
      serverPicker.j().setLayoutParams(params);
      Window dialogWindow = dialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
      }
    }
  }

  private void initRolePicker() {
    // Seeds roles with the placeholder before the picker is built, so the picker never starts from
    // an empty list.
    resetRoles();
    rolePicker = new OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
      // 返回的分别是三个级别的选中位置
      roleId = roles.get(options1).getRoleId();
      if (roleId != null) {
        tvRoleName.setText(roles.get(options1).getRoleName());
        tvRoleName.setTextColor(
            ContextCompat.getColor(getActivity(), R.color.role_dialog_selected_text_color));
      }
    }).a(getString(R.string.select_role))
        .d(ContextCompat.getColor(getActivity(), R.color.picker_view_title_color))
        .c(ContextCompat.getColor(getActivity(), R.color.picker_view_title_bg_color))
        .b(ContextCompat.getColor(getActivity(), R.color.picker_view_cancel_color))
        .a(ContextCompat.getColor(getActivity(), R.color.picker_view_submit_color))
        .e(ContextCompat.getColor(getActivity(), R.color.picker_view_divider_color))
        .a(true)
        .b(true)
        .a();
    rolePicker.a(roles);

    // 修改选择器宽度
    Dialog dialog = rolePicker.k();
    // Same full-width, bottom-anchored layout as the server picker.
    if (dialog != null) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
      params.leftMargin = 0;
      params.rightMargin = 0;
      rolePicker.j().setLayoutParams(params);
      Window dialogWindow = dialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
      }
    }
  }

  /**
   * Leaves exactly one entry, the select-role placeholder; called at setup and after each new
   * server pick.
   */
  private void resetRoles() {
    roles.clear();
    GameRoleBean gameRoleBean = new GameRoleBean();
    gameRoleBean.setRoleName(getString(R.string.select_role));
    roles.add(gameRoleBean);
  }
}
