/*
 * Sends every link tapped on the gift page out of the WebView as a store intent, and hides the
 * progress bar, if there is one, when a page finishes.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class GiftWebViewClient extends WebViewClient {
	final GiftActivity activity;

	GiftWebViewClient(GiftActivity owner)
	{
		activity = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading ( WebView view, String url ) {
		try {
			// If no app handles the store intent, the error is logged and a plain view intent for
			// the same url is started instead.
			activity.startActivity( GooglePlayIntents.buildMarketIntent( activity, url ) );
		} catch ( android.content.ActivityNotFoundException e ) {
			GaTracker.getInstance().logError( activity, "GiftActivity", 1, e, "" );
			activity.startActivity( GooglePlayIntents.buildViewIntent( activity, url ) );
		}
		// Returning true stops the WebView from loading the link itself.
		return true;
	}

	@Override
	public void onPageFinished ( WebView view, String url ) {
		if(activity.progressBar!=null)
			activity.progressBar.setVisibility ( View.GONE );
		super.onPageFinished ( view, url );
	}
}
