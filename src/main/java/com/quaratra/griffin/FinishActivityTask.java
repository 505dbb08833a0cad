/*
 * A Runnable that finishes the activity held in PlatformUtils.activity.
 */
package com.quaratra.griffin;

final class FinishActivityTask implements Runnable
{
    @Override
    public void run()
    {
        PlatformUtils.activity.finish();
    }
}
