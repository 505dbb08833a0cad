package com.quaratra.griffin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.quaratra.bluesteel.BluesteelGameActivity;
import com.quaratra.bluesteel.R;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Device has successfully registered - saves the prefixed GCM token.
     * @param context The Android context
     * @param registrationId The registered device ID
     */
    @Override
    public final void a(Context context, String registrationId) {
        registrationId = "gcm_" + registrationId;

        Log.w("C2DMReceiver: registered: ", registrationId);
        new SavePushTokenTask(context, registrationId).execute();
    }

    /**
     * Error - log it.
     * @param errorId The error ID
     */
    @Override
    protected final void a(String errorId) {
        Log.w("C2DMReceiver: onError:", errorId);
    }

    /**
     * Received a message from the GCM cloud
     * @param context The Android context
     * @param intent The message
     */
    @Override
    protected final void a(Context context, Intent intent) {
        String message = intent.getStringExtra("payload");
        Log.w("C2DMReceiver: message:", message);

        String title = context.getString(R.string.app_name);
        if (message != null) {
            PlatformUtils.showNotification(context, title, title, message, message, R.drawable.icon, BluesteelGameActivity.class);
        }
    }

    /**
     * Unregistered - clears the saved push token.
     * @param context The Android context
     */
    @Override
    protected final void a(Context context) {
        Log.w("C2DMReceiver: onUnregistered:", "got here!");
        new ClearPushTokenTask(context).execute();
    }
}
