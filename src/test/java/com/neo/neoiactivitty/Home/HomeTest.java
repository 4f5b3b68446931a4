/*
 * Robolectric tests of the main screen's dashboard for employee 2. They cover the nine counts it
 * fills from the API, the cards and the button that start other screens, the reboot permission
 * flow, and that bad answers leave the counts alone. counts() reads the nine texts in the order
 * COUNTS gives.
 */
package com.neo.neoiactivitty.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import com.neo.neoiactivitty.Jobs;
import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;
import com.neo.neoiactivitty.create.CreateActivity;
import com.neo.neoiactivitty.view.AllViewActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This order matches the expected list in the counts test: total, open, closed, pending, the
     * two assignment counts, then high, medium and low.
     */
    static final int[] COUNTS = {R.id.totActivity, R.id.openTxt, R.id.closeTxt, R.id.pendTxt, R.id.assiTxt,
            R.id.creatByTxt, R.id.highTxt, R.id.medTxt, R.id.lowTxt};
    MainActivity main;

    @Before
    public void signedInAsBen() throws Exception {
        // Starts the API server and stores employee 2 before the screen is built and makes its
        // first request.
        Jobs.signIn("2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String[] counts() {
        String[] shown = new String[COUNTS.length];
        for (int i = 0; i < COUNTS.length; i++) shown[i] = ((TextView) main.findViewById(COUNTS[i])).getText().toString();
        return shown;
    }

    @Test
    public void dashboardShowsTheCountsOfTheStoredEmployee() throws Exception {
        // Waits until the total is no longer empty, which means the answer has arrived. The
        // numbers add up: the total of 3 is 1 open, 0 closed and 2 pending, and also 1 high, 1
        // medium and 1 low.
        Jobs.until(() -> !counts()[0].isEmpty());
        // Ben (2): activities 1 (open, high, assigned to him), 2 (pending, medium, assigned to him), 3 (pending, low, his)
        assertEquals(Arrays.asList("3", "1", "0", "2", "1", "2", "1", "1", "1"), Arrays.asList(counts()));
    }

    @Test
    public void cardsOpenTheListOfTheirTypeAndFabOpensCreate() {
        int[] cards = {R.id.allView, R.id.openCard, R.id.completeCard, R.id.pendCard, R.id.assignMe, R.id.assignBy,
                R.id.prio1, R.id.prio2, R.id.prio3};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // Each call consumes the next started intent, so every pass sees only its own card's
            // intent. Card i sends otype i+1, from "1" for allView to "9" for prio3.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(AllViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("" + (i + 1), opened.getStringExtra("otype"));
        }
        main.findViewById(R.id.fab).performClick();
        assertEquals(CreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rebootAsksPermissionAndRebootsOnceGranted() {
        main.findViewById(R.id.testId).performClick();
        assertEquals(Manifest.permission.REBOOT, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The first click only asks for the permission. Nothing reboots until the permission is
        // granted, and then the second click reboots once.
        assertEquals(0, shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.REBOOT);
        main.findViewById(R.id.testId).performClick();
        assertEquals(1, shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
    }

    @Test
    public void emptyOrMalformedAnswerLeavesTheCounts() throws Exception {
        // Waits for real counts first, so the comparison is made against filled values rather than
        // empty ones.
        Jobs.until(() -> !counts()[0].isEmpty());
        String[] before = counts();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.home);
        // ReadJSON is an inner class, so each instance is built on the found fragment;
        // onPostExecute is called directly to feed it an empty answer and an incomplete one.
        home.new ReadJSON().onPostExecute("");
        home.new ReadJSON().onPostExecute("{\"dashbaord\":[{\"total_activity\":\"9\"}]}");
        assertEquals(Arrays.asList(before), Arrays.asList(counts()));
    }
}
