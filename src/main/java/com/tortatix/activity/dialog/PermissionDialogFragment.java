/*
 * Hosts a frameless, translucent dialog whose only job is to push a permission request into
 * PermissionQueue and report the outcome. newInstance packs the request code, the hint strings and
 * an ordered key/value map into the arguments. onCreate unpacks them, and the first onResume hands
 * the hints and params to the queue. When the queue reports its granted, denied and not-asked
 * lists, they go to the listener given to setListener, and the dialog dismisses itself. The
 * listener lives only in a field, so it must be set on this same instance before the result
 * arrives.
 */
package com.tortatix.activity.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.console.log.PLog;
import com.tortatix.permission.newapi.PermissionQueue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionDialogFragment extends DialogFragment {

    private String [] hints;
    private int requestCode;
    private LinkedHashMap<String, String> params;
    private PermissionCallback listener;

    /**
     * Guards onResume so that the queue is fed only once per instance, even if the fragment
     * resumes again later.
     */
    private boolean isPermissionRequested = false;

    /**
     * The map is split into two parallel arrays because a Bundle holds no maps. keySet and values
     * of one map iterate in the same order, so keys[i] pairs with values[i]. params must not be
     * null here.
     */
    public static PermissionDialogFragment newInstance(int requestCode, String[] hints, Map<String, String> params){
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putStringArray("hints", hints);
        args.putStringArray("keys", params.keySet().toArray(new String[0]));
        args.putStringArray("values", params.values().toArray(new String[0]));

        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isPermissionRequested) {
            requestPermissions();
            isPermissionRequested = true;
        }
    }

    public void showDialog(FragmentManager fm){
        super.show(fm, "permissionDialog");
    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public interface PermissionCallback{
        void onResult(List<String> grantedPermissons, List<String> notGrantedPermissons, List<String> notAskedPermissons);
    }

    private void requestPermissions() {

        try {
            // getActivity() is passed as the context, so this must run while the fragment is
            // attached, which holds when it is called from onResume.
            PermissionQueue.enqueue(getActivity(), true, hints, params, new PermissionQueue.PermissionResultListener() {
                @Override
                public void onPermissionResult(List<String> grantedPermissons, List<String> notGrantedPermissons, List<String> notAskedPermissons) {

                    if(listener != null){
                        listener.onResult(grantedPermissons, notGrantedPermissons, notAskedPermissons);
                    }

                    // Dismisses only after notifying, so the listener sees the result before the
                    // dialog is removed.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-frame translucent theme leaves the dialog itself invisible; it only ties the
        // request to a fragment lifecycle.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null){
            requestCode = args.getInt("requestCode");
            hints = args.getStringArray("hints");

            PLog.d("requestCode = " + requestCode);
            PLog.d("hints = " + hints.toString());

            String [] keys = args.getStringArray("keys");
            String [] values = args.getStringArray("values");

            // Rebuilding into a LinkedHashMap keeps the caller's key order. If either array is
            // missing, params stays null.
            if(keys != null && values != null){
                params = new LinkedHashMap<>();
                for(int i=0; i<keys.length; i++){
                    PLog.d("key = " + keys[i] + ", value = " + values[i]);

                    params.put(keys[i], values[i]);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
