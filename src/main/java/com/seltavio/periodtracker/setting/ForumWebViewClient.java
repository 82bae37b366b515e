/*
 * Routes forum navigation in three ways: mail links go to the activity's feedback email, store
 * links open through an intent from GooglePlayIntents, and everything else loads in the same
 * WebView. When a page finishes, the progress bar is hidden and network images are turned back on.
 * Load errors become tracker events tagged with activity.language.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class ForumWebViewClient extends WebViewClient {
	final ForumActivity activity;

	ForumWebViewClient( ForumActivity owner ) {
		activity = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url ) {
		// mailto links go to sendFeedbackEmail and are never loaded in the WebView.
		if ( url.startsWith( "mailto" ) ) {
			activity.sendFeedbackEmail( url );
		} else {
			if ( url.startsWith( "market://" ) || url.startsWith( "https://play.google.com/store/apps/details?id" )
					|| url.startsWith( "http://play.google.com/store/apps/details?id" ) ) {
				try {
					activity.startActivity( GooglePlayIntents.buildMarketIntent( activity, url ) );
				} catch ( android.content.ActivityNotFoundException e ) {
					GaTracker.getInstance().logError( activity, "ForumActivity", 1, e, "" );
					e.printStackTrace();
					view.loadUrl( url );
				}
			} else {
				view.loadUrl( url );
			}
		}
		// Returns true because each branch has already handled the url itself.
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
		// language sits between "#" separators, so each error event shows which forum failed.
		GaTracker.getInstance().sendEvent( activity, activity.pageName, "Error", "error_code:" + errorCode + "#" + activity.language + "#" + description, null );

	}
}
