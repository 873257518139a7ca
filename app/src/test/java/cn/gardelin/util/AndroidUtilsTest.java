/*
 * Checks that AndroidUtils.isWifiConnected returns false when Robolectric's shadow
 * ConnectivityManager holds no network info for the Wi-Fi type.
 */
package cn.gardelin.util;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void aDeviceWithoutWifiIsNotOnWifi() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(AndroidUtils.isWifiConnected(context));
    }
}
