/*
 * Turns each callback of g into a TransactionStatus value for PlatformFacebook.handleDialogClosed.
 * The Bundle callback gives Success, the i and d callbacks give Failed, and the no-argument
 * callback gives Canceled.
 */
package com.quaratra.griffin;

import android.os.Bundle;

import com.facebook.a.d;
import com.facebook.a.g;
import com.facebook.a.i;

final class FacebookDialogListener implements g
{
	@Override
	public final void a(Bundle values)
	{
		PlatformFacebook.handleDialogClosed(TransactionStatus.Success.getValue());
	}

	@Override
	public final void a(i e)
	{
		PlatformFacebook.handleDialogClosed(TransactionStatus.Failed.getValue());
	}

	@Override
	public final void a(d e)
	{
		PlatformFacebook.handleDialogClosed(TransactionStatus.Failed.getValue());
	}

	@Override
	public final void a()
	{
		PlatformFacebook.handleDialogClosed(TransactionStatus.Canceled.getValue());
	}
}
