// Stand-in for the billing library's controller (the Google store is not reached): it answers
// every purchase request as unpaid, and as paid only after a test's own call to answerPaid.
// Transactions are kept in the app's preferences file "billing_transactions".
package net.robotmedia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.robotmedia.billing.b.c;
import net.robotmedia.billing.b.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	private static final Set<net.robotmedia.billing.a.a> observers = new HashSet<net.robotmedia.billing.a.a>();
	private static c_2 configuration;
	private static boolean paid = false;

	/** Test hook: whether the store answers purchase requests as paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** Registers an observer. */
	public static void a(net.robotmedia.billing.a.a observer) {
		observers.add(observer);
	}

	/** Unregisters an observer. */
	public static void b(net.robotmedia.billing.a.a observer) {
		observers.remove(observer);
	}

	/** Sets (or with null clears) the configuration. */
	public static void a(c_2 config) {
		configuration = config;
	}

	/** Requests a purchase of the sku; observers get the store's answer. */
	public static void c(Context context, String sku) {
		Log.i("BillingController", "requestPurchase " + sku + (paid ? ": paid" : ": unpaid") + " to " + observers);
		for (net.robotmedia.billing.a.a observer : new ArrayList<net.robotmedia.billing.a.a>(observers)) {
			observer.a(sku, paid ? i.RESULT_OK : i.RESULT_USER_CANCELED);
		}
		if (paid) {
			c transaction = new c();
			transaction.e = "order-" + System.currentTimeMillis();
			transaction.g = sku;
			transaction.h = d.PURCHASED;
			a(context, transaction);
			for (net.robotmedia.billing.a.a observer : new ArrayList<net.robotmedia.billing.a.a>(observers)) {
				observer.a(transaction);
			}
		}
	}

	/** Confirms the purchase of the sku to the store. */
	public static void a(Context context, String sku) {
		Log.i("BillingController", "confirmNotifications " + sku);
	}

	/** The stored transactions, oldest first, in a new list. */
	public static List a(Context context) {
		List<c> transactions = new ArrayList<c>();
		try {
			JSONArray stored = new JSONArray(store(context).getString("transactions", "[]"));
			for (int n = 0; n < stored.length(); n++) {
				JSONObject json = stored.getJSONObject(n);
				c transaction = new c();
				transaction.e = json.optString("orderId", null);
				transaction.g = json.optString("productId", null);
				transaction.h = d.valueOf(json.getString("purchaseState"));
				transactions.add(transaction);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return transactions;
	}

	/** Stores a transaction. */
	public static void a(Context context, c transaction) {
		SharedPreferences prefs = store(context);
		try {
			JSONArray stored = new JSONArray(prefs.getString("transactions", "[]"));
			stored.put(transaction.b());
			prefs.edit().putString("transactions", stored.toString()).commit();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		Log.i("BillingController", "stored transaction " + transaction.b());
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("billing_transactions", Context.MODE_PRIVATE);
	}
}
