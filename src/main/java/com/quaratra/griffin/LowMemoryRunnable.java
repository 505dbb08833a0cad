/*
 * Forwards a low-memory notice to PlatformUtils.onLowMemory on whichever thread runs it.
 */
package com.quaratra.griffin;

final class LowMemoryRunnable implements Runnable {
	final GameActivity activity;
	
	LowMemoryRunnable(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
        PlatformUtils.onLowMemory();
    }
}
