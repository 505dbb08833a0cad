// Stand-in for the Facebook SDK's dialog listener.
package com.facebook.a;

import android.os.Bundle;

public interface g {
	/** Completed, with the values. */
	void a(Bundle values);

	void a(i e);

	void a(d e);

	/** Cancelled. */
	void a();
}
