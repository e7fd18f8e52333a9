/*
 * Network request message with url, method, data and encrypt strings, all required in the JSON;
 * InfoFactory builds it for funcname "ajax". The data field can be replaced with setData before
 * toJson writes the message back out.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class TestNetInfo extends BaseInfo {

    private String url;

    private String method;

    private String data;

    private String encrypt;

    public TestNetInfo(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (Exception e) {
            // Any exception is caught here, not just JSONException, so a failure while reading
            // does not leave the constructor.
            e.printStackTrace();
        }
    }


    public String getUrl() {
        return url;
    }

    public void setData(String json) {
        this.data = json;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }

    public String getEncrypt() {
        return encrypt;
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        url = jsonObject.getString("url");
        method = jsonObject.getString("method");
        jsonObject.optJSONObject("data");
        // data is read with getString and stored as a string. If it is missing, encrypt is not
        // read and stays null.
        data = jsonObject.getString("data");
        encrypt = jsonObject.getString("encrypt");
    }

    @Override
    public String toString() {
        return "TestNetInfo{" +
                "mUrl='" + url + '\'' +
                ", mMethod='" + method + '\'' +
                ", mData='" + data + '\'' +
                ", mEncrypt='" + encrypt + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("url", url);
        json.put("method", method);
        json.put("data", data);
        json.put("encrypt", encrypt);
    }
}
