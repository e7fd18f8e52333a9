/*
 * Maps the six fixed negative error codes to localized strings and turns a code into the JSON of
 * an ErrorMessage. Only one instance exists, created on first use by the holder class. init must
 * run before getErrorMessage, because messages stays null until then.
 */
package com.tortatix.activity.manager;

import android.content.Context;

import com.tortatix.activity.models.ErrorMessage;
import com.tortatix.activity.util.ResourceUtil;

import java.util.HashMap;

public class ErrorMessages {

    private HashMap<Integer, String> messages;

    private ErrorMessages() {
    }

    public static ErrorMessages getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ErrorMessages INSTANCE = new ErrorMessages();
    }

    /**
     * A code outside -1 to -6 finds no entry, so ErrorMessage gets a null message.
     */
    public String getErrorMessage(int code) {
        return new ErrorMessage(code, messages.get(code)).toJson();
    }

    public void init(Context context) {
        // The null check makes init run only once, so later calls with another Context keep the
        // first strings.
        if(messages == null) {
            messages = new HashMap<Integer, String>();
            messages.put(-1, ResourceUtil.getStringById(context, "error_function_not_exist"));
            messages.put(-2, ResourceUtil.getStringById(context, "error_param"));
            messages.put(-3, ResourceUtil.getStringById(context, "error_net"));
            messages.put(-4, ResourceUtil.getStringById(context, "error_app_not_implement"));
            messages.put(-5, ResourceUtil.getStringById(context, "error_cancel"));
            messages.put(-6, ResourceUtil.getStringById(context, "error_no_permission"));
        }
    }
}
