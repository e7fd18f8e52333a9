package com.evdavan.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.Logger2;
import com.evdavan.pay.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the pay part's requests: execute posts the request's parameters as a form (through its
 * encoder) and returns the answer text, "" on any failure; download fetches a file with a GET,
 * sending If-Modified-Since from the request's headers and keeping the answer's Last-Modified.
 */
public final class HttpClient {

    private final Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    private static HttpURLConnection open(HttpRequest request, String url) throws Exception {
        URL target = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) (request.getProxy() != null
                ? target.openConnection(request.getProxy()) : target.openConnection());
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setInstanceFollowRedirects(true);
        if (HttpRequest.getUserAgent() != null) {
            conn.setRequestProperty("User-Agent", HttpRequest.getUserAgent());
        }
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    public String execute(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = open(request, request.getUrl());
            String query = request.buildQuery();
            String body = TextUtils.isEmpty(query) ? request.getBody() : query;
            if (!TextUtils.isEmpty(body)) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.error("HttpClient", request.getUrl() + " answered " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            try {
                return StreamUtil.readString(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger2.error("HttpClient", request.getUrl() + ": " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * True when the file was written, or when the server answers not modified and the kept copy
     * is there; false on any failure.
     */
    public static boolean download(HttpRequest request, File file, PayApi.ModifiedTimeHolder timeHolder) {
        HttpURLConnection conn = null;
        try {
            conn = open(request, request.getUrl());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return file.exists();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                StreamUtil.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            String lastModified = conn.getHeaderField("Last-Modified");
            if (timeHolder != null && !TextUtils.isEmpty(lastModified)) {
                timeHolder.setLastModified(lastModified);
            }
            return true;
        } catch (Exception e) {
            Logger2.error("HttpClient", request.getUrl() + ": " + e);
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
