/*
 * Passes request results to PlatformFacebook.handleResponse, using the state object as the request
 * id. The string callback passes the response with true; each exception callback passes an empty
 * body with false. State must be an Integer, or the cast throws ClassCastException.
 */
package com.quaratra.griffin;

import com.facebook.a.c;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookRequestListener implements c
{
	@Override
	public final void a(String requestResponse, Object state)
	{
		PlatformFacebook.handleResponse((Integer) state, requestResponse, true);
	}

	@Override
	public final void a(MalformedURLException e, Object state)
	{
		PlatformFacebook.handleResponse((Integer) state, "", false);
	}

	@Override
	public final void a(IOException e, Object state)
	{
		PlatformFacebook.handleResponse((Integer) state, "", false);
	}

	@Override
	public final void a(FileNotFoundException e, Object state)
	{
		PlatformFacebook.handleResponse((Integer) state, "", false);
	}
}
