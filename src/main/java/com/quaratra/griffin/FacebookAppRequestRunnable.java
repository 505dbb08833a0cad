/*
 * Defers a call to PlatformFacebook.session.a with "apprequests", the captured activity and
 * params, and the shared PlatformFacebook.dialogListener, so the call can be queued as a Runnable.
 */
package com.quaratra.griffin;

import android.app.Activity;
import android.os.Bundle;

final class FacebookAppRequestRunnable implements Runnable
{
	final Activity activity;
	final Bundle params;
	
	FacebookAppRequestRunnable(Activity activity, Bundle params)
	{
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public final void run()
	{
	    PlatformFacebook.session.a(activity, "apprequests", params, PlatformFacebook.dialogListener);
	}
}
