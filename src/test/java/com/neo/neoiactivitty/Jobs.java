package com.neo.neoiactivitty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import apistub.ApiServer;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the API stand-in, a signed-in employee, and waiting for background work. */
public class Jobs {

    public static void signIn(String empId) throws Exception {
        ApiServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.usrid), empId).putBoolean("hasLoggedIn", true).commit();
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("not done after 10 s");
    }

    /** An answer of the API stand-in, read as the app reads it. */
    public static String get(String url) throws Exception {
        return new Scanner(new URL(url).openStream()).useDelimiter("\\A").next();
    }
}
