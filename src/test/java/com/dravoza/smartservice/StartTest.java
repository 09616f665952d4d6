/*
 * Checks that the splash screen opens login, the customer home or the provider home according to
 * the stored login flag and provider value.
 */
package com.dravoza.smartservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravoza.smartservice.ui.activity.HomeActivity;
import com.dravoza.smartservice.ui.activity.Home_ProviderActivity;
import com.dravoza.smartservice.ui.activity.LoginPhoneActivity;
import com.dravoza.smartservice.ui.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher routes by the stored sign-in state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {
    private String route() {
        // Each call builds a new splash, so it reads the preferences as they stand now; three
        // seconds let its delayed start run before the intent is read.
        SplashScreen splash = start(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesBySignInState() {
        // Fresh preferences, with no login flag, route to login.
        assertEquals(LoginPhoneActivity.class.getName(), route());
        prefManager.setLoginStat(true);
        prefManager.setIsProvider("0");
        assertEquals(HomeActivity.class.getName(), route());
        prefManager.setIsProvider("1");
        assertEquals(Home_ProviderActivity.class.getName(), route());
    }
}
