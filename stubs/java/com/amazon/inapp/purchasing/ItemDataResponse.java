// Stand-in for Amazon In-App Purchasing's item data response.
package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * The library's response also reports a request status and the unavailable skus, and this stub has
 * neither. Its PurchasingManager puts every requested sku into the map.
 */
public final class ItemDataResponse {
	private final String requestId;
	private final Map<String, Item> items;

	ItemDataResponse(String requestId, Map<String, Item> items) {
		this.requestId = requestId;
		this.items = items;
	}

	public Map<String, Item> getItemData() {
		return items;
	}

	@Override
	public String toString() {
		return "ItemDataResponse(" + requestId + ", " + items.keySet() + ")";
	}
}
