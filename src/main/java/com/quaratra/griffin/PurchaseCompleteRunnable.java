/*
 * Carries purchase info queued by GameBroadcastReceiver through glView.queueEvent and hands it to
 * PlatformUtils.onPurchaseComplete when the queue runs it.
 */
package com.quaratra.griffin;

final class PurchaseCompleteRunnable implements Runnable {
	final GameBroadcastReceiver receiver;
	final String purchaseInfo;
	
	PurchaseCompleteRunnable(GameBroadcastReceiver receiver, String purchaseInfo) {
		this.receiver = receiver;
		this.purchaseInfo = purchaseInfo;
	}
	
	@Override
    public final void run() {
        PlatformUtils.onPurchaseComplete(purchaseInfo);
    }
}
