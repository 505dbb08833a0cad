/*
 * Transaction c built for a failed purchase request: the request id goes into g, and h is set to
 * d.CANCELLED.
 */
package com.quaratra.griffin;

import net.robotmedia.billing.b.c;
import net.robotmedia.billing.b.d;

final class CanceledPurchase extends c {
	final BillingCallbacks owner;
	final String requestId;

	CanceledPurchase(BillingCallbacks owner, String requestId) {
		this.owner = owner;
		this.requestId = requestId;
		h = d.CANCELLED;
		g = requestId;
	}
}
