/*
 * Robolectric tests of how MainActivity starts. A user without islogin is handed to SignIn, and a
 * signed-in user's four buttons each start their screen. The offline toast follows the network
 * infos set on the shadow ConnectivityManager. Resuming home clears a counter group only once its
 * saved break end has passed.
 */
package com.obvilio.taskcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void newInstallGoesToSignIn() throws Exception {
        MainActivity home = open(MainActivity.class);
        // Fresh prefs have no islogin, so home finishes itself in onCreate.
        assertTrue(home.isFinishing());
        assertEquals(SignIn.class, started(home));
    }

    @Test
    public void signedInHomeOpensEachScreen() throws Exception {
        prefs().edit().putBoolean("islogin", true).commit();
        MainActivity home = open(MainActivity.class);
        assertFalse(home.isFinishing());
        click(home, R.id.btn_mathquiz);
        assertEquals(MathQuiz.class, started(home));
        click(home, R.id.btn_watchads);
        assertEquals(WatchAds.class, started(home));
        click(home, R.id.btn_invite);
        assertEquals(Invite.class, started(home));
        click(home, R.id.btn_withdraw);
        assertEquals(Withdraw.class, started(home));
    }

    @Test
    public void offlineTellsTheUser() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI; both are marked disconnected, so every
        // network is down.
        for (int type = 0; type <= 1; type++) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        open(MainActivity.class);
        assertEquals("No internet connection", toast());
    }

    @Test
    public void wifiOnlyDeviceStartsOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info and Wi-Fi connected, home must show no toast at all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open(MainActivity.class);
        assertNull(toast());
    }

    @Test
    public void passedBreakStartsTheCountAgain() {
        prefs().edit().putBoolean("islogin", true).putInt("mathcount", 12).putInt("watchadscount", 12)
                .putInt("watchads_install_completed", 1).commit();
        // The quiz's break ended 1 ms ago, and the ads' break ends a minute from now.
        prefs("mathtime").edit().putString("mathtime", System.currentTimeMillis() - 1 + "").commit();
        prefs("watchtime").edit().putString("watchtime", System.currentTimeMillis() + 60000 + "").commit();
        // Opening home runs onResume, which resets only the group whose break is over and deletes
        // that group's break key.
        open(MainActivity.class);
        assertEquals(0, prefs().getInt("mathcount", -1));
        assertFalse(prefs("mathtime").contains("mathtime"));
        // The ads' break has not passed yet.
        assertEquals(12, prefs().getInt("watchadscount", -1));
        assertEquals(1, prefs().getInt("watchads_install_completed", -1));

        // Moving the ads' break end into the past makes the next resume reset the ads counters.
        prefs("watchtime").edit().putString("watchtime", System.currentTimeMillis() - 1 + "").commit();
        open(MainActivity.class);
        assertEquals(0, prefs().getInt("watchadscount", -1));
        assertEquals(0, prefs().getInt("watchads_install_completed", -1));
    }
}
