/*
 * Gathers device facts: hardware ids, the app version, run counts from preferences, network type,
 * Wi-Fi link speed, locale, timezone and which app store setup the device has. getDeviceId picks
 * one id in a fixed order (IMEI, Android ID, serial, then a random id kept in a file on external
 * storage). It saves the id and its kind through PlatformUtils preferences so that later runs
 * reuse them. getIdentifiers likewise caches a JSON object of the ids it could read.
 * getIdentifierType needs getDeviceId to have run first on the same instance, while the static
 * helpers read Build, Locale and TimeZone directly.
 */
package com.quaratra.griffin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceConfig
{
    private Context context;
    private SharedPreferences prefs;
    private String appId;
    /**
     * Stays null until getDeviceId assigns it on either of its paths.
     */
    private DeviceIdType identifierType = null;

    public DeviceConfig(Context context, String appId)
    {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.appId = appId;
        // A null appId makes construction fail with a RuntimeException.
        if (this.appId == null)
        {
            throw new RuntimeException("DeviceConfig requires an appId to be set.");
        }
    }

    public final ContentResolver getContentResolver()
    {
        return context.getContentResolver();
    }

    public String getAppId()
    {
        return appId;
    }

    public static String getDevice()
    {
        return Build.DEVICE;
    }

    public final JSONObject getIdentifiers()
    {
        JSONObject obj = new JSONObject();

        // android_identifiers is a cache of the ids collected in a prior run
        String prefsIdStr = PlatformUtils.getStringPreference("android_identifiers");
        if (prefsIdStr != "")
        {
            try
            {
                // A cached string that parses is returned without reading the device again. If it
                // fails to parse, obj is still the empty object created above, because the failing
                // constructor never assigned it, and collection starts fresh.
                obj = new JSONObject(prefsIdStr);
                Log.i("DeviceConfig", "using prior android_identifiers selection: " + obj.toString());
                return obj;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        // return what we can, with an empty object as a fall back
        try
        {
            String str = null;

            // Each id is added only when its getter returns non-null, so keys can be missing. For
            // example, a device whose getImei returns null has no IMEI_ID.
            if ((str = getImei()) != null)
            {
                obj.put("IMEI_ID", str);
            }

            if ((str = getSerialId()) != null)
            {
                obj.put("SERIAL_ID", str);
            }

            if ((str = getAndroidId()) != null)
            {
                obj.put("ANDROID_ID", str);
            }

            // getRandomId never returns null, so RANDOM_ID is always present.
            if ((str = getRandomId()) != null)
            {
                obj.put("RANDOM_ID", getRandomId());
            }

            if ((str = getWifiMac()) != null)
            {
                obj.put("WIFI_ID", getWifiMac());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Whatever was gathered, even an empty object, is stored and committed so that later calls
        // can return it from the cache.
        PlatformUtils.setStringPreference("android_identifiers", obj.toString());
        PlatformUtils.commitPreferences();

        return obj;
    }

    /**
     * gets the package version from manifest.
     * @return application version as a string
     */
    public final String getAppVersion()
    {
        try
        {
            // The versionName from the manifest, for example "1.2.0".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // shouldn't be possible unless you've changed the package name while we're running
            throw new AndroidRuntimeException(e);
        }
    }

    public final int getRunNumber()
    {
        // The key includes the version, for example "runnumber-1.2.0". A new versionName therefore
        // reads a different key, and its count is 0 unless one is already stored.
        return prefs.getInt("runnumber-" + getAppVersion(), 0);
    }

    public final int getAllRunNumber()
    {
        return prefs.getInt("runnumber-all", 0);
    }

    private String getAndroidId()
    {
        String id = null;

        ContentResolver cr = context.getContentResolver();
        id = Settings.Secure.getString(cr, android.provider.Settings.Secure.ANDROID_ID);
        // Rejects null, empty and one fixed value. It returns null instead, so getDeviceId moves
        // on to the next kind of id.
        if (id != null && id.length() != 0 && !id.equals("9774d56d682e549c"))
        {
            return id;
        }

        return null;
    }

    private String getWifiMac()
    {
        try
        {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            return wifiInf.getMacAddress();
        }
        catch (Throwable e)
        {
            // Any failure, such as a null WifiManager or a SecurityException, becomes null.
            // getMacAddress may also return null itself.
            return null;
        }
    }

    public final String getNetworkName()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
        {
            return "";
        }
        int type = info.getType();
        int subType = info.getSubtype();
        String typeName = "?";
        // Out-of-range constants keep "?" instead of throwing ArrayIndexOutOfBoundsException.
        if (NETWORK_TYPE_NAMES.length > type && type >= 0)
        {
            typeName = NETWORK_TYPE_NAMES[type];
        }
        String subTypeName = "?";
        if (NETWORK_SUBTYPE_NAMES.length > subType && subType >= 0)
        {
            subTypeName = NETWORK_SUBTYPE_NAMES[subType];
        }
        // A subtype of "?" (index 0 or out of range) yields only the type name. Type 1 with
        // subtype 0 gives "Wi-Fi", and type 0 with subtype 13 gives "mobile, LTE".
        if (subTypeName.equals("?"))
        {
            return typeName;
        }
        else
        {
            return (typeName + ", " + subTypeName);
        }
    }

    public final int getWifiLinkSpeed()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
        {
            return -1;
        }
        int type = info.getType();

        // Every non-Wi-Fi network returns -1.
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            List<ScanResult> results = wifiManager.getScanResults();
            if (connectionInfo != null)
            {
                int linkSpeed = connectionInfo.getLinkSpeed();
                String linkBssid = connectionInfo.getBSSID();
                if (results != null)
                {
                    ListIterator<ScanResult> iter = results.listIterator();
                    while (iter.hasNext())
                    {
                        ScanResult scan = iter.next();
                        // The speed, in Mbps, is returned only when the connected BSSID also
                        // appears in the latest scan results. Otherwise the result is -1 even
                        // while connected.
                        if (scan.BSSID.equals(linkBssid))
                        {
                            Log.i("DeviceConfig",
                                    "Wi-Fi link " + " " + linkBssid + "  " + scan.SSID + "  " + linkSpeed + " Mbps  " +
                                            scan.level + " dBm");
                            return linkSpeed;
                        }
                    }
                }
            }
        }
        return -1;
    }

    private static String getRandomId()
    {
        // try to read from file - if it doesnt exist, create and write
        String idStr = readRandomIdFromFile();
        // Generates an id when the file is missing or its first line is absent, since readLine
        // returns null on an empty file.
        if (idStr == null)
        {
            String str = "1234567890abcdefghijklmnopqrstuvw";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 32; ++i)
            {
                double n = Math.random();
                // Math.random is in [0,1), so n*100 truncates to 0..99 and % 30 gives 0..29. Only
                // the first 30 characters of str can appear. For example, n=0.4567 gives 45, then
                // 15, then 'f'.
                int m = ((int) (n * 100)) % 30;
                sb.append(str.charAt(m));
            }

            idStr = sb.toString().toLowerCase();
            try
            {
                // If writing fails the exception is logged and the id is still returned for this
                // call. It is not stored, so a later call generates a new one.
                BufferedWriter w = new BufferedWriter(new FileWriter(getIdFilePath()));
                try
                {
                    w.write(idStr);
                }
                finally
                {
                    w.close();
                }
            }
            catch (IOException e1)
            {
                PlatformUtils.logException(e1);
            }
        }

        return idStr;
    }

    private static String readRandomIdFromFile()
    {
        String id = null;
        BufferedReader reader = null;
        try
        {
            File f = new File(getIdFilePath());
            // A missing file gives null without an exception. Only the first line is read.
            if (f.exists())
            {
                reader = new BufferedReader(new FileReader(getIdFilePath()));
                id = reader.readLine();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            PlatformUtils.logException(e);
        }
        finally
        {
            // The close happens in finally, so the reader is released even when readLine throws.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e1)
                {
                    PlatformUtils.logException(e1);
                }
            }
        }
        return id;
    }

    private static String getIdFilePath()
    {
        // The same path is used for reading and writing, so the id written once is found on later
        // runs.
        return Environment.getExternalStorageDirectory() + "/.tinyid";
    }

    private String getSerialId()
    {
        // Build.VERSION.SDK is a string, so it is parsed before comparing with API level 9, where
        // Build.SERIAL first exists.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
        {
            new HolderFactory(this, (byte) 0);
            final String serial = Build.SERIAL;
            // Build.UNKNOWN ("unknown") is treated as having no serial.
            if (serial.equals(Build.UNKNOWN))
            {
                return null;
            }

            return serial;
        }

        return null;
    }

    private String getImei()
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
        {
            return null;
        }

        String id = manager.getDeviceId();
        // reject missing, placeholder and non-ASCII ids
        if (id == null || id.length() == 0)
        {
            return null;
        }

        if (id.equals("000000000000000"))
        {
            return null;
        }

        if (id.equals("0"))
        {
            return null;
        }

        if (id.equals("unknown"))
        {
            return null;
        }

        if (id.equals("358673013795895"))
        {
            return null;
        }

        if (!Charset.forName("US-ASCII").newEncoder().canEncode(id))
        {
            return null;
        }

        return id;
    }

    public final String getIdentifierType()
    {
        // Requires a prior getDeviceId call. Until then identifierType is null and name() throws
        // NullPointerException.
        return identifierType.name();
    }

    /**
     * Returns the stored device id, or picks one in order of preference and stores it for future runs.
     * @return android device's id
     */
    public final String getDeviceId()
    {
        String id = "";

        // identifier is the id picked in a prior run, identifier_type the kind of id it is
        String identifierStr = PlatformUtils.getStringPreference("identifier");
        String identifierTypeStr = PlatformUtils.getStringPreference("identifier_type");

        // if we have a prior identifier selection, that is not "", use it in this run too
        if (identifierStr != "" && identifierTypeStr != "")
        {
            id = identifierStr;
            // Throws IllegalArgumentException if the stored type is not a DeviceIdType constant
            // name. Setting the field here too keeps getIdentifierType working on the cached path.
            identifierType = DeviceIdType.valueOf(identifierTypeStr);
            Log.i("DeviceConfig", "using prior id selection: " + id + "/" + identifierType);
            return id;
        }

        // Each fallback runs only when the previous one gave null. A phone without an IMEI but
        // with a valid Android ID ends at ANDROID_ID. getRandomId never returns null, so the chain
        // always yields an id.
        id = getImei();
        identifierType = DeviceIdType.IMEI_ID;

        if (id == null)
        {
            id = getAndroidId();
            identifierType = DeviceIdType.ANDROID_ID;
        }

        if (id == null)
        {
            id = getSerialId();
            identifierType = DeviceIdType.SERIAL_ID;
        }

        if (id == null)
        {
            id = getRandomId();
            identifierType = DeviceIdType.TINY_RANDOM_ID;
        }

        // store whatever we picked here for future runs
        Log.i("DeviceConfig", "saving id selection: " + id + "/" + identifierType);
        // The id and type are saved together, which is what lets the early return above fire on
        // later calls.
        PlatformUtils.setStringPreference("identifier", id);
        PlatformUtils.setStringPreference("identifier_type", identifierType.name());
        PlatformUtils.commitPreferences();

        return id;
    }

    public static String getSdkVersion()
    {
        return Build.VERSION.SDK;
    }

    public static String getPlatform()
    {
        return "android";
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getPlatformVersion()
    {
        return "01";
    }

    public static String getLocale()
    {
        return Locale.getDefault().toString();
    }

    public static int getTimezoneOffset()
    {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset ignores daylight saving time. UTC+5:30 is 19800000 ms, which gives 19800,
        // and zones west of UTC give negative values.
        return tz.getRawOffset() / 1000; // offset in seconds
    }

    /**
     * Indexed by ConnectivityManager type constants, where TYPE_MOBILE is 0 and TYPE_WIFI is 1.
     */
    static final String[] NETWORK_TYPE_NAMES =
            {"mobile", "Wi-Fi", "MMS", "SUPL", "DUN", "high-priority", "WiMAX",
                    "Bluetooth", "dummy", "Ethernet"};
    /**
     * Indexed by TelephonyManager network type constants, for example 13 for LTE. Index 0 is "?",
     * so an unknown subtype yields only the type name.
     */
    static final String[] NETWORK_SUBTYPE_NAMES =
            {"?", "GPRS", "EDGE", "UMTS", "CDMA", "1xEV-DO(0)", "1xEV-DO(A)", "1xRTT", "HSDPA", "HSUPA", "HSPA", "iDen",
                    "1xEV-DO(B)", "LTE", "eHRPD", "HSPA+"};

    public static StoreType getStoreType()
    {
        StoreType storeType;

        // The manufacturer check comes first, so an Amazon device that also has the Amazon store
        // package maps to AMAZON_KINDLE.
        if (Build.MANUFACTURER.equals("Amazon"))
        {
            Log.i("DeviceConfig", "Kindle Fire detected.");
            storeType = StoreType.AMAZON_KINDLE;
        }
        else if (PlatformUtils.isInstalled("com.amazon.venezia"))
        {
            Log.i("DeviceConfig", "Google Device with Amazon Market install detected.");
            storeType = StoreType.GOOGLE_WITH_AMAZON;
        }
        else
        {
            storeType = StoreType.GOOGLE;
        }

        return storeType;
    }

    public static boolean isAmazonDevice()
    {
        StoreType t = getStoreType();
        // GOOGLE_WITH_AMAZON counts as both Amazon and Google. Each call repeats the store
        // detection.
        return t == StoreType.AMAZON_KINDLE || t == StoreType.GOOGLE_WITH_AMAZON;
    }

    public static boolean isGoogleDevice()
    {
        StoreType t = getStoreType();
        return t == StoreType.GOOGLE_WITH_AMAZON || t == StoreType.GOOGLE;
    }
}
