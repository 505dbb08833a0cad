/*
 * Captures the current activity when built. When run, it calls PlatformFacebook.session.a with
 * that activity, a fixed list of permission names and a FacebookLoginListener, which later reads
 * the activity back to store preferences.
 */
package com.quaratra.griffin;

import android.app.Activity;

final class FacebookLoginRunnable implements Runnable
{
	Activity activity;
	
	FacebookLoginRunnable()
	{
		activity = PlatformUtils.getActivity();
	}
	
	@Override
	public final void run()
	{
        FacebookLoginListener listener = new FacebookLoginListener(this);
        
        PlatformFacebook.session.a(activity,
        				new String[] { "publish_stream", "publish_actions", "email", "photo_upload", "user_likes", "friends_likes" }, listener);
	}
}
