/*
 * Removes the saved push token and push registration from default shared preferences on an
 * AsyncTask background thread, undoing what SavePushTokenTask writes.
 */
package com.quaratra.griffin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

final class ClearPushTokenTask extends AsyncTask
{
    final Context context;

    ClearPushTokenTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Putting null for a key has the same effect as removing it.
        prefsEditor.putString("push_token", null);
        prefsEditor.putString("push_registration", null);
        // commit writes synchronously, which is acceptable off the main thread.
        prefsEditor.commit();
        return null;
    }
}
