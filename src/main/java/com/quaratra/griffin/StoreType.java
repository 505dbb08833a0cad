/*
 * The store setups that DeviceConfig.getStoreType tells apart, from plain Google to Amazon
 * devices.
 */
package com.quaratra.griffin;

public enum StoreType
{
    GOOGLE, GOOGLE_WITH_AMAZON, AMAZON_KINDLE,
}
