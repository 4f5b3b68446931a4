/*
 * Robolectric tests of the start flow. After three seconds the splash screen picks login or main
 * from the stored sign-in, and the login screen either stores a non-empty id and moves on or stays
 * with an error. Each test starts with fresh preferences, so only the test that calls Jobs.signIn
 * sees a signed-in employee.
 */
package com.neo.neoiactivitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.neo.neoiactivitty.Splash.SplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    private Activity splashAfter3s() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the main looper's clock by three seconds, which runs the splash's delayed work;
        // that work must finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashOpensLoginAfter3sWhenNobodySignedIn() {
        assertEquals(LoginActivity.class.getName(), shadowOf(splashAfter3s()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWhenSignedIn() throws Exception {
        Jobs.signIn("2");
        assertEquals(MainActivity.class.getName(), shadowOf(splashAfter3s()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresIdAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.empId)).setText("3");
        login.findViewById(R.id.btnLogin).performClick();
        // The id is read back through the same R.string.usrid key that CreateActivity uses for the
        // creator id.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(login).getString(login.getString(R.string.usrid), ""));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("hasLoggedIn", false));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithEmptyIdShowsErrorAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.empId)).getError());
        // No screen is started and the login stays open: an empty id stops before anything is
        // stored or launched.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }
}
