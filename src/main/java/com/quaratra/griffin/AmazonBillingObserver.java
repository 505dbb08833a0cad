/*
 * Receives Amazon in-app purchasing callbacks and forwards their results to the game through
 * PlatformUtils. Every override first calls the BasePurchasingObserver version. Item data becomes
 * a JSON array of product ids for onProductsLoadedCallback. A purchase response becomes a
 * net.robotmedia.billing.b.c transaction, which goes to a_2.a with the stored context before the
 * string of its b() result is sent to onPurchaseCompleteCallback. The constructor reads the
 * "offset" string from default shared preferences into cursorOffset.
 */
package com.quaratra.griffin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;

import net.robotmedia.billing.a_2;

import org.json.JSONArray;

public final class AmazonBillingObserver extends BasePurchasingObserver
{
    private static String TAG = "AmazonBillingObserver";
    private String cursorOffset;
    private Context context;
    
    public AmazonBillingObserver(final Context context)
    {
        super(context);
       
        this.context = context;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no offset has been saved, and then nothing is logged.
        this.cursorOffset = prefs.getString("offset", null);

        if (cursorOffset != null)
        {
            Log.i(TAG, "cursor offset: " + cursorOffset);
        }
    }
    
    @Override
    public final void onSdkAvailable(final boolean isSandboxMode)
    {
        super.onSdkAvailable(isSandboxMode);
    }

    @Override
    public final void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse)
    {
        super.onGetUserIdResponse(getUserIdResponse);

        Log.i(TAG, "onGetUserIdResponse:" + getUserIdResponse);
        
        if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
        {
           String userId = getUserIdResponse.getUserId();
        }
    }

    @Override
    public final void onItemDataResponse(final ItemDataResponse itemDataResponse)
    {
        super.onItemDataResponse(itemDataResponse);
        
        Log.i(TAG, "onItemDataResponse: " + itemDataResponse.toString());
        
        // Collect the product ids for the products-loaded callback
        JSONArray productIds = new JSONArray();
        Map<String, Item> items = itemDataResponse.getItemData();
        // Ids are the map's keys in its iteration order. For items "a" and "b" the callback gets
        // ["a","b"], and an empty map still fires it with [].
        for(String productId : items.keySet())
        {
            Item item = items.get(productId);
            productIds.put(productId);
        }

        PlatformUtils.onProductsLoadedCallback(productIds.toString());
    }

    @Override
    public final void onPurchaseResponse(final PurchaseResponse purchaseResponse)
    {
        super.onPurchaseResponse(purchaseResponse);
        
        // Starts with default fields, and the status branches below fill in e, g and h from the
        // response.
        net.robotmedia.billing.b.c transaction = new net.robotmedia.billing.b.c();
        
        Log.i(TAG, "onPurchaseResponse:" + purchaseResponse.toString());

        if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)
        {
            // On success the receipt's purchase token goes into e, PURCHASED into h and the sku
            // into g.
            Receipt receipt = purchaseResponse.getReceipt();
            transaction.e = receipt.getPurchaseToken();
            transaction.h = net.robotmedia.billing.b.d.PURCHASED;
            transaction.g = receipt.getSku();
        }
        else if (purchaseResponse.getPurchaseRequestStatus() != PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)
        {
        	// Any other status records CANCELLED in h and leaves e unset. The receipt may be null
        	// here, so the sku is copied only when a receipt exists.
        	Receipt receipt = purchaseResponse.getReceipt();
        	transaction.h = net.robotmedia.billing.b.d.CANCELLED;
        	
        	if( receipt != null )
        	{
        		transaction.g = receipt.getSku();
        	}
        }
        
        // Runs for both outcomes, before the game callback.
        a_2.a(context, transaction);
        PlatformUtils.onPurchaseCompleteCallback(transaction.b().toString());
    }

    @Override
    public final void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse)
    {
        super.onPurchaseUpdatesResponse(purchaseUpdatesResponse);
    }
}
