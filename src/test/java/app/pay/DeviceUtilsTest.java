/*
 * Checks DeviceUtils under Robolectric by staging what it reads: the secure Android ID, the
 * telephony and connectivity services, and a property file named by GETPROP_FILE. It then compares
 * DeviceUtils' answers with the expected values. The fields share the test application's context
 * and its TelephonyManager, so state set through them is what the next DeviceUtils call sees.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    @Test
    public void deviceIdComesFromAndroidIdOrElseImei() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // An ordinary Android ID comes back as the name-based UUID of its UTF-8 bytes, here of
        // a1b2c3.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), DeviceUtils.getDeviceId2(context));

        // This one value is not turned into its own UUID; UUID.fromString below throws unless some
        // other well-formed UUID comes back.
        String refused = "9774d56d682e549c";
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, refused);
        UUID fallback = UUID.fromString(DeviceUtils.getDeviceId2(context));
        assertNotEquals(UUID.nameUUIDFromBytes(refused.getBytes(StandardCharsets.UTF_8)), fallback);

        // Once a device ID is reported and the app targets SDK 28, that ID comes back unchanged
        // instead of a UUID.
        shadowOf(telephony).setDeviceId("356938035643809");
        context.getApplicationInfo().targetSdkVersion = 28;
        assertEquals("356938035643809", DeviceUtils.getDeviceId2(context));
    }

    /**
     * Makes a connected network of the given type and subtype active, or none when type is
     * negative, sets roaming, and returns DeviceUtils' answer.
     */
    private String networkType(int type, int subtype, boolean roaming) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        shadowOf(telephony).setIsNetworkRoaming(roaming);
        return DeviceUtils.getNetworkType(context);
    }

    @Test
    public void networkTypeFollowsActiveNetwork() {
        assertEquals("nono_connect", networkType(-1, 0, false));
        assertEquals("wifi", networkType(ConnectivityManager.TYPE_WIFI, 0, false));
        assertEquals("4G", networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false));
        // The same LTE network reads as 2G once roaming is on, so roaming overrides the subtype.
        assertEquals("2G", networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
    }

    /**
     * Overwrites the file named by GETPROP_FILE with the given name=value lines, so each call
     * replaces the earlier properties instead of adding to them.
     */
    private static void deviceProperties(String lines) throws IOException {
        try (FileWriter writer = new FileWriter(System.getenv("GETPROP_FILE"))) {
            writer.write(lines);
        }
    }

    @Test
    public void isEmulatorReadsDeviceProperties() throws IOException {
        deviceProperties("ro.product.cpu.abi=x86\n");
        assertTrue(DeviceUtils.isEmulator());
        deviceProperties("ro.product.cpu.abi=arm64-v8a\n");
        assertFalse(DeviceUtils.isEmulator());
    }
}
