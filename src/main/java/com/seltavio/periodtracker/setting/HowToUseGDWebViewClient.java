/*
 * Keeps link navigation inside HowToUseGDActivity's WebView and hides the activity's loading view
 * when a page finishes. Load errors are sent as analytics events under the activity's pageName.
 * The event label records the current step instead of a load counter, so each event can be matched
 * to a step.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavio.periodtracker.util.GaTracker;

class HowToUseGDWebViewClient extends WebViewClient {

    final HowToUseGDActivity activity;

    HowToUseGDWebViewClient(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Loading the URL here and returning true keeps the link inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        // The loading view may be null, so it is checked before being hidden.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The middle field of the label comes from the activity's step counter, which the Next and
     * Prev listeners keep between 1 and 2.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // For example, error -2 at step 1 gives "error_code:-2#1#" followed by the
        // description.
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "Error",
                "error_code:" + errorCode + "#" + activity.step + "#" + description, null);
    }
}
