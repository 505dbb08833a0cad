/*
 * Reports the result of the login started by FacebookLoginRunnable through
 * PlatformFacebook.handleResponse, with request id 0 and an empty body. Only the Bundle callback
 * reports true; the i, d and no-argument callbacks report false.
 */
package com.quaratra.griffin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.a.d;
import com.facebook.a.g;
import com.facebook.a.i;

final class FacebookLoginListener implements g
{
	final FacebookLoginRunnable loginTask;
	
	FacebookLoginListener(FacebookLoginRunnable loginTask)
	{
		this.loginTask = loginTask;
	}
	
	@Override
	public final void a(Bundle values)
	{
        // The session's token and expiry are written with a synchronous commit() before success is
        // reported, so they are stored by the time handleResponse runs.
        SharedPreferences.Editor editor = loginTask.activity.getPreferences(Context.MODE_PRIVATE).edit();
        
        editor.putString("access_token", PlatformFacebook.session.c());
        editor.putLong("access_expires", PlatformFacebook.session.d());
        editor.commit();

        PlatformFacebook.handleResponse(0, "", true);
	}

	@Override
	public final void a(i e)
	{
        PlatformFacebook.handleResponse(0, "", false);
	}

	@Override
	public final void a(d e)
	{
        PlatformFacebook.handleResponse(0, "", false);
	}

	@Override
	public final void a()
	{
        PlatformFacebook.handleResponse(0, "", false);
	}
}
