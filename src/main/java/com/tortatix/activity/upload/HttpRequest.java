/*
 * Builds one HTTP or HTTPS request on HttpURLConnection, gathers form parameters and files through
 * chaining add methods, and runs it on a shared cached thread pool when send is called. The
 * constructor opens and configures the connection on the caller's thread, and that thread's Looper
 * later receives the result callback and the progress updates. sendRequest writes a multipart body
 * when files were added, otherwise a URL-encoded body for POST, then reads the response into one
 * string. downloadBitmap is a separate static path that fetches and decodes an image.
 */
package com.tortatix.activity.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.tortatix.console.log.PLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequest {

    private Handler handler;                            // 处理异步请求结果，将结果同步回主线程
    private HttpURLConnection connection;               // http或https请求
    private List<Pair<String, String>> files;           // 将要上传的文件：key，文件路径
    private List<Pair<String, String>> multipartFields; // multipart 文本字段：key，value
    private List<Pair<String, String>> formParams;      // 表单参数：keyValue
    /**
     * Static, so every request and every downloadBitmap call share one cached pool, which starts a
     * new thread whenever none is idle.
     */
    private static Executor executor = Executors.newCachedThreadPool();// 异步执行请求

    private ProgressTracker progressTracker;            // 进度回调
    /**
     * Counts file bytes only, summed across all files of this request; boundaries and text parts
     * are left out, matching the total from computeTotalSize.
     */
    private long bytesSent = 0;                         // 已经上传的字节总数统计
    private long pendingBytes = 0;
    private Callback<String> callback;                  // 程序回调


    /**
     * If opening the connection throws, the IOException is only printed and connection stays null;
     * sendRequest then reports it through callback.onError.
     */
    public HttpRequest(String url, HttpMethod method) {
        super();
        files = new ArrayList<>();
        multipartFields = new ArrayList<>();
        formParams = new ArrayList<>();
        try {
            // new Handler() binds to this thread's Looper and throws if it has none, so construct
            // on a Looper thread; every callback from send lands there.
            handler = new Handler();
            connection = openConnection(url);
            if (method == HttpMethod.GET) {
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // a GET that may write a body (doOutput, streaming mode) goes out as POST
                connection.setDoOutput(false);
            } else {
                connection.setRequestMethod("POST");
            }
            connection.setRequestProperty("contentType", "utf-8");
            connection.setUseCaches(false);
            // A non-positive chunk length selects the default chunk size; this mode must be set
            // before getOutputStream opens the connection in sendRequest.
            if (method == HttpMethod.POST) connection.setChunkedStreamingMode(-1);
            // 判断是否http还是https请求，如果是https的，那么就要添加证书
            if (connection instanceof HttpsURLConnection) {
                SSLSocketFactory sslSocketFactory = SslUtils.createSocketFactory();
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
            }
            // Built here, on the same thread as handler, because ProgressTracker creates its own
            // Handler in its field initialiser.
            progressTracker = new ProgressTracker();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过解码图片边界，获取图片的格式，如果获取失败，则返回默认"jpg"
     * @param path 图片的本地路径
     * @return 图片类型
     */
    public static String getImageExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 请求图片的格式的时候，不需要把图片显示到屏幕上
        options.inJustDecodeBounds = true;
        // 通过对于格式的选项，对图片进行解码
        BitmapFactory.decodeFile(path, options);
        // mimeType的返回格式为 "image/xxx"
        String mimeType = options.outMimeType;
        // outMimeType looks like "image/png"; cutting the 6 characters of "image/" leaves "png".
        // If the file can't be decoded, outMimeType stays null and "jpg" is returned.
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType.substring(6, mimeType.length());
        }
        return "jpg";
    }

    /**
     * 发送http、https请求
     */
    private void sendRequest() {
        // Reached when the constructor could not open a connection; the error is still delivered
        // on the handler thread.
        if (connection == null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new IOException("connection could not be opened"));
                }
            });
            return;
        }
        PLog.e("request %s sent:%s", connection.getRequestMethod(), connection.getURL().toString());
        // 准备记录上传文件的路径
        List<String> filePaths = new ArrayList<String>();
        // 记录所有需要上传的文件路径
        final int len = files.size();
        // Sizes are summed before any byte is written, so every progress fraction divides by the
        // full total of all files.
        for (int i = 0; i < len; i++) {
            filePaths.add(files.get(i).second);
        }
        // 统计整个上传需要的总字节数
        progressTracker.computeTotalSize(filePaths);

        try {
            // 当有文件需要上传时，使用multipart/form-data的方式进行上传
            boolean multipart = (files.size() > 0 || multipartFields.size() > 0);
            if (multipart) {
                // Form parameters become extra text parts of the same body, so the body holds text
                // parts, then file parts, then the closing "--boundary--" line.
                multipartFields.addAll(formParams);
                String boundary = generateBoundary();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // getOutputStream opens the connection and commits the headers, so Content-Type
                // has to be set first.
                DataOutputStream outputStream = new DataOutputStream(
                        connection.getOutputStream());
                writeMultipartFields(boundary, outputStream);
                writeFiles(boundary, outputStream);
                writeString(outputStream, "--" + boundary + "--");
                outputStream.flush();
            }
            // 普通的表单数据
            if (!multipart && this.formParams.size() > 0
                    && "POST".equals(this.connection.getRequestMethod())) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataOutputStream out =
                        new DataOutputStream(connection.getOutputStream());
                for (Pair<String, String> p : formParams) {
                    // Only the first pair, found by identity, gets no & before it: a=1 and b="x y"
                    // give a=1&b=x+y, as URLEncoder turns a space into +.
                    out.writeBytes((p == formParams.get(0) ? "" : "&") + p.first + "="
                            + URLEncoder.encode(p.second, "utf-8"));
                    out.flush();
                }
                out.close();
            }
            int code = connection.getResponseCode();
            PLog.e("request responseCode:%d", code);
            // 读取接口返回的内容
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // getInputStream throws IOException for error statuses, so those reach onError;
            // readLine strips line breaks, so a two-line body comes back joined into one string.
            StringBuilder result = new StringBuilder();
            String line;
            while (null != (line = reader.readLine())) {
                result.append(line);
            }
            // 所有的数据全部读取完毕
            // 将内容串回调给上层
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result.toString());
                }
            });
        } catch (final IOException e) {
            // 通过 handler 调用错误回调
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        } finally {
            // 这里断开连接
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }

    }

    private void writeString(DataOutputStream outputStream, String str) throws IOException {
        // UTF-8 encoding keeps non-ASCII names and values intact, whereas writeBytes keeps only
        // the low byte of each char.
        outputStream.write(str.getBytes("utf8"));
    }

    // 将请求结果，切换到主线程展示
    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 在线程池中下载图片
     * */
    public static void downloadBitmap(final String url, final Callback<Bitmap> callback) {
        // Unlike send, results are not posted to a Handler: onSuccess and onError run on the pool
        // thread, so UI work needs its own thread switch.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadBitmapTask(url, callback);
            }
        });
    }

    private void writeMultipartFields(String boundary, DataOutputStream outputStream) throws IOException {
        final int fieldCount = multipartFields.size();
        for (int i = 0; i < fieldCount; i++) {
            Pair<String, String> pair = multipartFields.get(i);
            // Each text part is the delimiter line, a Content-Disposition header, a blank line,
            // the raw value and CRLF.
            writeString(outputStream, "--" + boundary + "\r\n");
            writeString(outputStream, "Content-Disposition: form-data; name=\"" + pair.first + "\"" + "\r\n");
            writeString(outputStream, "\r\n");
            writeString(outputStream, pair.second);
            writeString(outputStream, "\r\n");
            outputStream.flush();
        }
    }

    /**
     * 随机取一个 boundary
     * @return 每次上传文件的唯一分割
     */
    private static String generateBoundary() {
        Random rnd = new Random();
        byte[] token = new byte[16];
        // 16 random bytes give a 24-character Base64 string; NO_WRAP keeps it on one line so it
        // fits inside the header value.
        rnd.nextBytes(token);
        return Base64.encodeToString(token, Base64.NO_WRAP);
    }


    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(url).openConnection();
        // 表示设置本次http请求使用流的形式向服务器上传递数据, 首先要设置允许输出
        connection.setDoOutput(true);
        // 表示设置本次http请求允许从服务器获取数据
        connection.setDoInput(true);
        // 保持连接
        connection.setRequestProperty("Connection", "Keep-Alive");
        // 设置是否使用缓存
        connection.setRequestProperty("Cache-Control", "no-cache");
        // Connect timeout of 5000 ms; doOutput starts true here and the GET branch of the
        // constructor turns it off.
        connection.setConnectTimeout(5000);
        return connection;
    }

    private void writeFiles(String boundary, DataOutputStream outputStream) throws IOException {
        final int length = files.size();
        for (int i = 0; i < length; i++) {
            Pair<String, String> param = files.get(i);
            // A missing file makes FileInputStream throw FileNotFoundException, which aborts the
            // whole request into onError.
            File file = new File(param.second);
            // 获取每个文件的输入流
            FileInputStream fin = new FileInputStream(file);
            // A null key becomes pic plus the 1-based index, so the third file is pic3; the sent
            // filename is a random UUID plus the detected extension, never the local name.
            try {
            // 往流上写上华丽的分隔线
            writeString(outputStream, "--" + boundary + "\r\n");
            // 当没有指定key值的时候，使用 pic1、pic2这种作为前缀展示
            String imageKey = param.first != null ? param.first : "pic" + (i + 1);
            // 查找图片的格式
            String extension = getImageExtension(param.second);
            // 使用UUID取一个唯一id，作为每一个文件的展示文件名
            String fileName = UUID.randomUUID().toString() + "." + extension;
            // 写入文件对应的key值，filename=unid.png
            writeString(outputStream, "Content-Disposition: form-data; name=\"" + imageKey + "\"; filename=\"" + fileName + "\"\r\n");
            writeString(outputStream, "\r\n");
            int bytesRead = -1;
            // 使用 8K 作为读写时的缓存块
            byte[] buffer = new byte[8 * 1024];
            // 每次读取数据时，仅从文件中读取8K的数据
            while ((bytesRead = fin.read(buffer)) != -1) {
                // 如果读取了缓存，那么post到服务端
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
                // Example: files of 10240 and 30720 bytes total 40960, so progress reaches 0.25
                // after the first file and 1.0 after the second.
                bytesSent += bytesRead;
                // 通知已发送的字节总数
                progressTracker.notifyProgress(bytesSent);
            }
            // 刷新一下流
            outputStream.flush();
            // 每上传一张图片，补上一个分隔线
            outputStream.writeBytes("\r\n");
            outputStream.flush();
            } finally {
            // 关闭打开的流
            fin.close();
            }
        }
    }

    /**
     * 下载bitmap，成功时在当前线程回调
     * */
    private static void downloadBitmapTask(String url, Callback<Bitmap> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Connection", "Keep-Alive");
            int code = connection.getResponseCode();
            PLog.e("request responseCode:%d", code);
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                // decodeStream returns null for data it can't decode, which falls through to
                // onError even on a 200 response; the stream is already closed by then.
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                    return;
                }
            }
            callback.onError(new IOException("bitmap download failed, response code " + code));
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns this so calls chain; a null key is allowed and later replaced by pic plus the index.
     */
    public HttpRequest addFile(String key, String filePath) {
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        this.files.add(new Pair(key, filePath));
        return this;
    }

    // 发送请求
    public void send(Callback<String> callback) {
        // The callback must be set and non-null before sendRequest runs, since every outcome posts
        // a call on it to the handler thread.
        this.callback = callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest.this.sendRequest();
            }
        });
    }

    /**
     * With files the parameters go out as multipart text parts; without files they are written
     * URL-encoded only on POST connections.
     */
    public HttpRequest addParam(String key, String value) {
        formParams.add(new Pair<String, String>(key, value));
        return this;
    }

    /**
     * 枚举类型，选择这次http请求使用的方式GET/POST
     */
    public enum HttpMethod {
        POST, GET
    }
}
