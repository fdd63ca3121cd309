package com.lorvetix.supporting_modules.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection answers the screens ask before going online, with Wi-Fi, mobile data and none.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private Context context;
    private ShadowConnectivityManager connectivity;
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private void connect(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(type), info);
        connectivity.setActiveNetworkInfo(info);
    }

    private int askAvailable(NetworkManager manager) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        manager.isNetworkAvailable(handler, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void connectedThroughWifi() {
        connect(ConnectivityManager.TYPE_WIFI);
        NetworkManager manager = new NetworkManager(context);

        assertTrue(manager.isConnected());
        assertTrue(manager.isConnectedToInternet());
        assertTrue(manager.isInternetConnectedThroughWifi());
        assertFalse(manager.isInternetConnectedThroughMobile());
        assertEquals(ConnectivityManager.TYPE_WIFI, manager.getConnectedNetworkType());
        assertEquals(1, askAvailable(manager));
    }

    @Test
    public void connectedThroughMobileData() {
        connect(ConnectivityManager.TYPE_MOBILE);
        NetworkManager manager = new NetworkManager(context);

        assertTrue(manager.isInternetConnectedThroughMobile());
        assertFalse(manager.isInternetConnectedThroughWifi());
        assertEquals(ConnectivityManager.TYPE_MOBILE, manager.getConnectedNetworkType());
    }

    @Test
    public void withoutConnection() {
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
        NetworkManager manager = new NetworkManager(context);

        assertFalse(manager.isConnected());
        assertFalse(manager.isConnectedToInternet());
        assertFalse(manager.isInternetConnectedThroughWifi());
        assertEquals(-1, manager.getConnectedNetworkType());
        assertEquals(0, askAvailable(manager));
        // the older name answers the same
        assertFalse(new com.lorvetix.bb_modules.infoview.extra.WebManager(context).isConnected());
    }
}
