/*
 * Writes a push token into default shared preferences under "push_token" on an AsyncTask
 * background thread. ClearPushTokenTask later clears that same key.
 */
package com.quaratra.griffin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

final class SavePushTokenTask extends AsyncTask
{
    final Context context;
    final String token;

    SavePushTokenTask(Context context, String token)
    {
        this.context = context;
        this.token = token;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit blocks until written, which is acceptable on this background thread.
        prefs.edit().putString("push_token", token).commit();
        return null;
    }
}
