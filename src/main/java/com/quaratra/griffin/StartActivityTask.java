/*
 * A CallbackRunnable that starts the held intent's activity. TaskExecutor later calls doCallback,
 * which passes the stored timestamp to PlatformUtils.staticOnInstantiateCompletedCallback.
 */
package com.quaratra.griffin;

import android.content.Intent;

final class StartActivityTask implements CallbackRunnable
{
    final long timestamp;
    final Intent intent;

    StartActivityTask(Intent intent, long timestamp)
    {
        this.intent = intent;
        this.timestamp = timestamp;
    }

    @Override
    public void run()
    {
        PlatformUtils.activity.startActivity(this.intent);
    }

    @Override
    public void doCallback()
    {
        PlatformUtils.staticOnInstantiateCompletedCallback(this.timestamp);
    }
}
