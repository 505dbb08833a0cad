// Stand-in for Amazon In-App Purchasing's purchase updates response (no members are called).
package com.amazon.inapp.purchasing;

public final class PurchaseUpdatesResponse {
}
