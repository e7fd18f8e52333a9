/*
 * Sends a form-encoded POST through OkHttp and returns the response body as decoded text. post
 * copies the request's timeouts onto a builder that every call shares, turns each entry of the
 * request's header map into a form field, and runs the call synchronously. It then chooses a
 * charset: first the charset parameter of Content-Type; otherwise it decodes as UTF-8 and, for
 * html or xml, may decode again with a charset declared inside the document. openBody unwraps gzip
 * bodies, readBytes drains a stream, and containsAny tests the content type. post returns null
 * when the call throws, and "" when Content-Type is missing, not text-like, or reading fails.
 */
package com.sellemex.api;

import android.text.TextUtils;

import com.sellemex.utils.StreamUtils;
import com.sellemex.utils.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpPostClient {
    /**
     * Matched by case-sensitive substring, so "json" already matches
     * "application/json;charset=utf-8", and "text" matches both "text/html" and "text/xml".
     */
    private static String [] TEXT_CONTENT_TYPES = {"text", "json", "xml", "octet-stream", "application/json", "application/json;charset=utf-8"};
    /**
     * Shared by every post call on this instance; each call overwrites the timeouts before
     * building, so a client keeps the values from its own request.
     */
    OkHttpClient.Builder clientBuilder =  new OkHttpClient.Builder();

    /**
     * Wraps the body in a GZIPInputStream only when Content-Encoding equals "gzip", ignoring case;
     * otherwise it returns the raw body stream.
     */
    private InputStream openBody(Response response) throws IOException {
        String encoding = response.header("content-encoding");
        if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase(Locale.US).equals("gzip")) {
            return new GZIPInputStream(response.body().byteStream());
        }

        return response.body().byteStream();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1; the stream is left open for the caller to
     * close.
     */
    private static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A null or empty type gives false; otherwise it returns true at the first entry found inside
     * type. For example, "text/html; charset=gbk" matches on "text".
     */
    private boolean containsAny(String type, String [] array) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        for (String value : array) {
            if (type.contains(value)) {
                return true;
            }
        }
        return false;
    }

    public String post(HttpRequest httpRequest) {
        // Both values are taken as milliseconds; HttpRequest defaults them to 10 * 1000, which is
        // 10 seconds.
        clientBuilder.connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(httpRequest.getReadTimeout(), TimeUnit.MILLISECONDS);

        OkHttpClient okHttpClient = clientBuilder.build();

        Map<String,String> params = httpRequest.getHeaders();

        FormBody.Builder formBuilder = new FormBody.Builder();
        // The header map is sent as form fields, not as HTTP headers; for a HashMap the field
        // order follows the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            formBuilder.add(entry.getKey(),entry.getValue());
        }

        FormBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(httpRequest.getUrl())
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);

        Response response = null;
        try {
            // Blocks the calling thread until a response arrives or a timeout or I/O error ends
            // the call.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // response stays null only when execute threw, so null means the request itself failed.
        if (response == null) {
            return null;
        }

        String contentType = response.header("content-type");
        if (!TextUtils.isEmpty(contentType)) {
            boolean isText = containsAny(contentType, TEXT_CONTENT_TYPES);
            // A content type that is not text-like gives "", the same result as an empty text
            // body.
            if (!isText) {
                response.close();
                return "";
            }

            InputStream is = null;
            try {
                is = openBody(response);
                // The lookbehind takes the token after "charset="; for
                // "application/json;charset=utf-8" it yields "utf-8".
                String charset = StringUtils2.extractGroup("(?<=charset=)[\\w-]+", contentType);
                if (!TextUtils.isEmpty(charset)) {
                    return StreamUtils.readString(is, charset);
                }

                // With no charset in the header, the body is read whole and decoded as UTF-8
                // first, so the text can be searched for an in-document declaration.
                byte[] data = readBytes(is);
                String html = new String(data, "UTF-8");
                if (contentType.contains("html")) {
                    // Finds a meta tag such as <meta charset=gbk> and re-decodes the same bytes
                    // with the charset named there.
                    String group = StringUtils2.extractGroup("<meta[^>]*?charset=[a-zA-Z0-9-]+", html);
                    if (!TextUtils.isEmpty(group)) {
                        charset = StringUtils2.extractGroup("(?<=charset=)[\\w-]+", group);
                        if (!TextUtils.isEmpty(charset)) {
                            html = new String(data, charset);
                        }
                    }
                } else if (contentType.contains("xml")) {
                    // Reads the encoding="..." value from an XML declaration and re-decodes the
                    // bytes with it.
                    charset = StringUtils2.extractGroup("(?<=encoding=\")[\\w-]+", html);
                    if (!TextUtils.isEmpty(charset)) {
                        html = new String(data, charset);
                    }

                }

                return html;
            } catch (IOException e) {
                // 读取失败时返回空字符串
            } finally {
                // Runs on every path after openBody, including the early return at the header
                // charset and the read-failure path.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when opening, reading or decoding threw an IOException.
            return "";
        } else {
            // A response with no Content-Type header is closed without reading and gives "".
            response.close();
            return "";
        }
    }
}
