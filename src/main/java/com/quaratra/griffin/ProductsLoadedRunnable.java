/*
 * Carries product info queued by GameBroadcastReceiver through glView.queueEvent and hands it to
 * PlatformUtils.onProductsLoaded when the queue runs it.
 */
package com.quaratra.griffin;

final class ProductsLoadedRunnable implements Runnable {
	final GameBroadcastReceiver receiver;
	final String productInfo;
	
	ProductsLoadedRunnable(GameBroadcastReceiver receiver, String productInfo) {
		this.receiver = receiver;
		this.productInfo = productInfo;
	}
	
	@Override
	public final void run() {
        PlatformUtils.onProductsLoaded(productInfo);
	}
}
