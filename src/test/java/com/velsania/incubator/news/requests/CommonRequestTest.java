/*
 * Calls CommonRequest.requestText twice and records each failure code through a small callback:
 * once with an empty address, then with the active network removed. The empty address fails with
 * error 1 and the missing network with error 0. Both are delivered as failures.
 */
package com.velsania.incubator.news.requests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.selvivo.browser.app.SuperBrowserApplication;
import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * The content loader's refusals: no address (error 1) and no network (error 0), both as failures.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {

    @Test
    public void noAddressOrNoNetworkFailsWithItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        ((SuperBrowserApplication) app).getInitializer().onResult(app.getPackageName(), app.getPackageName());
        // -9 marks a slot whose failure callback never ran.
        final int[] codes = {-9, -9};
        // The empty address records into slot 0.
        CommonRequest.requestText("", new Recorder(codes, 0), new HashMap<String, String>());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info stands for no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonRequest.requestText("http://feed.alpha-service.example/text", new Recorder(codes, 1), new HashMap<String, String>());
        // Drains the main looper so any failure posted there reaches its Recorder before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes[0]);
        assertEquals(0, codes[1]);
    }

    /**
     * Writes the failure's errorCode into its own slot of the shared array. Success does nothing,
     * so its slot keeps -9.
     */
    private static final class Recorder implements LoadCallback<String> {
        private final int[] codes;
        private final int index;

        Recorder(int[] codes, int index) {
            this.codes = codes;
            this.index = index;
        }

        @Override
        public void success(LoadResult<String> result) {
        }

        @Override
        public void failure(LoadResult<String> result) {
            codes[index] = result.errorCode;
        }
    }
}
