/*
 * Receives callbacks through the superclass a and passes purchase outcomes to
 * PlatformUtils.onPurchaseCompleteCallback. Each outcome is sent as the string form of a
 * transaction's b(), so a failed request and a state change reach the receiver in the same format.
 */
package com.quaratra.griffin;

import android.app.Activity;

import net.robotmedia.billing.a.a;
import net.robotmedia.billing.b.c;
import net.robotmedia.billing.i;

public final class BillingCallbacks extends a
{
  public BillingCallbacks(final Activity activity) {
	super(activity);
  }
  
  @Override
  public final void a(final boolean supported)
  {
	final String message = "onBillingChecked: " + supported;
  }

  @Override
  public final void a(final String requestId, final i requestResult) 
  {
	final String message = "onRequestPurchaseResponse: " + requestId + "/" + requestResult.name();
	final String threadMessage = "*** callback received on: " + Thread.currentThread().toString();
	
	// Only a result other than i.RESULT_OK is forwarded. A request whose result is RESULT_OK sends
	// nothing from this method.
	if (requestResult != i.RESULT_OK) {
		// A CanceledPurchase carries the request id and state d.CANCELLED, so the report can be
		// built through b() like any other transaction.
		final c transaction = new CanceledPurchase(this, requestId);
		
        final String cancelMessage = "*** sending user cancel to griffin: " + transaction.b().toString();
        
        PlatformUtils.onPurchaseCompleteCallback(transaction.b().toString());
	}
  }
  
  
  @Override
  public final void a(final c transaction) 
  {
    final String message = "*** onPurchaseStateChanged: " + transaction.g + "->" + transaction.h.name();
    final String threadMessage = "*** callback received on: " + Thread.currentThread().toString();
    
    final String orderMessage = "*** sending order data to griffin: " + transaction.b().toString();
    
    // Every state change is forwarded, whatever state h holds.
    PlatformUtils.onPurchaseCompleteCallback(transaction.b().toString());
  }
  
}
