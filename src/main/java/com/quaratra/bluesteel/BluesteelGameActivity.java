/*
 * Starts the game's activity: the native library loads once when the class is initialised, then
 * onCreate sets up PlatformUtils with this package's preferences, registers billingObserver with
 * a_2 and hands an AmazonBillingObserver to PurchasingManager.
 */
package com.quaratra.bluesteel;

import android.os.Bundle;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.quaratra.griffin.AmazonBillingObserver;
import com.quaratra.griffin.BillingCallbacks;
import com.quaratra.griffin.GameActivity;
import com.quaratra.griffin.PlatformUtils;

import net.robotmedia.billing.a_2;

/**
 * The game's activity: loads the engine, starts PlatformUtils and registers the billing observers.
 */
public class BluesteelGameActivity extends GameActivity {
	static {
		System.loadLibrary("game");
	}

	@Override
	protected String getMusicFile() {
		return "background.mp3";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformUtils.initialize(this, getPackageName(), R.xml.preferences);

		// Kept in the inherited field so Host can later pass it to a_2.b.
		billingObserver = new BillingCallbacks(this);
		a_2.a(billingObserver);
		PurchasingManager.registerObserver(new AmazonBillingObserver(this));
	}
}
