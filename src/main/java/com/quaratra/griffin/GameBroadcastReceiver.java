/*
 * Dispatches broadcasts to the owning GameActivity by action, but only while it has window focus;
 * broadcasts that arrive without focus are dropped. Purchase and product responses are queued
 * through glView.queueEvent instead of being handled on the receiver's thread. The music actions
 * call straight into the activity.
 */
package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameBroadcastReceiver extends BroadcastReceiver
{
	final GameActivity activity;
	
	GameBroadcastReceiver(GameActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
    	if (activity.hasWindowFocus()) {
            final String action = intent.getAction();
            if (action.equals("com.quaratra.webview.show")) {
            	// All extras of the broadcast are copied onto the intent that starts
            	// WebViewActivity.
            	activity.startActivity(new Intent(context, WebViewActivity.class).putExtras(intent));
            } else if (action.equals("com.quaratra.purchase.response")) {
            	final String purchaseInfo = intent.getStringExtra("purchaseInfo");
            	
            	activity.glView.queueEvent(new PurchaseCompleteRunnable(this, purchaseInfo));
            } else if (action.equals("com.quaratra.music.restart")) {
                activity.restartMusic();
            } else if (action.equals("com.quaratra.griffin.open_settings")) {
                activity.onMusicReady();
            } else if (action.equals("com.quaratra.product.response")) {
            	final String productInfo = intent.getStringExtra("productInfo");
            	
            	activity.glView.queueEvent(new ProductsLoadedRunnable(this, productInfo));
            } else if (action.equals("com.quaratra.griffin.BGM_UPDATED")) {
                // If the same file name arrives again, musicPending is set before resumeMusic. For
                // example, with musicFile "x", an extra "x" sets the flag, while "y" only replaces
                // musicFile.
                if (activity.musicFile != null && activity.musicFile.equals(intent.getStringExtra("filename")))
                    activity.musicPending = true;
                activity.musicFile = intent.getStringExtra("filename");
                activity.resumeMusic();
            }
    	}
    }
}
