// Stand-in for the billing library's transaction: order/token, sku and state.
package net.robotmedia.billing.b;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
	/** Order id or purchase token. */
	public String e;
	/** Product id (sku). */
	public String g;
	/** Purchase state. */
	public d h;

	public c() {
	}

	/** The transaction as JSON. */
	public JSONObject b() {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", e);
			json.put("productId", g);
			json.put("purchaseState", h == null ? null : h.name());
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
		return json;
	}
}
