/*
 * Reports a successful response with request id 0 and an empty body.
 */
package com.quaratra.griffin;

final class FacebookSuccessRunnable implements Runnable
{
	@Override
	public final void run()
	{
	    PlatformFacebook.handleResponse(0, "", true);
	}
}
