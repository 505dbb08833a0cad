/*
 * A Runnable that opens the options menu of PlatformUtils.activity.
 */
package com.quaratra.griffin;

final class OpenOptionsMenuTask implements Runnable
{
    @Override
    public void run()
    {
        PlatformUtils.activity.openOptionsMenu();
    }
}
