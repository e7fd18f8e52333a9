/*
 * Callback that reports a task being cancelled or failing with an error message.
 */
package com.sellemex.module.callback;

public interface TaskCallback {
    void onCancel();
    void onFailure(String errMsg);
}
