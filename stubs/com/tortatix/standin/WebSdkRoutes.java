/*
 * STAND-IN: the servers that the web SDK's JS actions reach (com.tortatix.activity: "ajax" and the
 * image uploads "uploadImg" / "uploadImgPicker"). The page names their URLs; tests and pages point
 * them at StandInServer.get().url() + the paths below. Answers are computed from the requests.
 *   /websdk/ajax   GET or POST: {"code":0,"method":...,"params":{query or form fields}}
 *   /websdk/upload multipart POST: {"code":0,"fields":{...},"files":[{"key","filename","size","md5"}]}
 */
package com.tortatix.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebSdkRoutes {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private WebSdkRoutes() {
    }

    public static void install() {
        StandInServer server = StandInServer.get();
        server.route("/websdk/ajax", WebSdkRoutes::ajax);
        server.route("/websdk/upload", WebSdkRoutes::upload);
    }

    private static StandInServer.Response ajax(StandInServer.Request request) throws Exception {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> e : request.query.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : request.form.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return StandInServer.Response.json(new JSONObject().put("code", 0)
                .put("method", request.method).put("params", params).toString());
    }

    private static StandInServer.Response upload(StandInServer.Request request) throws Exception {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(request.method) || at < 0) {
            return StandInServer.Response.status(400);
        }
        String delimiter = "--" + type.substring(at + "boundary=".length()).trim();
        // ISO-8859-1 keeps one char per byte, so file contents survive the string handling
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        JSONObject fields = new JSONObject();
        JSONArray files = new JSONArray();
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (body.startsWith("--", partStart)) {
                break;
            }
            int next = body.indexOf(delimiter, partStart);
            if (next < 0) {
                return StandInServer.Response.status(400);
            }
            String part = body.substring(partStart, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            String key = name.find() ? name.group(1) : "";
            if (filename.find()) {
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                    md5.append(String.format("%02x", b));
                }
                files.put(new JSONObject().put("key", key).put("filename", filename.group(1))
                        .put("size", bytes.length).put("md5", md5.toString()));
            } else {
                fields.put(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            start = next;
        }
        return StandInServer.Response.json(new JSONObject().put("code", 0).put("fields", fields)
                .put("files", files).toString());
    }
}
