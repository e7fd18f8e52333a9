/*
 * Parses a payment result string of the form key={value};key={value} into an AlipayResult.
 * toJsonObject splits it into a JSONObject of raw values. parseResult then strips the first and
 * last character of resultStatus, memo and result, and turns resultStatus into an int code.
 */
package com.evdavan.pay.api;

import android.text.TextUtils;

import com.evdavan.pay.bean.AlipayResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultParser {

    /**
     * Returns null when any of the three keys is missing, because getString throws JSONException.
     * A resultStatus whose inner text is not an integer throws NumberFormatException out of this
     * method. Example: resultStatus={42} gives code 42.
     */
    public static AlipayResult parseResult(String resultStr) {
        AlipayResult payResult = null;
        try {
            payResult = new AlipayResult();
            JSONObject object = toJsonObject(resultStr, ";");
            String resultStatus = object.getString("resultStatus");
            if (!TextUtils.isEmpty(resultStatus)) {
                int resultCode = Integer.valueOf(resultStatus.substring(1, resultStatus.length() - 1));
                payResult.setCode(resultCode);
            }
            String memo = object.getString("memo");
            if (!TextUtils.isEmpty(memo)) {
                memo = memo.substring(1, memo.length() - 1);
                payResult.setMessage(memo);
            }
            String resultJson = object.getString("result");
            if (!TextUtils.isEmpty(resultJson)) {
                resultJson = resultJson.substring(1, resultJson.length() - 1);
                payResult.setResult(resultJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payResult = null;
        }
        return payResult;
    }

    /**
     * Splits on split, then takes the name as the text before the first '=' and the value as
     * everything after it, so values containing '=' stay whole. Any exception, such as a pair with
     * no '=' or a null input, stops the loop and returns the pairs parsed so far.
     */
    private static JSONObject toJsonObject(String uriString, String split) {
        JSONObject object = new JSONObject();
        try {
            String[] params = uriString.split(split);
            for (int i = 0; i < params.length; i++) {
                String[] nameAndValue = params[i].split("=");
                object.put(nameAndValue[0], params[i].substring(nameAndValue[0].length() + "=".length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
