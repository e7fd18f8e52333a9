/*
 * Connects a WebView page to Android for file uploads, popup windows and page titles. When the
 * page asks for a file, onShowFileChooser keeps the page's callback and builds an image pick
 * intent, plus a camera intent for image types. openChooser then starts a chooser with request
 * code 10000, first asking for the camera permission when a camera intent exists. The host passes
 * the result into onActivityResult, which turns it into URIs, hands them to the stored callback
 * and clears it, so each request is answered once. Popups get a throwaway WebView that sends every
 * URL to an external app, and titles go to the listener.
 */
package com.tortatix.pwrd.game.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.permission.newapi.PermissionQueue;

import java.util.LinkedHashMap;

public class HybridWebChromeClient extends WebChromeClient {

    private Activity activity;

    private OnTitleReceivedListener titleListener;

    //<input type=file>文件选择回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the callback from onShowFileChooser until a result with code 10000 arrives; it is
     * nulled after delivery, so later results with that code are ignored.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * The activity starts the chooser, camera and view intents and must route their results back
     * here; titleListener may be null.
     */
    public HybridWebChromeClient(Activity activity, OnTitleReceivedListener titleListener) {
        this.activity = activity;
        this.titleListener = titleListener;
    }

    @NonNull
    private Intent createImageIntent(String acceptType) {
        String type = TextUtils.isEmpty(acceptType) ? "image/*" : acceptType;
        Intent imageSelectIntent = new Intent(Intent.ACTION_PICK, null);
        imageSelectIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
        return imageSelectIntent;
    }

    /**
     * Wraps the pick intent in an untitled chooser; 10000 is the request code both result handlers
     * check for.
     */
    private void openChooser(Intent chooser, Intent extraIntent) {
        Intent intent = Intent.createChooser(chooser, "");
        if (extraIntent != null) {
            // The capture intent is only offered once the camera permission is granted
            LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
            permissions.put(Manifest.permission.CAMERA, activity.getString(R.string.tips_permission_camera));
            String appName = activity.getString(R.string.app_name);
            String dialogTitle = activity.getString(R.string.tips_permission_camera_title, appName);
            String[] permissionsTips = new String[3];
            permissionsTips[0] = dialogTitle;
            permissionsTips[1] = dialogTitle;
            permissionsTips[2] = activity.getString(R.string.tips_permission_camera_desc, appName);

            // The chooser starts whatever the outcome; the camera is added as an extra option only
            // if CAMERA is among the granted permissions, so a denial leaves just the image
            // picker.
            PermissionQueue.enqueue(activity, true, permissionsTips, permissions, (permissionGranted, permissionDenied, permissionDeniedAlways) -> {
                for (String permission : permissionGranted) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{extraIntent});
                    }
                }
                activity.startActivityForResult(intent, 10000);
            });
        } else {
            activity.startActivityForResult(intent, 10000);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000) {
            return;
        }
        if (this.uploadMessageArray == null) {
            return;
        }
        // Stays null unless the result is RESULT_OK, and the callback still receives that null so
        // the pending request is finished.
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uris[i] = item.getUri();
                }
            }

            // A data string replaces any ClipData list: two items arriving only as ClipData give
            // two URIs, while a data string gives one.
            if (dataString != null)
                uris = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageArray.onReceiveValue(uris);
        uploadMessageArray = null;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000)
            return;
        if (uploadMessage == null && uploadMessageArray == null)
            return;

        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // This replacement also happens on cancel, but handleFileChooserResult then delivers null
        // because resultCode is not RESULT_OK.
        if (result == null && (intent == null || intent.getClipData() == null)) {
            // No picked data: fall back to the camera output
            intent = new Intent();
            intent.setData(ImageCaptureHelper.getOutputUri(activity));
        }
        if (uploadMessageArray != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
            return;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /**
     * The new WebView goes back through the WebViewTransport in resultMsg, and returning true
     * tells WebView the window exists; its client returns true for every URL, so the popup never
     * loads a page itself, and a URL no app can open is only logged.
     */
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // New windows are opened in an external app
        WebView newWebView = new WebView(webView.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("HybridWebChromeClient", "No activity for " + request.getUrl());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("HybridWebChromeClient", "No activity for " + url);
                }
                return true;
            }
        });
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (this.titleListener != null) {
            this.titleListener.onTitleChanged(webView, title);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.uploadMessageArray = filePathCallback;
        String acceptType = "";
        if (fileChooserParams.getAcceptTypes().length > 0)
            acceptType = fileChooserParams.getAcceptTypes()[0];
        Intent intent = createImageIntent(acceptType);
        Log.i("HybridWebChromeClient", "openFileChooser: acceptType is " + acceptType);
        Log.i("HybridWebChromeClient", "openFileChooser: capture is " + fileChooserParams.isCaptureEnabled());
        Intent captureIntent = null;
        if (acceptType.startsWith("image/")) {
            captureIntent = ImageCaptureHelper.createCaptureIntent(activity);
        }
        openChooser(intent, captureIntent);
        return true;
    }

    /**
     * Called after the superclass has handled each received title.
     */
    public interface OnTitleReceivedListener {
        void onTitleChanged(WebView webView, String title);
    }
}
