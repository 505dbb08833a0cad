/*
 * A web view client for WebViewActivity. It hides that activity's progress bar when a page
 * finishes and keeps link navigation inside the same web view.
 */
package com.quaratra.griffin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadWebViewClient extends WebViewClient
{
    final WebViewActivity activity;

    PageLoadWebViewClient(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loading the url here and returning true keeps each clicked link in this web view instead
        // of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
