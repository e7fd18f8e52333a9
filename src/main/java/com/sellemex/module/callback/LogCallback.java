/*
 * Callback that receives informational and warning messages as single strings.
 */
package com.sellemex.module.callback;

public interface LogCallback {
    void onInfo(String msg);

    void onWarning(String msg);
}
