/*
 * Sends HTTP requests described by HttpRequest objects and uploads multipart forms, all over
 * HttpURLConnection. fetchString calls fetchBytes, which drains the stream from getStream;
 * getStream calls openConnection, unwraps gzip on a 200, follows a 301 or 302 by calling itself
 * with the Location header, and reports timings for one validation URL. postMultipart writes the
 * text parts, then a file part, then the closing boundary, and reads the body only on a 200. Image
 * files go through writeFilePart, which may re-encode large images as JPEG and posts progress to
 * the main thread through the listener given to setListener. The boundary and the abort checker
 * are static, so every instance shares them.
 */
package com.evdavan.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.util.StatReporter;
import com.evdavan.sdk.util.FileUtils;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.TextHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class HttpClient
{

    private static String DASHES                     = "--";
    private static String CRLF                       = "\r\n";
    private static String MULTIPART_TYPE             = "multipart/form-data";
    private static String ACCEPT_TYPES               = "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/x-shockwave-flash, application/x-quickviewplus, */*";
    /**
     * Generated once when the class loads, so every multipart body from every instance uses the
     * same value, both in the Content-Type header and in each part delimiter.
     */
    private static String boundary                   = UUID.randomUUID().toString();                                                                                                                                                          //分隔线的值
    /**
     * Shared zero-length result that lets fetchBytes return an array instead of null on every
     * failure path.
     */
    private static final byte[]    EMPTY_BYTES = new byte[0];
    private Context                context;
    /**
     * Read only inside the runnables that notifyProgress posts, so a listener set or cleared later
     * also applies to updates already queued.
     */
    private ImageLoader.Callback progressListener;

    /**
     * When non-null and shouldAbort returns true, openConnection skips writing the form body.
     */
    private static AbortChecker    abortChecker;

    public static String toHttps(final String url)
    {
        String httpsUrl = url;
        if (!httpsUrl.startsWith("https:") && httpsUrl.startsWith("http:"))
        {
            httpsUrl = httpsUrl.replaceFirst("http:", "https:");
        }
        return httpsUrl;
    }

    public HttpClient(final Context context)
    {
        this.context = context;
    }

    /**
     * Reads the error body as a string and always closes the stream; returns null when the
     * connection or its error stream is null, and "" when reading fails.
     */
    private static String readErrorStream(final HttpURLConnection conn)
    {
        if (conn == null) { return null; }
        String errInfo = null;
        final InputStream err = conn.getErrorStream();
        try
        {
            if (err != null)
            {
                errInfo = FileUtils.readString(err);
            }
        }
        catch (final IOException e)
        {
            errInfo = "";
        }
        finally
        {
            if (err != null)
            {
                try
                {
                    err.close();
                }
                catch (final IOException e)
                {
                }
            }
        }
        return errInfo;
    }

    /**
     * Each update is posted to the main looper, so the listener runs on the UI thread in posting
     * order, after the upload thread has moved on.
     */
    private void notifyProgress(final int progress)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressListener != null)
                {
                    progressListener.onResult(progress);
                }
            }
        });
    }

    /**
     * Streams one image file as a multipart part and reports progress from 1 up to 99 as it goes;
     * I/O errors are rethrown to postMultipart.
     */
    private void writeFilePart(final String fileKey, final String filePath, final DataOutputStream os) throws IOException
    {
        final File uploadFile = new File(filePath);

        int curLen = 1;
        int progress = 0;

        // Reported before any byte is written, so the listener sees activity even for files that
        // end up skipped.
        notifyProgress(1);

        // A file over 1.5 MB is sent as its JPEG re-encoding when the image decodes.
        byte[] compressed = null;
        // The threshold is 1572864 bytes.
        if (uploadFile.length() > 1.5 * 1024 * 1024)
        {
            // Quality shrinks in proportion to size: a 3 MB file gives 1572864 / 3145728 * 100 =
            // 50, and a 6 MB file gives 25.
            final int quality = (int) (1.5 * 1024 * 1024 / (float) uploadFile.length() * 100);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // If the file does not decode as a bitmap, compressed stays null and the original
            // bytes are sent unchanged.
            if (bitmap != null)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                compressed = baos.toByteArray();
            }
            // Only the encoded bytes are needed after compress, so the pixel memory is released at
            // once.
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
            baos.close();
        }

        // File.length is 0 for a missing or empty file, so such a file writes no part at all, not
        // even a header.
        if (uploadFile.length() <= 0) { return; }

        StringBuilder split = new StringBuilder();
        split.append(DASHES);
        split.append(boundary);
        split.append(CRLF);
        split.append("Content-Disposition: form-data; name=\"");
        split.append(fileKey);
        split.append("\"");
        split.append("; filename=\"");
        // The part keeps the original file name even when its body is the JPEG re-encoding.
        split.append(uploadFile.getName());
        split.append("\"");
        split.append(CRLF);
        split.append("Content-Type: application/octet-stream; charset=UTF-8");
        split.append(CRLF);
        split.append(CRLF);
        os.writeBytes(split.toString());

        // Total must count the bytes actually streamed, or the percentage would not track the real
        // body.
        final long total = compressed != null ? compressed.length : uploadFile.length();
        final InputStream fInStream = compressed != null ? new ByteArrayInputStream(compressed) : new FileInputStream(filePath);
        try
        {
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = fInStream.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
                curLen += len;
                // curLen starts at 1, so with total 2048 the first 1024-byte chunk gives 1025 /
                // 2048 * 98 = 49, posted as 50, and the second gives 98, posted as 99.
                progress = (int) (curLen / (float) total * 98f);

                notifyProgress(progress + 1);
                try
                {
                    // Pauses 10 ms per chunk of up to 1 KB, so a 1 MB body takes at least about 10
                    // seconds to write.
                    Thread.sleep(10);
                }
                catch (final InterruptedException e)
                {
                    // An interrupt only prints its trace; the loop keeps copying.
                    e.printStackTrace();
                }
            }
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closed on both success and failure, before the exception reaches the caller.
            fInStream.close();
        }
        // Ends the part body so the next delimiter starts on its own line.
        os.writeBytes(CRLF);
    }

    // 拼接text参数
    private static void writeTextParts(final Map<String, String> params, final DataOutputStream os) throws IOException
    {
        // All parts are collected and written once as UTF-8, so non-ASCII keys and values keep
        // their full bytes, unlike writeBytes, which keeps only the low byte of each char; a null
        // value is appended as the text "null".
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, String> entry : params.entrySet())
        {
            sb.append(DASHES);
            sb.append(boundary);
            sb.append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append(entry.getKey());
            sb.append("\"");
            sb.append(CRLF);
            sb.append("Content-Type: text/plain; charset=UTF-8");
            sb.append(CRLF);
            sb.append("Content-Transfer-Encoding: 8bit");
            sb.append(CRLF);
            sb.append(CRLF);
            sb.append(entry.getValue());
            sb.append(CRLF);
        }
        os.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Writes the same part header as writeFilePart but copies the file unchanged, with no progress
     * updates and no pauses.
     */
    private static void writeRawFilePart(final String fileKey, final String filePath, final DataOutputStream os) throws IOException
    {
        File file = new File(filePath);
        // Missing or empty files add no part.
        if (file.length() <= 0) { return; }

        InputStream inputStream = null;
        StringBuilder split = new StringBuilder();
        split.append(DASHES);
        split.append(boundary);
        split.append(CRLF);
        split.append("Content-Disposition: form-data; name=\"");
        split.append(fileKey);
        split.append("\"");
        split.append("; filename=\"");
        split.append(file.getName());
        split.append("\"");
        split.append(CRLF);
        split.append("Content-Type: application/octet-stream; charset=UTF-8");
        split.append(CRLF);
        split.append(CRLF);

        try
        {
            os.writeBytes(split.toString());
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
            }
            os.writeBytes(CRLF);
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    /**
     * True only for an exact match with ApiUrls.sdkValidateUrl, and false for null; only such
     * requests get success and redirect timings reported.
     */
    private static boolean shouldReport(final String url)
    {
        if (url != null && url.equals(ApiUrls.sdkValidateUrl)) { return true; }
        return false;
    }

    /**
     * 拼接http请求连接
     * 
     * @return 设置好连接信息的HttpUrlConnection
     * @throws IOException
     */
    private static HttpURLConnection openConnection(final HttpRequest request) throws IOException
    {
        // Builds the connection for the request's method, applies headers and body, then calls
        // getResponseCode, so the connection it returns has already finished the exchange and read
        // the status.
        HttpURLConnection conn = null;
        Proxy proxy = null;
        OutputStream os = null;
        String content = null; // 请求内容
        // The proxy is used only on API 16 and below, the same levels at which HttpRequest creates
        // one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
        {
            proxy = request.getProxy();
        }
        try
        {
            switch (request.getMethod())
            {
                case HttpRequest.GET:
                    URL url;
                    if (request.getParams() != null)
                    {
                        // For GET the parameters go in the query string, encoded by the request's
                        // ParamEncoder.
                        url = new URL(request.getUrl() + "?" + request.encodeParams());
                    }
                    else
                    {
                        url = new URL(request.getUrl());
                    }
                    if (proxy != null)
                    {
                        conn = (HttpURLConnection) url.openConnection(proxy);
                    }
                    else
                    {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn.setRequestMethod("GET");
                    break;
                case HttpRequest.POST:
                    if (proxy != null)
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(proxy);
                    }
                    else
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    }
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Only POST gets a form content type; PUT enables output without one, and
                    // DELETE has no output, so its parameters are never sent.
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    break;
                case HttpRequest.PUT:
                    if (proxy != null)
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(proxy);
                    }
                    else
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    }
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    break;
                case HttpRequest.DELETE:
                    if (proxy != null)
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(proxy);
                    }
                    else
                    {
                        conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    }
                    conn.setRequestMethod("DELETE");
                    break;
                default:
                    // Not caught here; getStream's catch of Exception turns it into a null stream.
                    throw new IllegalArgumentException("Unknown HTTP method");
            }
        }
        catch (final ProtocolException e)
        {
            e.printStackTrace();
            // Thrown if setRequestMethod rejects the method; the caller then receives null instead
            // of a connection.
            return null;
        }
        Logger2.debug("AndroidHttpConnection", "\n\n-- url:" + conn.getRequestMethod() + "\n" + conn.getURL() + "\n user-agent:" + HttpRequest.getUserAgent());
        conn.setRequestProperty("User-Agent", HttpRequest.getUserAgent());
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setInstanceFollowRedirects(true);
        // This setter is static and changes the default for every HttpURLConnection created
        // afterwards in the process.
        HttpURLConnection.setFollowRedirects(true);
        HashMap<String, String> headers = request.getHeaders();
        Logger2.debug("AndroidHttpConnection", "-- Request head");
        if (headers != null)
        {
            // addRequestProperty adds a value instead of replacing one, so a header named like one
            // already set is sent with both values.
            for (final String key : headers.keySet())
            {
                final String value = headers.get(key);
                conn.addRequestProperty(key, value);
                Logger2.debug("AndroidHttpConnection", "--------> " + key + " : " + value);
            }
        }
        if (!TextHelper.isEmptyOrNull(request.getReferer()))
        {
            conn.addRequestProperty("referer", request.getReferer());
        }
        // A body is written only when output is enabled, which means POST or PUT, and the map has
        // at least one entry; the parameters are encoded a second time here.
        if (conn.getDoOutput() && request.getParams() != null && !request.getParams().isEmpty())
        {
            final String params = request.encodeParams();
            try
            {
                // the body is skipped, but the request still goes on, when the checker asks to abort
                if (abortChecker == null || !abortChecker.shouldAbort())
                {
                    os = conn.getOutputStream();
                    os.write(params.getBytes("UTF-8"));
                }
            }
            catch (final IOException e)
            {
                e.printStackTrace();
                Log.e("AndroidHttpConnection", "error when writeOutputStream" + e.getMessage());
                // The failure is logged and rethrown, and the finally block still closes the
                // stream.
                throw e;
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (final IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Kept only so the debug log can show what was sent.
            content = params;
        }
        Logger2.debug("AndroidHttpConnection", "-- Request content：\n" + content);
        // This call sends the request if it has not gone yet and blocks until the status line and
        // headers arrive.
        final int responseCode = conn.getResponseCode();
        Logger2.debug("AndroidHttpConnection", "-- responseCode = " + responseCode + ";url=" + request.getUrl() + "\n");
        final Map<String, List<String>> map = conn.getHeaderFields();
        if (null != map)
        {
            for (final String key : conn.getHeaderFields().keySet())
            {
                final List<String> val = conn.getHeaderFields().get(key);
                for (final String value : val)
                {
                    Logger2.debug("AndroidHttpConnection", "--------> " + key + " : " + value);
                }
            }
        }
        return conn;
    }

    /**
     * 执行请求，获取返回结果
     * 
     * @param request
     * @return 返回结果流
     */
    private InputStream getStream(final HttpRequest request)
    {
        // Taken before the null check; each redirect hop runs its own call and measures only its
        // own time.
        final long startTime = System.currentTimeMillis();
        if (request == null) { return null; }
        HttpURLConnection conn = null;
        try
        {
            conn = openConnection(request);
            // The status is already cached by openConnection, so this does not repeat the request.
            final int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // Stored on the request so fetchString can choose a charset later; the connection
                // is left open and the caller must close the stream.
                request.setResponseContentType(conn.getContentType());
                InputStream in;
                final String encoding = conn.getContentEncoding();
                // Only the exact value "gzip" is unwrapped; any other encoding is returned as
                // received.
                if (!TextHelper.isEmptyOrNull(encoding) && encoding.equals("gzip"))
                {
                    in = new GZIPInputStream(conn.getInputStream());
                }
                else
                {
                    in = conn.getInputStream();
                }
                if (shouldReport(request.getUrl()))
                {
                    final long endTime = System.currentTimeMillis();
                    StatReporter.report(context, request.getUrl(), responseCode, endTime - startTime, request.getParams());
                }
                return in;
            }
            else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                if (shouldReport(request.getUrl()))
                {
                    final long endTime = System.currentTimeMillis();
                    StatReporter.report(context, request.getUrl(), responseCode, endTime - startTime, request.getParams());
                }
                // Overwrites the request's URL before recursing, so after the call getUrl returns
                // the last location tried.
                request.setUrl(conn.getHeaderField("location"));
                return getStream(request);
            }
            else
            {
                // Any other status is reported whatever the URL, the error body is drained, and
                // the method returns null.
                StatReporter.reportConnection(context, request.getUrl(), responseCode, request.getParams());
                readErrorStream(conn);
                conn.disconnect();
            }
        }
        catch (final IOException e)
        {
            // conn is still null if openConnection threw before assigning it, which
            // readErrorStream handles by returning null.
            readErrorStream(conn);
            Logger2.error("AndroidHttpConnection", "error when getStream:" + request.getUrl() + "\n" + e.getMessage());
        }
        catch (final Exception e)
        {
            // Covers runtime failures such as an unknown method code, so callers only ever see
            // null.
            Logger2.error("AndroidHttpConnection", "error when getStream:" + request.getUrl() + "\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns "" for an empty body and for any content type that names neither text nor json, even
     * when bytes arrived.
     */
    public String fetchString(final HttpRequest request)
    {
        final byte[] resp = fetchBytes(request);
        if (resp == null || resp.length == 0) { return ""; }
        String result = "";
        final String contentType = request.getResponseContentType();
        // The stored type is "" by default and can be null when the response had no Content-Type
        // header.
        if (contentType != null && (contentType.contains("text") || contentType.contains("json")))
        {
            try
            {
                // The lookbehind captures letters, digits, underscores and hyphens after
                // "charset=": "application/json; charset=utf-8" yields "utf-8".
                final String charset = TextHelper.matchGroup("(?<=charset=)[\\w-]+", contentType);
                if (!TextHelper.isEmptyOrNull(charset))
                {
                    // An unsupported charset name throws, the catch below prints it, and the
                    // method returns "".
                    result = new String(resp, charset);
                }
                else
                {
                    result = new String(resp, "UTF-8");
                    // utf-8 hack
                    if (contentType.contains("html"))
                    {
                        // For HTML without a header charset, the text decoded as UTF-8 is searched
                        // for a meta tag, and the bytes are decoded again with the charset it
                        // names: a body with <meta charset=ISO-8859-1> is re-read as ISO-8859-1.
                        final String str = TextHelper.matchGroup("<meta[^>]*?charset=[a-zA-Z0-9-]+", result);
                        if (!TextHelper.isEmptyOrNull(str))
                        {
                            final String realCharset = TextHelper.matchGroup("(?<=charset=)[\\w-]+", str);
                            if (!TextHelper.isEmptyOrNull(realCharset))
                            {
                                result = new String(resp, realCharset);
                            }
                        }
                    }
                    else if (contentType.contains("xml"))
                    {
                        // For XML, the encoding named in the declaration, such as
                        // encoding="ISO-8859-1", replaces the UTF-8 decoding.
                        final String str = TextHelper.matchGroup("(?<=encoding=\")[\\w-]+", result);
                        if (!TextHelper.isEmptyOrNull(str))
                        {
                            result = new String(resp, str);
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
        }

        Logger2.debug("AndroidHttpConnection", "Response content-- \n" + result);
        return result;
    }

    /**
     * 发送multipart请求,用于文本域和文件混合
     * 
     * @param actionUrl
     *            上传地址
     * @param params
     *            请求参数
     * @param fileKey
     *            文件域的名字
     * @param filePath
     *            文件路径
     * @return 服务器端返回结果
     */
    public String postMultipart(final String actionUrl, final Map<String, String> params, final String fileKey, final String filePath)
    {
        String result = null;
        HttpURLConnection conn = null;
        Logger2.debug("AndroidHttpConnection", "-------->url:\n" + actionUrl);
        DataOutputStream ds = null;
        try
        {
            final URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + boundary);
            conn.setRequestProperty("Accept", ACCEPT_TYPES);
            // Connecting before writing sends the headers, including the boundary, ahead of the
            // body.
            conn.connect();
            ds = new DataOutputStream(conn.getOutputStream()); // 输出表单
            // Text parts come first, then at most one file part, and the closing delimiter must
            // come last or the server cannot find the end of the form.
            writeTextParts(params, ds);
            if (!TextUtils.isEmpty(filePath))
            {
                // The extension test is case-sensitive, so a path ending in ".JPG" takes the raw
                // path without compression or progress.
                if (filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".gif")
                        || filePath.endsWith(".bmp") || filePath.endsWith(".jpeg") || filePath.endsWith(".ico") || filePath.endsWith(".jpe"))
                {
                    writeFilePart(fileKey, filePath, ds);
                }
                else
                {
                    writeRawFilePart(fileKey, filePath, ds);
                }
            }

            // 请求结束标志
            String endData = DASHES + boundary + DASHES + CRLF;
            ds.writeBytes(endData);
            ds.flush();

            // 读取服务器端返回结果
            int responseCode = conn.getResponseCode();
            Logger2.debug("AndroidHttpConnection", "-- response code =" + String.valueOf(responseCode));
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a multi-line reply comes back joined into
                // one line.
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
                br.close();
                result = sb.toString();
                Logger2.debug("AndroidHttpConnection", "Response content:\n" + result);
            }
            // A non-200 status or an empty body yields null; the exceptions caught below also
            // leave result null.
            if (TextUtils.isEmpty(result))
            {
                return null;
            }
        }
        catch (final MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        finally
        {

            // Closing the output stream and disconnecting run on every path, including after an
            // early return.
            if (ds != null)
            {
                try
                {
                    ds.close();
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        return result;
    }

    public void setListener(final ImageLoader.Callback listener)
    {
        progressListener = listener;
    }

    /**
     * Never returns null: a missing stream, a zero-length body or any exception all yield the
     * shared empty array.
     */
    public byte[] fetchBytes(final HttpRequest request)
    {
        try
        {
            final InputStream is = getStream(request);
            if (is == null) { return EMPTY_BYTES; }
            final byte[] data;
            try
            {
                data = FileUtils.readBytes(is);
            }
            finally
            {
                // The stream from getStream is closed even when reading it fails.
                is.close();
            }
            if (data.length != 0) { return data; }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return EMPTY_BYTES;
    }

    /**
     * Checked by openConnection just before a request body is written.
     */
    public static interface AbortChecker
    {

        /**
         * @return true to abort, false to go non-stop
         * @throws IOException
         */
        boolean shouldAbort() throws IOException;
    }

}
