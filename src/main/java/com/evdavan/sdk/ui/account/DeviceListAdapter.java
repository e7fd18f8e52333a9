/*
 * Lists the devices where the account is signed in, one row per OnLineDevices entry, and lets the
 * user sign out any row except the first. getView recycles row views through a holder whose fields
 * ViewInjector fills, and it picks an icon and a label from the device type. For rows after the
 * first it wires a button that sends a remove request through RequestManager. When that request
 * succeeds, OfflineCallback shows a toast and swaps the button for a signed-out label in that row.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {
    /**
     * Package-visible; the account is passed to every remove request.
     */
    Context context;
    Account account;
    /**
     * The list is held as given; a null list makes the adapter report zero rows.
     */
    private List<OnLineDevices> devices;


    public DeviceListAdapter(Context context, Account account, List<OnLineDevices> devices) {
        this.context = context;
        this.account = account;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        if (devices == null) {
            return 0;
        } else {
            return devices.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items: callers get null and must work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before view setup; getCount returns 0 for a null list, so this line only runs with
        // a list present.
        final OnLineDevices device = devices.get(position);
        DeviceViewHolder holder;
        // A fresh row is inflated and injected only when there is nothing to recycle; otherwise
        // the holder stored in the tag is reused, so each text and visibility below is set on
        // every call.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_login_device_list"), null);
            ViewInjector.injectViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        holder.forceOfflineButton.setText(ResourceHelper.getStringText(context, "lib_force_offline"));
        // device types: 2 = Android, 1 = iOS, 4 = PC
        if(device.getDeviceType() == 2){
            holder.deviceIcon.setBackgroundResource(ResourceHelper.getDrawableId(context,"lib_manage_login_device_android"));
        } else if (device.getDeviceType() == 1) {
            holder.deviceIcon.setBackgroundResource(ResourceHelper.getDrawableId(context,"lib_manage_login_device_ios"));
        } else if(device.getDeviceType() == 4){
            holder.deviceIcon.setBackgroundResource(ResourceHelper.getDrawableId(context,"lib_manage_login_device_pc"));
        }

        // Position 0 is treated as this device: it gets a "your device" suffix and no sign-out
        // control. Later rows show the button, and unknown types get a generic "device" prefix;
        // for example, type 3 named X shows the prefix, two spaces, then X.
        if (position > 0) {
            holder.offlineText.setVisibility(View.INVISIBLE);
            holder.forceOfflineButton.setVisibility(View.VISIBLE);
            if(device.getDeviceType() == 2 || device.getDeviceType() == 1 || device.getDeviceType() == 4) {
                holder.descriptionText.setText(device.getDeviceName());
            } else{
                holder.descriptionText.setText(ResourceHelper.getStringText(context, "lib_device_device") + "  " + device.getDeviceName());
            }
            holder.forceOfflineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   DfgaTracker.getInstance().uploadEvent(context,"clickDeleteDeviceButton",ResourceHelper.uidParams(context));//账号管理-点击移除设备

                    // Taken from this position's device, so the request targets the row that was
                    // tapped.
                    final String deviceId = device.getDeviceId();
                    Request request = new Request.Builder()
                            .setUrl(ResourceHelper.getStringText(context, "lib_device_offlining_device"))
                            .setListener(new OfflineCallback(context, holder.forceOfflineButton, holder.offlineText))
                            .setNetworkInterface(new RequestManager.NetworkExecutor() {
                                @Override
                                public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                                    ApiClient client = new ApiClient(context);
                                    return client.removeOnlineDevice(account, deviceId);
                                }
                            })
                            .build();
                    RequestManager.getInstance().request(context, request, true);
                }
            });
        } else {
            if(device.getDeviceType() == 2){
                holder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getStringText(context, "lib_device_your_device"));
            }else if(device.getDeviceType() == 1){
                holder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getStringText(context, "lib_device_your_device"));
            } else if(device.getDeviceType() == 4){
                holder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getStringText(context, "lib_device_your_device"));
            } else{
                holder.descriptionText.setText(ResourceHelper.getStringText(context, "lib_device_device") + "  " + device.getDeviceName() + " " + ResourceHelper.getStringText(context, "lib_device_your_device"));
            }
            // Both controls are hidden on the first row, clearing any state left over from a
            // recycled row.
            holder.offlineText.setVisibility(View.INVISIBLE);
            holder.forceOfflineButton.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private  final class DeviceViewHolder {
        @ViewId(name = "lib_login_device_image_view", type = "id")
        private ImageView deviceIcon;

        @ViewId(name = "lib_login_device_description_text_view", type = "id")
        private TextView descriptionText;

        @ViewId(name = "lib_force_device_to_off_line", type = "id")

        private Button forceOfflineButton;
        @ViewId(name = "lib_device_off_line_text_view", type = "id")
        private TextView offlineText;
    }

    /**
     * Per-request callback that updates one row's views; only success is overridden here, and
     * other outcomes keep the inherited EmptyResponseCallback behaviour.
     */
    private final class OfflineCallback extends RequestManager.EmptyResponseCallback {
        private Context context;
        private Button forceOfflineButton;
        private TextView statusView;

        private OfflineCallback(Context context, Button forceOfflineButton, TextView offlineText) {
            this.context = context;
            this.statusView = offlineText;
            this.forceOfflineButton = forceOfflineButton;
        }

        @Override
        public void onSuccess(StandardBaseResult result) {
            // The base success handling runs first, then the toast and the view swap.
            super.onSuccess(result);
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_device_offline_device_success"));
            // The change lives only in the views; the device list itself is unchanged, so a later
            // getView for that position shows the button again.
            statusView.setVisibility(View.VISIBLE);
            forceOfflineButton.setVisibility(View.INVISIBLE);
            statusView.setText(ResourceHelper.getStringText(context, "lib_device_has_offlined"));
        }
    }
}
