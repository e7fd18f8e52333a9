/*
 * Builds and sends one HTTP request over HttpURLConnection and returns the response body as a
 * UTF-8 string. The constructor opens the connection and sets the method and default headers. The
 * chainable setters then add headers, a raw body, form fields or files. request() picks GET, a
 * raw-body POST or a multipart POST and always disconnects afterwards, so each instance serves a
 * single request. execute() runs it on the calling thread, while enqueue() runs it on a shared
 * thread pool and posts the outcome to the main thread through mHandler.
 */
package com.tortatix.dfga.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.tortatix.dfga.sdk.utils.GzipUtils;
import com.tortatix.dfga.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 简单的网络请求
 */
public class DfgaHttpEngine {

    private static final String CRLF = "\r\n";

    public static final String DEFAULT_CONTENT_ENCODING = "gzip";
    /**
     * Sent as the Content-Type of every request unless a header setter replaces it; requestForm
     * overrides it with a multipart type.
     */
    public static final String DEFAULT_URL_ENCODE = "application/x-www-form-urlencoded;charset=UTF-8;json";

    /**
     * Opened once in the constructor and disconnected in request(), so all header setters must run
     * before execute or enqueue.
     */
    private HttpURLConnection mConnection;

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread.
     */
    private Handler mHandler;
    private NetCallback<String> mCallback;

    /**
     * Each pair holds a field name (null when added through addMultipartFileList) and a local file
     * path.
     */
    private List<Pair<String, String>> mMultipartPathList = new ArrayList<>();
    /**
     * Each pair holds a form field name and its text value, in insertion order.
     */
    private List<Pair<String, String>> mFormList = new ArrayList<>();

    private String mBody;
    private boolean mIsGzip;

    private long mUploadSize = 0;
    private long mSumSize = 0;
    private long mCurrentTime = 0;

    private static Executor sExecutorService;

    /**
     * Gates the request and response header logging; nothing here sets it to false.
     */
    private boolean mShowDetail = true;

    public DfgaHttpEngine(UrlBuilder builder, HttpMethod method) {
        this(builder.build(), method);
    }

