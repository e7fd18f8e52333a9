package com.tortatix.pwrd.game.utils.share;

import com.tortatix.pwrd.game.sharelibrary.ShareCallback;

/**
 * A ShareCallback whose steps do nothing unless overridden.
 */
public abstract class ShareListenerAdapter implements ShareCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart() {
    }
}
