/*
 * A Runnable that passes the stored activity, "feed", the bundle and
 * PlatformFacebook.dialogListener to PlatformFacebook.session.a.
 */
package com.quaratra.griffin;

import android.app.Activity;
import android.os.Bundle;

final class FacebookFeedTask implements Runnable
{
    final Bundle bundle;
    final Activity activity;

    FacebookFeedTask(Activity activity, Bundle param)
    {
        this.activity = activity;
        this.bundle = param;
    }

    @Override
    public void run()
    {
        PlatformFacebook.session.a(activity, "feed", bundle, PlatformFacebook.dialogListener);
    }
}
