/*
 * A Runnable that calls com.flurry.android.e.b, then b.a with PlatformUtils.activity and
 * "startup".
 */
package com.quaratra.griffin;

final class FlurryStartupTask implements Runnable
{
    @Override
    public void run()
    {
        com.flurry.android.e.b();
        com.flurry.android.b.a(PlatformUtils.activity, "startup");
    }
}
