/*
 * Shows a game's page from the serialized Game in the extraGame argument, titled with the game's
 * name. Any link ending in .apk goes to an external ACTION_VIEW activity instead of loading.
 * Without a Game, the title and URL are empty strings.
 */
package com.evdavan.sdk.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;

public class GameWebFragment extends BaseWebViewCertainFragment {
	private Game game;

    /**
     * Back closes the fragment at once instead of stepping back through web history.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
	protected void onInitData() {
		super.onInitData();
		if (getArguments() != null) {
			game = (Game) getArguments().getSerializable("extraGame");
		}
	}

	@Override
	protected void onInitTitle(boolean canBack) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(game != null ? game.getName() : "");
	}

	@Override
	protected void onInitViewDataAndAction() {
		mControlLayout.setVisibility(View.GONE);
		mWebView.setWebViewClient(new MyBaseWebViewClient() {
			@Override
			public boolean urlIntercept(WebView view, String url) {
				// Returning true consumes .apk links, so the web view never loads them.
				// startActivity throws if no activity handles the URI.
				if (url.endsWith(".apk")) {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		mWebView.setWebChromeClient(new MyBaseWebChromeClient() {
		});
		mWebView.loadUrl(game != null ? game.getUrl() : "");
	}
}
