/*
 * A message passed across a JavaScript bridge, carried as five optional string fields.
 * parseMessages turns a JSON array of message objects into instances. toJson writes one instance
 * back as a JSON object with the same five keys, so the key names in both methods must stay in
 * step. Any field whose key is absent, or that was never set, stays null.
 */
package com.tortatix.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {

    private String callbackId;
    private String responseData;
    private String data;
    private String handlerName;
    private String responseId;

    /**
     * Keys missing from an object leave that field null. A JSON error, including an array element
     * that is not an object, stops parsing at that point but keeps the messages already built.
     * Invalid input therefore gives an empty list rather than an exception.
     */
    public static List<BridgeMessage> parseMessages(String messagesJson) {
        List<BridgeMessage> messages = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(messagesJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage message = new BridgeMessage();
                JSONObject messageObj = jsonArray.getJSONObject(i);

                message.setHandlerName(messageObj.has("handlerName") ? messageObj.getString("handlerName") : null);
                message.setCallbackId(messageObj.has("callbackId") ? messageObj.getString("callbackId") : null);
                message.setResponseData(messageObj.has("responseData") ? messageObj.getString("responseData") : null);
                message.setResponseId(messageObj.has("responseId") ? messageObj.getString("responseId") : null);
                message.setData(messageObj.has("data") ? messageObj.getString("data") : null);

                messages.add(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out of the output
     * instead of being written as JSON null. An empty responseData string is still written.
     */
    public String toJson() {
        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("callbackId", getCallbackId());
            messageJson.put("data", getData());
            messageJson.put("handlerName", getHandlerName());

            String responseStr = getResponseData();
            if(!TextUtils.isEmpty(responseStr) && responseStr.contains("http")){
            }
            if(!TextUtils.isEmpty(responseStr) && responseStr.contains("\\")){
                responseStr.replaceAll("\\\\","");
            }
            messageJson.put("responseData", responseStr);
            messageJson.put("responseId", getResponseId());
            return messageJson.toString();
        } catch (JSONException e) {
            // If a put throws, the fallback adds the response fields to whatever was already put
            // and returns that object's JSON. toJson therefore always returns JSON text, never
            // null.
            e.printStackTrace();
            try {
                String responseStr = getResponseData();
                if(!TextUtils.isEmpty(responseStr) && responseStr.contains("\\")){
                    responseStr.replaceAll("\\\\","");
                }
                messageJson.put("responseData", responseStr);
                messageJson.put("responseId", getResponseId());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return messageJson.toString();
        }
    }
}
