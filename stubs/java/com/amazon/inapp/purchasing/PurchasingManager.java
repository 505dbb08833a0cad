// Stand-in for Amazon In-App Purchasing's PurchasingManager (the Amazon store is not reached): it
// answers the registered observer on the calling thread; purchases fail (unpaid) unless a test's
// own call to answerPaid says otherwise.
package com.amazon.inapp.purchasing;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static boolean paid = false;
	private static int requests = 0;

	/** Test hook: whether the store answers purchase requests as paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		Log.i("PurchasingManager", "registerObserver " + purchasingObserver);
	}

	/** Answers with an item for each sku. */
	public static String initiateItemDataRequest(Set<String> skus) {
		String requestId = String.valueOf(++requests);
		Map<String, Item> items = new LinkedHashMap<String, Item>();
		for (String sku : skus) {
			items.put(sku, new Item());
		}
		observer.onItemDataResponse(new ItemDataResponse(requestId, items));
		return requestId;
	}

	/** Answers FAILED without a receipt, or when paid SUCCESSFUL with a receipt for the sku. */
	public static String initiatePurchaseRequest(String sku) {
		String requestId = String.valueOf(++requests);
		Log.i("PurchasingManager", "purchase " + sku + (paid ? ": paid" : ": unpaid"));
		if (paid) {
			observer.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
					new Receipt(sku, "token-" + requestId)));
		} else {
			observer.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
		}
		return requestId;
	}
}
