/*
 * Holds one WebViewActivity and finishes it on any broadcast it receives, since onReceive never
 * looks at the intent's action.
 */
package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the web view activity on "com.quaratra.webview.hide".
 */
final class HideWebViewReceiver extends BroadcastReceiver
{
    final WebViewActivity activity;

    HideWebViewReceiver(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
