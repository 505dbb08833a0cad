package com.quaratra.griffin;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {
    /**
     * Names the intent service that handles GCM messages.
     */
    @Override
    protected final String a(Context context) {
        return GCMIntentService.class.getName();
    }   
}
