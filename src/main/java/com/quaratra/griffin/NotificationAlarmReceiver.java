/*
 * Turns an alarm broadcast back into a notification: it loads the activity class named in the
 * extras and passes it, with label, title, message and icon id, to PlatformUtils.showNotification.
 */
package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the local notification that scheduleLocalNotification put in the alarm's extras.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Class cls = Class.forName(intent.getStringExtra("activity"));
            PlatformUtils.showNotification(context, intent.getStringExtra("label"), intent.getStringExtra("title"),
                    intent.getStringExtra("message"), intent.getIntExtra("iconid", 0), cls);
        }
        catch (ClassNotFoundException e)
        {
            // An unknown class name shows no notification; the exception is only logged.
            PlatformUtils.logException(e);
        }
    }
}
