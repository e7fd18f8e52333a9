/*
 * Hooks for the stages of one share: start, success, failure and cancel.
 */
package com.tortatix.pwrd.game.sharelibrary;

public interface ShareCallback {
    void onSuccess();
    void onFailure();
    void onCancel();
    void onStart();
}
