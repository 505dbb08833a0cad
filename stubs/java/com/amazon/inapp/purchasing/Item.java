// Stand-in for Amazon In-App Purchasing's product item (no members are called).
package com.amazon.inapp.purchasing;

public final class Item {
}
