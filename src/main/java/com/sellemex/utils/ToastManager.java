package com.sellemex.utils;

/** The name some callers use for ToastUtils: the same toasts. */
public class ToastManager {

    public static ToastUtils getInstance() {
        return ToastUtils.getInstance();
    }
}
