/*
 * Keeps community page navigation inside the activity's WebView. When a page finishes it hides the
 * progress bar, if there is one, and turns network image loading back on. Load errors are reported
 * as tracker events.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavio.periodtracker.util.GaTracker;

class CommunityWebViewClient extends WebViewClient {
	final CommunityActivity activity;

	CommunityWebViewClient( CommunityActivity owner ) {
		activity = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url ) {
		// Loads every link in the same view and returns true, so the system does not pass the url
		// to another app.
		view.loadUrl( url );
		return true;
	}

	@Override
	public void onLoadResource( WebView view, String url ) {
		super.onLoadResource( view, url );
	}

	@Override
	public void onPageFinished( WebView view, String url ) {
		super.onPageFinished( view, url );
		if ( activity.progressBar != null )
			activity.progressBar.setVisibility( View.GONE );

		activity.webView.getSettings().setBlockNetworkImage( false );
	}

	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
		// Error code and description are joined with a fixed #en# separator into one event label,
		// for example error_code:-2#en# followed by the description.
		GaTracker.getInstance().sendEvent( activity, activity.pageName, "Error", "error_code:" + errorCode + "#en#" + description, null );
	}
}
