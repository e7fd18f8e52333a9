/*
 * Draws one order row and picks its status text and action button from the order's status,
 * delivery type and activation state. bindData first resets the reused views to a default visible
 * state, then bindOrderStatus overrides them. For status-3 orders of delivery type 1, it branches
 * into bindActivateStatus. The actions open a product info dialog, an address web page or the
 * game-pack activation dialog, and each one is guarded by ClickDebounce.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import com.tortatix.pwrd.game.ui.game.activate.ActivateGamePacksDialog;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.ClickDebounce;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class OrderAdapterItem extends BaseViewDelegate<OrderDetail> {

  @BindView(R.id.iv_order_thumb)
  SimpleDraweeView ivOrderThumb;
  @BindView(R.id.tv_order_no)
  TextView tvOrderNo;
  @BindView(R.id.tv_order_status)
  TextView tvOrderStatus;
  @BindView(R.id.tv_order_name)
  TextView tvOrderName;
  @BindView(R.id.tv_order_integral)
  TextView tvOrderIntegral;
  @BindView(R.id.tv_create_time)
  TextView tvCreateTime;
  @BindView(R.id.tv_shipping_time)
  TextView tvShippingTime; //发货时间
  @BindView(R.id.tv_expire_time)
  TextView tvExpireTime; //过期时间
  @BindView(R.id.tv_order_action)
  TextView tvOrderAction;
  @BindView(R.id.tv_activate_info)
  TextView tvActivateInfo; //激活码使用状态提示

  /**
   * Created on first use and kept, so later rows reuse the same dialog and only change its order
   * number.
   */
  private RealProductInfoDialog productInfoDialog;

  @Override
  public int getLayoutId() {
    return R.layout.item_order;
  }

  @Override
  public void bindData(RecyclerView.ViewHolder holder, OrderDetail item, int position) {
    tvOrderNo.setText(String.format(mContext.getString(R.string.order_number), item.getOrderNo()));
    ivOrderThumb.setImageURI(Uri.parse(item.getProductIcon()));
    tvOrderName.setText(item.getProductName());
    tvOrderIntegral.setText(
        String.format(mContext.getString(R.string.integral_unit), item.getPayAmount()));
    tvCreateTime.setText(mContext.getString(R.string.create_date, item.getCreateTime()));
    // A null shipping time hides the shipping row; otherwise the row is shown with the formatted
    // date.
    if (item.getShippingTime() != null) {
      tvShippingTime.setVisibility(View.VISIBLE);
      tvShippingTime.setText(mContext.getString(R.string.shipping_date, item.getShippingTime()));
    } else {
      tvShippingTime.setVisibility(View.GONE);
    }
    tvShippingTime.setText(mContext.getString(R.string.shipping_date, item.getShippingTime()));
    // Row views are reused, so every state a branch below may change is reset here first. Without
    // this, a disabled status or a hidden action from an earlier order would carry over to this
    // one.
    tvOrderStatus.setEnabled(true);
    tvOrderStatus.setVisibility(View.VISIBLE);
    tvOrderAction.setVisibility(View.VISIBLE);
    tvActivateInfo.setVisibility(View.GONE);

    bindOrderStatus(item);
  }

  private void bindOrderStatus(OrderDetail item) {
    // Expiry text is cleared for every order; only bindActivateStatus fills it again, and only
    // when an expire time exists.
    tvExpireTime.setText("");
    switch (item.getStatus()) {
      case 2: //订单等待发货
        tvOrderStatus.setText(getString(R.string.order_unshipped));
        // Delivery type 3 gets a watch button that shows the product info; any other type hides
        // the action.
        if (item.getDistType() == 3) {
          tvOrderAction.setText(getString(R.string.watch));
          tvOrderAction
              .setOnClickListener(view -> showRealProductInfo(item.getOrderNo()));
        } else {
          tvOrderAction.setVisibility(View.GONE);
        }
        break;
      // Status 3 depends on delivery type. Type 1 goes to the activation branch, type 3 shows
      // shipped with a watch button, and any other type hides both status and action.
      case 3:
        if (item.getDistType() == 1) {
          bindActivateStatus(item);
        } else if (item.getDistType() == 3) {
          tvOrderStatus.setText(getString(R.string.order_shipped));
          tvOrderAction.setText(getString(R.string.watch));
          tvOrderAction
              .setOnClickListener(view -> showRealProductInfo(item.getOrderNo()));
        } else {
          tvOrderStatus.setVisibility(View.GONE);
          tvOrderAction.setVisibility(View.GONE);
        }
        break;
      case 4: //兑换失败
        tvOrderStatus.setText(getString(R.string.order_pay_fail));
        tvOrderAction.setVisibility(View.GONE);
        break;
      case 5: //积分正在退回
        tvOrderStatus.setText(getString(R.string.order_refunding));
        tvOrderAction.setVisibility(View.GONE);
        break;
      case 6: //积分已经退回
        tvOrderStatus.setText(getString(R.string.order_refunded));
        tvOrderAction.setVisibility(View.GONE);
        break;
      case 8: //实物待填写地址
        // Only type-3 orders with editInfo 1 get the address button. Any other status-8 order
        // falls through to default, which hides status and action.
        if (item.getDistType() == 3 && item.getEditInfo() == 1) {
          tvOrderStatus.setText(getString(R.string.order_unshipped));
          tvOrderAction.setText(getString(R.string.in_kind_pending_address));
          tvOrderAction.setOnClickListener(view -> {
            if (ClickDebounce.isFastClick()) {
              return;
            }
            // The order number is appended to the address page as its orderNo query value.
            NativeWebActivity.startByUrl(mContext,
                "http://app.games.example/helper/static/html/address.html?orderNo="
                    + item.getOrderNo());
          });
          break;
        }
        // 不满足条件时按默认处理
      default:
        tvOrderStatus.setVisibility(View.GONE);
        tvOrderAction.setVisibility(View.GONE);
    }
  }

  /**
   * Ignores fast repeat clicks, then points the shared dialog at this order and shows it.
   */
  private void showRealProductInfo(String orderNo) {
    if (ClickDebounce.isFastClick()) {
      return;
    }
    if (productInfoDialog == null) {
      productInfoDialog = new RealProductInfoDialog(mContext);
    }
    productInfoDialog.setOrderNo(orderNo);
    productInfoDialog.show();
  }

  /**
   * 设置激活码状态
   *
   * @param item 订单
   */
  private void bindActivateStatus(OrderDetail item) {
    // With no expire time, the text stays empty as bindOrderStatus left it.
    if (item.getExpireTime() != null) {
      tvExpireTime.setText(mContext.getString(R.string.expiry_date, item.getExpireTime()));
    }
    // States 1 and 4 both offer the activate action. States 2 and 3 disable the status view and
    // hide the action, and state 2 also shows the activation time.
    switch (item.getActivateStatus()) {
      case 1: //可激活
        tvOrderStatus.setText(getString(R.string.activate_acailable));
        tvOrderAction.setText(getString(R.string.activate_use));
        tvOrderAction.setOnClickListener(view -> {
          activateGamePack(item);
        });
        break;
      case 2: //已激活
        tvOrderStatus.setEnabled(false);
        tvOrderStatus.setText(getString(R.string.activate_used));
        tvOrderAction.setVisibility(View.GONE);
        tvActivateInfo.setVisibility(View.VISIBLE);
        tvActivateInfo.setText(mContext.getString(R.string.activate_date, item.getActivateTime()));
        break;
      case 3: //已失效
        tvOrderStatus.setEnabled(false);
        tvOrderStatus.setText(getString(R.string.activate_expired));
        tvOrderAction.setVisibility(View.GONE);
        break;
      case 4: //激活失败
        tvOrderStatus.setText(getString(R.string.activate_use_failed));
        tvOrderAction.setText(getString(R.string.activate_use));
        tvActivateInfo.setVisibility(View.VISIBLE);
        tvActivateInfo.setText(getString(R.string.tips_activate_error_message));
        tvOrderAction.setOnClickListener(view -> {
          activateGamePack(item);
        });
        break;
      // Unknown activation states hide both status and action.
      default:
        tvOrderStatus.setVisibility(View.GONE);
        tvOrderAction.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the activation dialog only when the context is a FragmentActivity and the order has at
   * least one sent-log entry. In any other case the click does nothing.
   */
  private void activateGamePack(OrderDetail item) {
    if (ClickDebounce.isFastClick()) {
      return;
    }
    if (mContext instanceof FragmentActivity && item.getProductSentLog() != null
        && item.getProductSentLog().size() != 0) {
      int gameId = item.getEvdavanGameId();
      String orderNo = item.getOrderNo();
      // Only the first sent-log entry's key code is passed on, as prizeId; any later entries are
      // not used.
      String prizeId = item.getProductSentLog().get(0).getKeyCode();
      FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
      ActivateGamePacksDialog activateGamePacksDialog =
          ActivateGamePacksDialog.newInstance(gameId, orderNo, prizeId);
      activateGamePacksDialog.show(fragmentManager, "activate_game_packs");
    }
  }
}
