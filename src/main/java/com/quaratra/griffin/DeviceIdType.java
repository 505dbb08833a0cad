/*
 * Kinds of device id. getDeviceId saves the chosen constant's name and restores it with valueOf.
 */
package com.quaratra.griffin;

public enum DeviceIdType
{
    IMEI_ID,
    ANDROID_ID,
    SERIAL_ID,
    TINY_RANDOM_ID,
    WIFI_ID
}
