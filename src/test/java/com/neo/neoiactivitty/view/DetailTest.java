/*
 * Robolectric tests of the activity detail screen for signed-in employee 2. They drive it through
 * intent extras and read each request it sends from the last URL loaded into its WebView. They
 * cover fields, comments, followers, the employee spinner, the status buttons and how timing,
 * creator and assignee decide which buttons work, plus editing, GPS and the tag adapter. open()
 * must run first, since view() and sent() read its screen.
 */
package com.neo.neoiactivitty.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.lujun.androidtagview.TagContainerLayout;

import com.neo.neoiactivitty.Jobs;
import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;
import com.neo.neoiactivitty.edit.EditActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ben (2) opens activity 1, created by Asha (1), assigned to him, followed by Chen (3) and Dana (4). */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    ViewSelectedActivity detail;

    @Before
    public void signIn() throws Exception {
        Jobs.signIn("2");
    }

    /**
     * Only the timing, creator id and assignee id vary per test; the other extras are fixed.
     * clearNextStartedActivities drops whatever the screen started while being set up, so later
     * checks see only what a click opens.
     */
    private ViewSelectedActivity open(String timing, String createdId, String assignId) {
        Intent intent = new Intent().putExtra("actiId", "1").putExtra("actiName", "Weekly stock count")
                .putExtra("txtpriorityId", "1").putExtra("txtdate", "2026-12-21").putExtra("txttimig", timing)
                .putExtra("txtcreated_byId", createdId).putExtra("txtassignedtoId", assignId)
                .putExtra("txtrepeat", "Weekly").putExtra("txtmedia", "2");
        detail = Robolectric.buildActivity(ViewSelectedActivity.class, intent).setup().get();
        shadowOf(detail).clearNextStartedActivities();
        return detail;
    }

    private <T extends View> T view(int id) {
        return detail.findViewById(id);
    }

    /**
     * Returns null while nothing has been sent, which othersGetPermissionDenied relies on.
     */
    private String sent() {
        return shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl();
    }

    private TagContainerLayout tags() {
        return view(R.id.tagcontainerLayout1);
    }

    private void loaded() throws Exception {
        // Waits for three separate loads: the comments adapter, two follower tags, and the
        // employee spinner with five entries.
        Jobs.until(() -> ((ListView) view(R.id.listView)).getAdapter() != null && tags().getChildCount() == 2
                && ((Spinner) view(R.id.sp)).getCount() == 5);
        // lets the spinner lay out and report its first selection, the prompt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void detailShowsFieldsCommentsFollowersAndEmployees() throws Exception {
        open("1", "1", "2");
        loaded();
        assertEquals("Weekly stock count", ((TextView) view(R.id.activityName)).getText().toString());
        assertEquals("Weekly", ((TextView) view(R.id.txtRepeat)).getText().toString());
        assertEquals("2", ((TextView) view(R.id.txtMedia)).getText().toString());
        ListView comments = view(R.id.listView);
        // getView with a null convertView inflates a new row, so the first comment is checked
        // without laying out the list.
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("Asha Rao", ((TextView) first.findViewById(R.id.empName)).getText().toString());
        assertEquals("Please finish by Monday", ((TextView) first.findViewById(R.id.comment)).getText().toString());
        assertEquals("Dana Weiss", tags().getTagView(1).getText().toString());
        assertEquals("Chen Li", ((Spinner) view(R.id.sp)).getItemAtPosition(3));
        // Back from this screen starts MainActivity rather than only closing.
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentIsSentAndTheFieldCleared() throws Exception {
        open("1", "1", "2");
        ((EditText) view(R.id.writeComment)).setText("Shelves done");
        view(R.id.btnCmt).performClick();
        // The space in the comment is encoded as %20, and employee 2 comes from the stored id.
        assertEquals("https://tracker.example/api/send_comments.php?activity_id=1&emp_id=2&comments=Shelves%20done", sent());
        assertEquals("", ((EditText) view(R.id.writeComment)).getText().toString());
        // The field is cleared and the progress bar shown at once, before any answer arrives; the
        // wait then checks that the bar is hidden once the request completes.
        assertEquals(View.VISIBLE, view(R.id.progressBar2).getVisibility());
        Jobs.until(() -> view(R.id.progressBar2).getVisibility() == View.GONE);
    }

    private void deleteFirstTag() {
        // A long press asks for confirmation, and only the dialog's positive button deletes; the
        // idle lets that deletion run.
        tags().getTagView(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followersAreAddedGreetedAndDeletedByTheirOwnIds() throws Exception {
        open("1", "1", "2");
        loaded();
        ((Spinner) view(R.id.sp)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://tracker.example/api/send_followers.php?activity_id=1&emp_id=1", sent());
        assertEquals("Asha Rao", tags().getTagView(2).getText().toString());

        // A plain click on a tag greets that follower in a toast.
        tags().getTagView(0).performClick();
        assertEquals("Welcome Chen Li", ShadowToast.getTextOfLatestToast());

        // Tags are deleted from the front, so the ids come out in tag order: the two seed
        // followers, then the one just added. Each request names the follower's own id rather than
        // its position, and the tag count drops 2, 1, 0.
        String[] ids = {"3", "4", "1"};
        for (int i = 0; i < ids.length; i++) {
            deleteFirstTag();
            assertEquals(2 - i, tags().getChildCount());
            assertEquals("https://tracker.example/api/delete_followers.php?activity_id=1&emp_id=" + ids[i], sent());
        }
    }

    /** Presses a shown, enabled status button; it must send its type and show the next button. */
    private void press(int button, int type, int next) {
        assertTrue(view(button).isShown() && view(button).isEnabled());
        view(button).performClick();
        // The expected address is the statusUrl resource with =1, the type and employee 2 appended
        // directly, so the resource must end ready for that value.
        assertEquals(detail.getString(R.string.statusUrl) + "=1&type=" + type + "&emp_id=2", sent());
        assertTrue(view(next).isShown());
    }

    @Test
    public void statusButtonsSendEachChange() {
        open("1", "1", "2");
        // Start sends type 1 and is hidden for good. After that each press shows the button that
        // undoes it: Stop (4) and Pause (2) lead to Resume, and Resume (3) leads to Pause.
        press(R.id.btnStart, 1, R.id.btnPause);
        assertFalse(view(R.id.btnStart).isShown());
        press(R.id.btnStop, 4, R.id.btnResume);
        press(R.id.btnResume, 3, R.id.btnPause);
        press(R.id.btnPause, 2, R.id.btnResume);
        press(R.id.btnResume, 3, R.id.btnPause);
        press(R.id.btnStop, 4, R.id.btnResume);
        // Finish sends type 5 and stays shown, relabelled FINISHED and disabled.
        press(R.id.btnfinish, 5, R.id.btnfinish);
        assertEquals("FINISHED", ((Button) view(R.id.btnfinish)).getText().toString());
        assertFalse(view(R.id.btnfinish).isEnabled());
    }

    @Test
    public void buttonsFollowTheTiming() {
        // per timing: Start, Pause, Resume shown (1) or gone (0), Stop enabled, Start enabled
        String[] expected = {"1", "100 0 1", "2", "010 1 1", "3", "001 1 1", "4", "001 1 1", "5", "111 0 0"};
        // The array is read in pairs. For example, timing "2" gives "010 1 1": only Pause is
        // shown, and Stop and Start are enabled. Timing "5" shows all three buttons with both
        // disabled.
        for (int i = 0; i < expected.length; i += 2) {
            open(expected[i], "1", "2");
            String shown = "" + (view(R.id.btnStart).isShown() ? 1 : 0) + (view(R.id.btnPause).isShown() ? 1 : 0)
                    + (view(R.id.btnResume).isShown() ? 1 : 0) + " " + (view(R.id.btnStop).isEnabled() ? 1 : 0)
                    + " " + (view(R.id.btnStart).isEnabled() ? 1 : 0);
            assertEquals("timing " + expected[i], expected[i + 1], shown);
        }
        // This check runs after the loop, so it looks at the screen opened with timing 5.
        assertEquals("FINISHED", ((Button) view(R.id.btnfinish)).getText().toString());
        // Timing 7, outside the listed values, shows an error toast.
        open("7", "1", "2");
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void othersGetPermissionDenied() {
        // Employee 2 is neither the creator (1) nor the assignee (3), so every button must refuse.
        open("2", "1", "3");
        int[] buttons = {R.id.button_Edit, R.id.btnPause, R.id.btnStop, R.id.btnfinish, R.id.btnStart, R.id.btnResume};
        for (int id : buttons) {
            view(id).performClick();
            // One second lets the snackbar appear and four more let it time out, so the next pass
            // finds only its own snackbar.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView snackbar = detail.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals("Permission denied!", snackbar.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(detail.findViewById(com.google.android.material.R.id.snackbar_text));
        }
        assertNull(sent());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void editOpensTheFormForTheCreator() {
        // Employee 2 is both creator and assignee here, so Edit opens the form instead of
        // refusing.
        open("1", "2", "2");
        view(R.id.button_Edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The extras carry the keys EditActivity reads, actiId1, actiName1 and txtpriorityId2,
        // with the values this screen was opened with.
        assertEquals("1", edit.getStringExtra("actiId1"));
        assertEquals("Weekly stock count", edit.getStringExtra("actiName1"));
        assertEquals("1", edit.getStringExtra("txtpriorityId2"));
    }

    @Test
    public void gpsSendsTheFixedPosition() {
        // Permissions and the GPS provider are set up before open(), so the screen can ask for
        // location updates while it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open("1", "1", "2");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // The simulated fix must reach the screen before the click; the idle delivers it, and the
        // request then carries exactly these coordinates.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.button_gps).performClick();
        assertEquals("https://tracker.example/api/send_location.php?activity_id=1&lat=12.5&lng=77.25&emp_id=2", sent());
    }

    @Test
    public void gpsOffIsToldAndLocationPermissionsAsked() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, just opening the screen shows the toast and asks for location permissions,
        // with fine location as the second one requested.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open("1", "1", "2");
        assertTrue(ShadowToast.showedToast("GPS is disabled!"));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(detail).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void tagRecyclerViewAdapterBindsTagsAndListener() {
        open("1", "1", "2");
        // The adapter is built directly on an open screen with two tag texts, and a plain
        // FrameLayout serves as the parent for onCreateViewHolder.
        ViewSelectedActivity.TagRecyclerViewAdapter adapter = detail.new TagRecyclerViewAdapter(detail, new String[]{"one", "two"});
        adapter.setOnClickListener(v -> v.setTag("clicked"));
        ViewSelectedActivity.TagRecyclerViewAdapter.TagViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(detail), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding position 0 fills the holder's tag container with the whole array, so tag 1 is
        // the second string.
        assertEquals("two", holder.tagContainerLayout.getTagView(1).getText().toString());
        holder.button.performClick();
        // The listener passed to setOnClickListener is attached to each holder's button.
        assertEquals("clicked", holder.button.getTag());
    }
}
