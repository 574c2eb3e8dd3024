/*
 * Static helpers that describe the device: an identifier chosen by Android version, a coarse
 * network label, and an emulator check. getDeviceId2 chooses between the IMEI and a UUID derived
 * from ANDROID_ID. That UUID falls back to getBuildUuid, which hashes a digit string built from
 * Build fields together with a serial. isEmulator reads system properties by running getprop
 * through getSystemProperty.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Uses the ANDROID_ID path only when both the running OS and the app's targetSdkVersion are
     * above P (API 28). Otherwise it reads the IMEI and returns whatever that gives.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            deviceId = getAndroidIdUuid(context);
        } else {
            deviceId = getImei(context);
        }
        return deviceId;
    }

    /**
     * Returns "nono_connect" when no network is active, and also for any transport that is neither
     * Wi-Fi nor mobile. Wi-Fi gives "wifi", and a mobile network gives "4G", "3G" or "2G".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        String netType = "nono_connect";
        if (ni == null) {
            return netType;
        }

        int type = ni.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int sub_type = ni.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4G, and EVDO_0 as 3G, only when not roaming. A roaming LTE or EVDO_0
            // connection falls through every branch and ends as "2G".
            if (sub_type == TelephonyManager.NETWORK_TYPE_LTE && !tm.isNetworkRoaming()) {
                netType = "4G";
            } else if (sub_type == TelephonyManager.NETWORK_TYPE_UMTS || sub_type == TelephonyManager.NETWORK_TYPE_HSDPA || (sub_type == TelephonyManager.NETWORK_TYPE_EVDO_0 && !tm.isNetworkRoaming())) {
                netType = "3G";
            } else if (sub_type == TelephonyManager.NETWORK_TYPE_GPRS || sub_type == TelephonyManager.NETWORK_TYPE_EDGE || (sub_type == TelephonyManager.NETWORK_TYPE_CDMA && !tm.isNetworkRoaming())) {
                netType = "2G";
            } else {
                // every other mobile subtype is reported as 2G as well
                netType = "2G";
            }
        }

        return netType;
    }

    @SuppressLint("HardwareIds")
    private static String getImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission this throws SecurityException, which is not caught here
        // or in getDeviceId2.
        imei = tm.getDeviceId();
        return imei;
    }

    @SuppressLint("HardwareIds")
    private static String getBuildUuid() {
        // Because the expression starts with a String, each term appends one digit rather than
        // adding: the last decimal digit of a field's length. For example, a BOARD of length 12
        // appends "2". The result is "35" followed by 13 digits, and only its hashCode is used.
        String buildId = "35" +
                (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + ((Build.SUPPORTED_ABIS != null ? Build.SUPPORTED_ABIS.length : 0) % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        String serial;
        // Above P the serial part is random, so each call returns a different UUID.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            serial = "unknown" + UUID.randomUUID().toString();
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                // The buildId hash fills the high 64 bits and the serial hash the low 64 bits.
                // Each is a 32-bit int sign-extended to long.
                UUID deviceUuid = new UUID(buildId.hashCode(), serial.hashCode());
                return deviceUuid.toString();
            } catch (Exception e) {
                // serial not readable (e.g. missing permission): fall back to a random value
                serial = "serial" + UUID.randomUUID().toString();
            }
        }
        UUID deviceUuid = new UUID(buildId.hashCode(), serial.hashCode());
        return deviceUuid.toString();
    }

    private static String getAndroidIdUuid(Context context) {
        String uuid = null;
        String androidId = null;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or the single excluded value, goes to the fallbacks.
        // nameUUIDFromBytes maps the same ANDROID_ID to the same UUID every time.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            UUID deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            uuid = deviceUuid.toString();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = getBuildUuid();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Returns true when the CPU ABI is exactly "x86", when ro.radio.use-ppp is "yes", or when both
     * use-ppp and init.svc.console are non-empty. An "x86_64" ABI does not match the first test.
     */
    public static final boolean isEmulator() {
        String abi = getSystemProperty("ro.product.cpu.abi");
        String usePpp = getSystemProperty("ro.radio.use-ppp");
        String consoleService = getSystemProperty("init.svc.console");
        return "x86".equals(abi)
                || "yes".equals(usePpp)
                ||
                (!TextUtils.isEmpty(usePpp) && !TextUtils.isEmpty(consoleService));
    }

    /**
     * Runs getprop and joins all of its output lines with no separator. An unset property or an
     * IOException yields "", and the process is destroyed in every case.
     */
    private static final String getSystemProperty(String name) {
        String line = "";
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }
}
