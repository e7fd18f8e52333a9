/*
 * Shows one order's product and shipping details in a dialog. Both constructors inflate the layout
 * and bind its views. setOrderNo then fetches the order from ShopRepository off the main thread
 * and fills the views on the main thread, or puts the error text in the status view. The confirm
 * button dismisses the dialog.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.net.Uri;
import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import com.tortatix.pwrd.game.http.scheduler.RetrofitSchedulers;
import com.tortatix.pwrd.game.ui.shop.ShopRepository;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class RealProductInfoDialog extends Dialog {

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.iv_order_thumb)
    SimpleDraweeView ivOrderThumb;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_integral)
    TextView tvOrderIntegral;
    @BindView(R.id.tv_expire_time)
    TextView tvExpireTime;
    @BindView(R.id.tv_express_consignor_value)
    TextView tvExpressConsignor;
    @BindView(R.id.tv_express_phone_value)
    TextView tvExpressPhone;
    @BindView(R.id.tv_express_address_value)
    TextView tvExpressAddress;
    @BindView(R.id.tv_express_delivery_info_value)
    TextView tvExpressDeliveryInfo;
    @BindView(R.id.tv_express_delivery_time_value)
    TextView tvExpressDeliveryTime;

    private Context context;

    public RealProductInfoDialog(@NonNull Context context) {
        // Without an explicit theme, the dialog uses TranslucentDialogTheme.
        this(context, R.style.TranslucentDialogTheme);
        initView(context);
        this.context = context;
    }

    public RealProductInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_real_product_info, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /** Shows the order's number and loads the rest of it (product, shipping) from the shop. */
    public void setOrderNo(String orderId) {
        // The order_number format string receives the id, so the number is shown before the fetch
        // ends.
        tvOrderNo.setText(String.format(getContext().getString(R.string.order_number), orderId));
        new ShopRepository().fetchOrder(orderId)
                .subscribeOn(RetrofitSchedulers.computationThread)
                .observeOn(RetrofitSchedulers.mainThread)
                .subscribe(response -> {
                    // A code of 0 takes the success path. Any other code shows the response's
                    // message in the status view, and a failed request shows the exception's
                    // message there.
                    if (response.getCode() == 0) {
                        showOrder(response.getResult());
                    } else {
                        tvOrderStatus.setText(response.getMsg());
                    }
                }, error -> tvOrderStatus.setText(error.getMessage()));
    }

    private void showOrder(OrderDetail order) {
        ivOrderThumb.setImageURI(Uri.parse(order.getProductIcon()));
        tvOrderName.setText(order.getProductName());
        // The pay amount is formatted into the integral_unit string.
        tvOrderIntegral.setText(String.format(getContext().getString(R.string.integral_unit), order.getPayAmount()));
        // A null shipping time marks the order unshipped; any value marks it shipped.
        tvOrderStatus.setText(order.getShippingTime() == null ? R.string.order_unshipped : R.string.order_shipped);
        OrderDetail.ShippingInfoBean shipping = order.getShippingInfo();
        // Without shipping info, the consignor, phone, address and delivery views keep their
        // layout text.
        if (shipping != null) {
            tvExpressConsignor.setText(shipping.getName());
            tvExpressPhone.setText(shipping.getPhone());
            // The four address parts are joined with no separator between them.
            tvExpressAddress.setText(shipping.getProvinceName() + shipping.getCityName() + shipping.getDistrictName() + shipping.getAddress());
            tvExpressDeliveryInfo.setText(shipping.getDeliveryInfo());
        }
        // Set even when null, which TextView shows as empty text.
        tvExpressDeliveryTime.setText(order.getShippingTime());
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Only forwards to Dialog.show.
     */
    @Override
    public void show() {
        super.show();
    }
}
