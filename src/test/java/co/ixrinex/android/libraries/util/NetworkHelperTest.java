/*
 * Checks NetworkHelper's fast-connection and Wi-Fi tests against network states set through
 * Robolectric's ConnectivityManager shadow. on() replaces the active network and returns the
 * singleton, so each check sees only the newest state.
 */
package co.ixrinex.android.libraries.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    /**
     * A null state leaves no active network at all; any state other than CONNECTED is reported as
     * State.CONNECTING, which stands for a network that is not yet usable.
     */
    private static NetworkHelper on(DetailedState state, int type, int subType) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(state, type, subType,
                true, state == DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING));
        return NetworkHelper.getInstance();
    }

    @Test
    public void fastMeansWifiOrA3gOrLaterMobileNetwork() {
        // LTE counts as fast and EDGE does not, and a mobile network is never Wi-Fi.
        assertTrue(on(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE).isFastConnected());
        assertFalse(on(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE).isFastConnected());
        assertFalse(NetworkHelper.getInstance().isWifiConnected());

        NetworkHelper wifi = on(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(wifi.isFastConnected() && wifi.isWifiConnected());
        // Wi-Fi that is still connecting counts as neither fast nor Wi-Fi, and with no active
        // network isFastConnected returns false.
        wifi = on(DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0);
        assertFalse(wifi.isFastConnected() || wifi.isWifiConnected());
        assertFalse(on(null, 0, 0).isFastConnected());
    }
}
