/*
 * A Runnable that calls c with "startup" on PlatformUtils.chartboost.
 */
package com.quaratra.griffin;

final class ChartboostStartupTask implements Runnable
{
    @Override
    public void run()
    {
        PlatformUtils.chartboost.c("startup");
    }
}
