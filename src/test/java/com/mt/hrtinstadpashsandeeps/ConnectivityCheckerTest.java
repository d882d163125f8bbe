/*
 * Robolectric starts with an active network, so the checker first reports one as available. After
 * the shadow ConnectivityManager's active network info is set to null, a new getInstance call
 * reports none.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mt.hrtinstadpashsandeeps.network.ConnectivityChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerTest {

    @Test
    public void answersOfflineOnceTheNetworkIsGone() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(ConnectivityChecker.getInstance(app).isNetworkAvailable());
        // A null active network is how the platform reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ConnectivityChecker.getInstance(app).isNetworkAvailable());
    }
}