    /**
     * A GET needs no output stream, but POST must enable doOutput before getOutputStream can be
     * called in the body writers.
     */
    public DfgaHttpEngine(String baseUrl, HttpMethod method) {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            mConnection = openConnection(baseUrl);
            if (method == HttpMethod.GET) {
                mConnection.setRequestMethod("GET");
            } else {
                mConnection.setRequestMethod("POST");
                mConnection.setDoOutput(true);
            }

            mConnection.setRequestProperty("Content-Type", DEFAULT_URL_ENCODE);

            mConnection.setUseCaches(false);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * requestWithData reads the Content-Encoding header set here to decide whether to gzip the
     * body.
     */
    public DfgaHttpEngine(String baseUrl, HttpMethod method, boolean isGzip) {
        this(baseUrl, method);
        if (isGzip) {
            mConnection.setRequestProperty("Content-Encoding", DEFAULT_CONTENT_ENCODING);
        }
    }

    /**
     * @return BASE64 encoded boundary
     */
    private static String genBoundary() {
        // 16 random bytes encode to 24 Base64 characters (five 3-byte groups give 20, the last
        // byte gives 4 with "==" padding), with no line breaks because of NO_WRAP.
        Random rand = new Random();
        byte[] randBytes = new byte[16];
        rand.nextBytes(randBytes);
        return Base64.encodeToString(randBytes, Base64.NO_WRAP);
    }

    public InputStream obtainInputStream() {
        try {
            return mConnection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For status 400 and above it reads the error stream instead of the input stream, so a server
     * error body comes back as an ordinary result and only I/O failures reach onError.
     */
    private String getResult() throws IOException {
        int responseCode = mConnection.getResponseCode();

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        InputStream inputStream;
        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            inputStream = mConnection.getErrorStream();
        } else {
            inputStream = mConnection.getInputStream();
        }

        byte[] buffer = new byte[2048];
        int len;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            outStream.write(buffer, 0, len);
        }

        printResponse();


        byte[] bytes = outStream.toByteArray();
        return new String(bytes, "utf8");
    }

    private HttpURLConnection openConnection(String baseUrl) throws IOException {
        URL url = new URL(baseUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setConnectTimeout(5000);
        return conn;
    }


    private void printRequest() {
        if (!mShowDetail) {
            return;
        }
        Map<String, List<String>> requestProperties = mConnection.getRequestProperties();
        for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
            List<String> values = entry.getValue();
            for (String value : values) {
                Logger.d("%s: %s", entry.getKey(), value);
            }
        }
    }

    private void printResponse() {
        if (!mShowDetail) {
            return;
        }

        // HttpURLConnection may include a null key holding the status line, so that line is logged
        // as "null: ...".
        Map<String, List<String>> headers = mConnection.getHeaderFields();
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                List<String> headerList = mConnection.getHeaderFields().get(key);
                for (String headerValue : headerList) {
                    Logger.d("%s: %s", key, headerValue);
                }
            }
        }

    }

    /**
     * A non-empty body takes precedence over any form or file parts. If an IOException is thrown,
     * onError is posted and an empty string is still returned, so enqueue will also post
     * onResponse(""). The finally block disconnects in every case, including the early returns.
     */
    private String request() {
        if (mShowDetail) {
            Logger.d("request %s sent:%s", mConnection.getRequestMethod(), mConnection.getURL().toString());
        }
        try {
            if (mConnection.getRequestMethod().equals("GET")) {
                return requestGet();
            } else {
                if (mConnection.getRequestMethod().equals("POST")) {
                    if (!TextUtils.isEmpty(mBody)) {
                        return requestWithData();
                    } else if (mMultipartPathList.size() > 0 || mFormList.size() > 0) {
                        return requestForm();
                    } else {
                        return "";
                    }

                } else {
                    return "";
                }
            }
        } catch (final IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onError(e);
                    }

                }
            });

        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return "";
    }

    /**
     * Parts are written in a fixed order: all form fields, then all files, then the closing
     * delimiter "--boundary--". Each part already ends with CRLF, so the closing delimiter needs
     * no leading line break.
     */
    private String requestForm() throws IOException {
        printRequest();
        if (mMultipartPathList.size() > 0 || mFormList.size() > 0) {
            String boundary = genBoundary();
            // This replaces the constructor's form-urlencoded Content-Type, and it must happen
            // before getOutputStream connects.
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream dataOutputStream = new DataOutputStream(mConnection.getOutputStream());
            // 写数据


            //写form数据
            writeFormData(boundary, dataOutputStream);
            //写文件数据
            writeFileData(boundary, dataOutputStream);

            writeUTF(dataOutputStream, "--" + boundary + "--");
            dataOutputStream.flush();
        }
        return getResult();

    }

    /**
     * A field with key uid and value 42 produces "--B", CRLF, the header Content-Disposition:
     * form-data; name="uid", CRLF, a blank line, then 42 and CRLF.
     */
    private void writeFormData(String boundary, DataOutputStream dataOutputStream) throws
            IOException {

        int size = mFormList.size();
        for (int i = 0; i < size; i++) {
            Pair<String, String> item = mFormList.get(i);

            writeUTF(dataOutputStream, "--" + boundary + CRLF);
            writeUTF(dataOutputStream, "Content-Disposition: form-data; name=\"" + item.first + "\"" + CRLF);
            writeUTF(dataOutputStream, CRLF);
            writeUTF(dataOutputStream, item.second);
            writeUTF(dataOutputStream, CRLF);
            dataOutputStream.flush();

        }
    }

    private void writeFileData(String boundary, DataOutputStream dataOutputStream) throws
            IOException {
        for (Pair<String, String> item : mMultipartPathList) {
            // A file added without a key (addMultipartFileList) goes under the name "file".
            File file = new File(item.second);
            String name = item.first == null ? "file" : item.first;
            writeUTF(dataOutputStream, "--" + boundary + CRLF);
            writeUTF(dataOutputStream, "Content-Disposition: form-data; name=\"" + name
                    + "\"; filename=\"" + file.getName() + "\"" + CRLF);
            writeUTF(dataOutputStream, "Content-Type: application/octet-stream" + CRLF);
            writeUTF(dataOutputStream, CRLF);
            // The file is streamed in 2048-byte chunks instead of being loaded whole, and the
            // finally block closes it even if the write fails.
            InputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[2048];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    dataOutputStream.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            writeUTF(dataOutputStream, CRLF);
            dataOutputStream.flush();
        }
    }

    /**
     * Unlike DataOutputStream.writeUTF, this writes plain UTF-8 bytes with no length prefix, which
     * is what the multipart body needs.
     */
    private void writeUTF(DataOutputStream dataOutputStream, String data) throws IOException {
        dataOutputStream.write(data.getBytes("utf8"));
    }

    private String requestGet() throws IOException {
        printRequest();
        // Reading the response code sends the request; getResult calls it again and gets the
        // cached value.
        mConnection.getResponseCode();

        return getResult();

    }


    private String requestWithData() throws IOException {
        printRequest();
        OutputStream outputStream = mConnection.getOutputStream();

        String encoding = mConnection.getRequestProperty("Content-Encoding");
        byte[] bytes;
        // Compression happens only when the header is exactly "gzip", whether it came from the
        // three-argument constructor or from setHeader.
        if (encoding != null && encoding.equals(DEFAULT_CONTENT_ENCODING)) {
            bytes = GzipUtils.compressForGzip(mBody);
            if (bytes == null) {
                Logger.e("null");
                return "";
            }
        } else {
            // With no charset argument this uses the platform default, which is UTF-8 on Android.
            bytes = mBody.getBytes();
        }


        outputStream.write(bytes);

        return getResult();
    }

    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public enum HttpMethod {
        POST, GET
    }

    /**
     * addHeader appends another value to the key, while setHeader replaces existing values; both
     * must run before the request starts.
     */
    public DfgaHttpEngine addHeader(String key, String value) {
        mConnection.addRequestProperty(key, value);
        return this;
    }

    public DfgaHttpEngine setHeader(String key, String value) {
        mConnection.setRequestProperty(key, value);
        return this;
    }


    /**
     * Any non-empty body makes a POST send only this body, and form or file parts are then
     * ignored.
     */
    public DfgaHttpEngine setPostBody(String body) {
        mBody = body;
        return this;
    }

    /**
     * The first argument becomes the multipart field name and the second is opened as a local file
     * path in writeFileData.
     */
    public DfgaHttpEngine addMultipartFile(String pathOrKey, String url) {
        if (mMultipartPathList == null) {
            mMultipartPathList = new ArrayList<>();
        }
        mMultipartPathList.add(new Pair<>(pathOrKey, url));
        return this;
    }

    public DfgaHttpEngine addMultipartFileList(List<String> pathList) {
        if (pathList == null) {
            return this;
        }
        List<Pair<String, String>> list = new ArrayList<>();
        for (String item : pathList) {
            list.add(new Pair<String, String>(null, item));
        }
        mMultipartPathList.addAll(list);
        return this;
    }

    public DfgaHttpEngine addFormDataPart(String key, String value) {
        mFormList.add(new Pair<>(key, value));
        return this;
    }

    /**
     * All pairs are sent in the multipart body, but here a repeated key keeps only its last value:
     * adding ("a","1") then ("a","2") gives {a=2}.
     */
    public HashMap<String, String> getFormDataMap() {
        HashMap<String, String> formDataMap = new HashMap<>();

        int size = mFormList.size();
        for (int i = 0; i < size; i++) {
            Pair<String, String> item = mFormList.get(i);
            formDataMap.put(item.first, item.second);
        }
        return formDataMap;
    }

    /**
     * The callback must not be null, since onResponse is called on it directly. The thread pool is
     * static, so every engine shares it, and the result is always delivered on the main thread.
     */
    public void enqueue(NetCallback<String> callback) {
        mCallback = callback;
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }

        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                final String result = request();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onResponse(result);
                    }
                });
            }
        });
    }

    /**
     * This blocks the calling thread, so Android rejects it on the main thread; here an
     * IOException reaches no callback unless one was set earlier.
     */
    public String execute() {
        return request();
    }

}
