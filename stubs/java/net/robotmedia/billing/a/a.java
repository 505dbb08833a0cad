// Stand-in for the billing library's abstract observer: the callbacks the controller answers.
package net.robotmedia.billing.a;

import android.app.Activity;

import net.robotmedia.billing.b.c;
import net.robotmedia.billing.i;

public abstract class a {
	protected final Activity activity;

	public a(Activity activity) {
		this.activity = activity;
	}

	/** Whether billing is supported. */
	public abstract void a(boolean supported);

	/** The store's answer to a purchase request for the sku. */
	public abstract void a(String sku, i result);

	/** A transaction changed state. */
	public abstract void a(c transaction);
}
