/*
 * Serves as the presenter behind a web dialog's JavaScript bridge: dispatch parses each incoming
 * JSON message with InfoFactory, picks a handler by its funcname, and answers the page through the
 * supplied ResponseCallback. Some handlers answer at once with an ErrorMessages string, some hand
 * the message to the app's OnJsActionListener, and ajax and upload go out over HttpRequest. Image
 * picking and uploading span several calls: the handler saves the page's callback and request in
 * fields, asks for storage permission, then opens a chooser. The outcome comes back later through
 * the public handleCompressedImage or handleUpload, which read those saved fields and photoPath.
 */
package com.tortatix.activity.jsaction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.dialog.PermissionDialogFragment;
import com.tortatix.activity.dialog.WebDialogFragment;
import com.tortatix.activity.view.ActivityView;
import com.tortatix.activity.manager.ErrorMessages;
import com.tortatix.activity.manager.StoragePermissionManager;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.ChangeNavBgInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.InfoFactory;
import com.tortatix.activity.models.JsLog;
import com.tortatix.activity.models.OpenOutInfo;
import com.tortatix.activity.models.SettingsInfo;
import com.tortatix.activity.models.ShareInfo;
import com.tortatix.activity.models.TestNetInfo;
import com.tortatix.activity.models.UploadInfo2;
import com.tortatix.activity.mvp.MvpPresenter;
import com.tortatix.activity.upload.HttpCallback;
import com.tortatix.activity.upload.HttpRequest;
import com.tortatix.activity.util.AesUtil;
import com.tortatix.activity.util.ImageUtil;
import com.tortatix.activity.util.JsonUtil;
import com.tortatix.activity.util.WebUtil;
import com.tortatix.console.log.PLog;
import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.jsbridge.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsActionHandler extends MvpPresenter<ActivityView> {

    /**
     * Set from ActivityConfig; when true, handleCompressedImage also uploads the compressed image
     * if an upload request is pending.
     */
    private boolean debug;

    /**
     * Absolute path of the file made for the most recent camera capture, used when a chooser
     * result arrives with an empty path.
     */
    private String photoPath;
    private ActivitySDK.OnJsActionListener mOnJsActionListener;

    /**
     * Callbacks and upload request saved across the permission and chooser round trip; each new
     * request overwrites the previous one, so only the latest page call gets the delayed answer.
     */
    private ResponseCallback imgPickerCallback;
    private ResponseCallback uploadCallback;
    private UploadInfo2 uploadInfo;

    public JsActionHandler(ActivityView view, ActivityConfig config) {
        super(view);
        applyConfig(config);
    }

    @Override
    protected void detachView() {

    }

    /**
     * A null config leaves the current listener and debug flag unchanged.
     */
    public void applyConfig(ActivityConfig config) {
        if (config == null) {
            return;
        }

        mOnJsActionListener = config.mOnJsActionListener;

        debug = config.mDebug;
    }

    /**
     * Sends an action string to the app listener; the listener's result is only logged and never
     * returned to the page.
     */
    public void sendJsAction(final String action) {
        if (mOnJsActionListener != null) {
            mOnJsActionListener.onJsAction(action, new ResultCallBack() {
                @Override
                public void onResult(String result) {
                    PLog.d("result = " + result);
                }
            });
        }
    }

    /**
     * Any exception, including a ClassCastException when InfoFactory returns a type that does not
     * match the funcname, is logged and swallowed, and the page gets no response in that case.
     */
    public void dispatch(String data, final ResponseCallback callback) {
        try {
            BaseInfo bridgeInfo = InfoFactory.parse(data);
            PLog.d(bridgeInfo.toString() + "-" + bridgeInfo.getFuncname());

            if (matchesFuncname(bridgeInfo, "ajax")) {
                handleAjax((TestNetInfo) bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "close")) {
                close();
            } else if (matchesFuncname(bridgeInfo, "safariOpen")) {
                handleSafariOpen((OpenOutInfo) bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "toggleNav")) {
                handleToggleNav((SettingsInfo) bridgeInfo);
            } else if (matchesFuncname(bridgeInfo, "rotateWebview")) {
                handleRotate((SettingsInfo) bridgeInfo);
            } else if (matchesFuncname(bridgeInfo, "changeNavigationBar")) {
                handleNavigationBar((ChangeNavBgInfo) bridgeInfo);
            } else if (matchesFuncname(bridgeInfo, "share")) {
                handleShare((ShareInfo) bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "getUserMes")) {
                //响应Js事件
                sendInfo(bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "uploadImg", "uploadImgPicker")) {
                handleUploadImg((UploadInfo2) bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "imgPicker")) {
                handleImgPicker(callback);
            } else if (matchesFuncname(bridgeInfo, "custom")) {
                handleCustom((CustomInfo) bridgeInfo, callback, data);
            } else if (matchesFuncname(bridgeInfo, "log")) {
                handleLog((JsLog) bridgeInfo, callback);
            } else if (matchesFuncname(bridgeInfo, "showConsole")){
                ((WebDialogFragment) getView()).showConsole();
            } else {
                // Reached for any funcname not matched above.
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    /**
     * JS调用提前不需要在此处处理的接口
     */
    private void handleToggleNav(SettingsInfo bridgeInfo) {
    }

    /**
     * Only shows the view's loading state; the page is sent no response.
     */
    private void handleRotate(SettingsInfo bridgeInfo) {
        //此处为h5竖屏与横屏的切换（小视频等），横竖屏同时变化
        getView().showLoading();
    }

    private void handleNavigationBar(ChangeNavBgInfo bridgeInfo) {

    }

    /**
     * Adds the page's log line to the console; the callback is not answered.
     */
    private void handleLog(JsLog bridgeInfo, final ResponseCallback callback) {
        ConsoleManager.getInstance().addLog(bridgeInfo.getLog(), bridgeInfo.getLevel(), bridgeInfo.getFuncname());
    }

    /**
     * Rejects the share only when all three are missing: a non-http url with empty img and empty
     * content. Any one of them lets it through to the listener as info.toJson().
     */
    private void handleShare(ShareInfo bridgeInfo, final ResponseCallback callback) {
        if (!WebUtil.isHttpUrl(bridgeInfo.getUrl()) &&
                TextUtils.isEmpty(bridgeInfo.getImg()) &&
                TextUtils.isEmpty(bridgeInfo.getContent())) {
            callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        sendToListener(bridgeInfo, callback, "");
    }

    /**
     * A non-empty mType is required. A "report" type is also reported to DfgaManager, and then the
     * original raw JSON string, not a re-serialized object, goes to the listener.
     */
    private void handleCustom(CustomInfo bridgeInfo, final ResponseCallback callback, String data) {
        if (TextUtils.isEmpty(bridgeInfo.getmType())) {
            callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        //汇报数据
        if ("report".equals(bridgeInfo.getmType())) {
            //汇报数据的具体信息
            DfgaManager.getInstance().reportCustomizeWebUrl(bridgeInfo.getmEvent());
        }

        sendToListener(bridgeInfo, callback, data);
    }

    /**
     * The URL must pass isHttpUrl. After that only the "openOuter" type does anything, passing the
     * URL to the view's showMessage; other types get no response.
     */
    private void handleSafariOpen(OpenOutInfo bridgeInfo, final ResponseCallback callback) {
        if (!WebUtil.isHttpUrl(bridgeInfo.getUrl())) {
            callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        if ("openOuter".equals(bridgeInfo.getType())) {
            getView().showMessage(bridgeInfo.getUrl());
        }
    }

    /**
     * Only hides loading through the view; nothing is sent back to the page.
     */
    private void close() {
        getView().hideLoading();
    }

    /**
     * 发送给Listener,详情见回调及具体方法
     */
    private void sendToListener(BaseInfo info, final ResponseCallback callback, String data) {
        // When the listener is present it receives the raw data if that is non-empty, otherwise
        // info.toJson(). Its reply is unescaped before it goes to the page: for example
        // {%22a%22:1} becomes {"a":1}, and {\"a\":1} becomes {"a":1}, because every backslash is
        // removed.
        PLog.w("mOnJsActionListener " + (mOnJsActionListener == null ? "= null" : "!= null"));
        if (mOnJsActionListener != null) {
            //将接收到的数据转交App响应
            mOnJsActionListener.onJsAction(TextUtils.isEmpty(data) ? info.toJson() : data, new ResultCallBack() {
                @Override
                public void onResult(String result) {
                    if (result.contains("%22")) {
                        result = result.replaceAll("%22", "\"");
                    }
                    if (result.contains("\\")) {
                        // The regex "\\\\" matches a single backslash character.
                        result = result.replaceAll("\\\\", "");
                    }

                    respond(callback, result);
                    PLog.e(result);
                }
            });
        } else {
            // With no listener configured, the page gets the -4 error string instead.
            respond(callback, ErrorMessages.getInstance().getErrorMessage(-4));
        }
    }

    /**
     * 具体相应的回调事件
     */
    private void sendInfo(BaseInfo info, final ResponseCallback callback) {
        sendToListener(info, callback, "");
    }

    /**
     * Returns true as soon as any given name equals the funcname. With no names, or a null
     * funcname, it returns false.
     */
    private boolean matchesFuncname(BaseInfo info, String... names) {
        boolean matched = false;
        for (String item : names) {
            matched = item.equals(info.getFuncname());
            if (matched) {
                break;
            }
        }
        return matched;
    }

    private void respond(final ResponseCallback callback, String data) {
        callback.onResponse(data);
    }

    /**
     * Checks the URL and the network, then AES-encrypts the fields named in info.getEncrypt() and
     * sends the request. The reply text, or the exception text on failure, goes back to the page.
     */
    @SuppressLint("StaticFieldLeak")
    private void handleAjax(TestNetInfo info, final ResponseCallback callback) {
        if (!WebUtil.isHttpUrl(info.getUrl())) {
            respond(callback, ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        if (!WebUtil.isNetworkAvailable(((WebDialogFragment) getView()).getActivity())) {
            respond(callback, ErrorMessages.getInstance().getErrorMessage(-3));
            return;
        }

        // Any method other than "get" (case-insensitive) is sent as POST, but data parameters are
        // only added when the method is literally "post".
        HttpRequest.HttpMethod method = "get".equalsIgnoreCase(info.getMethod()) ?
                HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST;
        String url = info.getUrl();
        //aes encrypt
        encryptParams(info);
        PLog.i(info.getData());
        HashMap<String, String> paramsMap = JsonUtil.parseJsonToMap(info.getData());
        //GET 请求的参数拼接到 URL 上
        if ("get".equalsIgnoreCase(info.getMethod())) {
            // Builds the query string. For example, data {"a":"1 2"} appends
            // ?a=1%202&ostype=android. The ostype pair comes last, so no trailing & is left.
            StringBuffer stringBuffer = new StringBuffer("?");
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                stringBuffer.append(Uri.encode(entry.getKey()));
                stringBuffer.append("=");
                stringBuffer.append(Uri.encode(entry.getValue()));
                stringBuffer.append("&");
            }
            stringBuffer.append("ostype=android");
            url += stringBuffer.toString();
            PLog.e(url);
        }
        HttpRequest httpRequest = new HttpRequest(url, method);
        if ("post".equalsIgnoreCase(info.getMethod())) {
            //将DATA内的参数添加为请求参数
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                httpRequest.addParam(entry.getKey(), entry.getValue());
            }
            //操作系统类型
            httpRequest.addParam("ostype", "android");
        }

        HttpCallback<String> httpCallback = new HttpCallback<String>() {
            @Override
            public void onSuccess(String t) {
                //去除字符串内的换行符
                if (t.contains("\n")) {
                    // The regex "\\n" matches a newline, so "a\nb" becomes "ab".
                    t = t.replaceAll("\\n", "");
                }
                PLog.e(t);
                respond(callback, t);
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                respond(callback, e.toString());
            }
        };

        httpRequest.send(httpCallback);
    }

    /**
     * Splits getEncrypt() on commas and encrypts each named key whose value is non-empty. Keys
     * absent from data are skipped, and a value whose encryption throws stays as it was. Every '+'
     * in the cipher text becomes '-'. The map is then written back into info as a JSON object of
     * quoted strings.
     */
    private void encryptParams(TestNetInfo info) {
        String[] encryptKeys = info.getEncrypt().split(",");
        HashMap<String, String> paramsMap = JsonUtil.parseJsonToMap(info.getData());
        PLog.i("size = " + paramsMap.size());
        for (String key : encryptKeys) {
            String value = paramsMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            try {
                value = AesUtil.encrypt(value);
                if (value.contains("+")) {
                    value = value.replaceAll("\\+", "-");
                }
                paramsMap.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
                PLog.e(e.toString());
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        stringBuffer.append("{");
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            stringBuffer.append(JSONObject.quote(entry.getKey()));
            stringBuffer.append(":");
            stringBuffer.append(JSONObject.quote(entry.getValue()));
            index += 1;

            // Adds a comma after every entry except the last. For example, two entries give
            // {"a":"x","b":"y"}.
            if (index < paramsMap.size()) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("}");
        PLog.e(stringBuffer.toString());
        info.setData(stringBuffer.toString());
    }

    /**
     * The callback is saved so that handleCompressedImage can answer later. The chooser opens only
     * when WRITE_EXTERNAL_STORAGE is among the granted permissions; otherwise the page gets the -6
     * error.
     */
    private void handleImgPicker(final ResponseCallback callback) {
        imgPickerCallback = callback;
        StoragePermissionManager.getInstance().requestStoragePermissions((WebDialogFragment) getView(),
                new PermissionDialogFragment.PermissionCallback() {
                    @Override
                    public void onResult(List<String> permissionGranted, List<String> permissionDenied, List<String> askAgainPermission) {
                        if (permissionGranted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            int requestCode = 10000;
                            startImageChooser(requestCode);
                        } else {
                            callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-6));
                        }
                    }
                });
    }

    /**
     * A request needs an http url and an imgKey in every case. "uploadImg" also needs an img,
     * while "uploadImgPicker" may leave img empty to let the user pick one. The request and
     * callback are saved before the permission prompt because uploadImage reads them from fields.
     */
    private void handleUploadImg(final UploadInfo2 info, final ResponseCallback callback) {
        if (!WebUtil.isHttpUrl(info.getUrl()) || TextUtils.isEmpty(info.getImgKey()) ||
                (TextUtils.isEmpty(info.getImg()) && "uploadImg".equals(info.getFuncname()))) {
            callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        uploadCallback = callback;
        uploadInfo = info;

        StoragePermissionManager.getInstance().requestStoragePermissions((WebDialogFragment) getView(),
                new PermissionDialogFragment.PermissionCallback() {
                    @Override
                    public void onResult(List<String> permissionGranted, List<String> permissionDenied, List<String> askAgainPermission) {
                        if (permissionGranted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String imgPath = "";
                            // With no inline image, the chooser opens with request code 10001
                            // instead of 10000. The chosen path reaches uploadImage through
                            // handleUpload rather than here.
                            if (TextUtils.isEmpty(info.getImg())) {
                                //获取本地图片
                                startImageChooser(10001);
                                //直接返回
                                return;
                            }
                            // If decoding fails, the page gets the exception text, and imgPath
                            // stays empty so no upload starts.
                            try {
                                imgPath = ImageUtil.saveBase64Image(info.getImg());
                            } catch (Exception e) {
                                e.printStackTrace();
                                PLog.e(e.toString());
                                respond(callback, e.toString());
                            }
                            PLog.e(imgPath);
                            if (!TextUtils.isEmpty(imgPath)) {
                                //上传图片
                                uploadImage(imgPath);
                            }
                        } else {
                            respond(callback, ErrorMessages.getInstance().getErrorMessage(-6));
                        }
                    }
                });
    }

    /**
     * Reads uploadInfo and uploadCallback saved by handleUploadImg. It checks the network first,
     * then falls back to photoPath for an empty path, then validates the path and request before
     * posting the file under imgKey. Success and failure both reach the page through
     * onUploadResult.
     */
    private void uploadImage(String imgPath) {
        if (!WebUtil.isNetworkAvailable(((WebDialogFragment) getView()).getActivity())) {
            if (uploadCallback != null) {
                respond(uploadCallback, ErrorMessages.getInstance().getErrorMessage(-3));
            }
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            //可能调用相机之后没有获取到路径，使用photoPath替代
            imgPath = photoPath;
        }

        if (TextUtils.isEmpty(imgPath) || uploadInfo == null ||
                !WebUtil.isHttpUrl(uploadInfo.getUrl()) || TextUtils.isEmpty(uploadInfo.getImgKey())) {
            if (uploadCallback != null) {
                uploadCallback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
            }
            return;
        }

        HttpRequest httpRequest = new HttpRequest(uploadInfo.getUrl(), HttpRequest.HttpMethod.POST);
        httpRequest.addFile(uploadInfo.getImgKey(), imgPath);
        httpRequest.send(new HttpCallback<String>() {
            @Override
            public void onSuccess(String res) {
                onUploadResult(res);
            }

            @Override
            public void onFailure(Throwable e) {
                onUploadResult(e.toString());
            }
        });
    }

    /**
     * Public entry for a picked image meant for upload. A failed pick sends the -5 error to the
     * saved upload callback; otherwise the path, which may be empty, goes to uploadImage.
     */
    public void handleUpload(String data, boolean success) {
        if (!success) {
            onUploadResult(ErrorMessages.getInstance().getErrorMessage(-5));
            return;
        }

        uploadImage(data);
    }

    private void startImageChooser(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(((WebDialogFragment)getView()).getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = ImageUtil.createImageFile();
            takePictureIntent.putExtra("PhotoPath", photoPath);
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }
        PLog.w("takePictureIntent " + (takePictureIntent == null ? "= null" : "!= null"));
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent[] initIntents = (takePictureIntent == null ? new Intent[]{} : new Intent[]{takePictureIntent});
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initIntents);
        // The view launches the chooser; the request code tells the two flows apart when the
        // result comes back.
        getView().startActivityForResult2(chooserIntent, requestCode);
    }

    /**
     * Answers the saved imgPickerCallback with a JSON string. For example, an image that encodes
     * to "abc" gives {"code":0,"message":"成功","result":{"img":"abc"}}. A failed encoding gives
     * code -1 with "失败" and the exception text or "compress img failed!" as img, and success=false
     * gives the -5 error. Nothing is sent if no picker callback was saved.
     */
    public void handleCompressedImage(String result,boolean success) {
        String data = "";
        if (success) {
            if (TextUtils.isEmpty(result)) {
                //可能调用相机之后没有获取到路径，使用photoPath替代
                result = photoPath;
            }

            String compressedImg = "";
            String imgKeyValue = "";
            try {
                compressedImg = ImageUtil.encodeImageToBase64(result);
                PLog.e("img = " + compressedImg);
            } catch (Exception e) {
                e.printStackTrace();
                PLog.e(e.toString());
                imgKeyValue = e.toString();
            }

            if (!TextUtils.isEmpty(compressedImg)) {
                imgKeyValue = compressedImg;
            } else {
                if (TextUtils.isEmpty(imgKeyValue)) {
                    imgKeyValue = "compress img failed!";
                    PLog.e(imgKeyValue);
                }
            }

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append("\"code\":").append(TextUtils.isEmpty(compressedImg) ? -1 : 0).append(",");
            stringBuffer.append("\"message\":\"").append(TextUtils.isEmpty(compressedImg) ? "失败" : "成功").append("\",");
            stringBuffer.append("\"result\":{");
            stringBuffer.append("\"img\":\"").append(imgKeyValue).append("\"");
            stringBuffer.append("}");
            stringBuffer.append("}");

            data = stringBuffer.toString();

            //For Test!
            if (debug && uploadInfo != null) {
                uploadImage(ImageUtil.saveBase64Image(compressedImg));
            }
        } else {
            data = ErrorMessages.getInstance().getErrorMessage(-5);
        }

        if (imgPickerCallback != null) {
            imgPickerCallback.onResponse(data);
        }
    }

    /**
     * Forwards to the saved upload callback when one exists; the result is logged either way.
     */
    private void onUploadResult(String result) {
        PLog.w("mUploadCallback " + (uploadCallback == null ? "= null" : "!= null"));
        if (uploadCallback != null) {
            respond(uploadCallback, result);
        }
        PLog.e(result);
    }
}
