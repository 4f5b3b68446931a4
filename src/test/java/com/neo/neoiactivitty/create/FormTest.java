/*
 * Robolectric tests of the activity form against the API server. A create and an edit are each
 * sent and then read back from the server's activity lists, and an empty name sends nothing.
 */
package com.neo.neoiactivitty.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.neo.neoiactivitty.Jobs;
import com.neo.neoiactivitty.R;
import com.neo.neoiactivitty.edit.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * Sets the name, a fixed date, the zero-based priority position and the assignee id, leaves
     * the message as it is, then presses Save.
     */
    private void fill(CreateActivity form, String name, int priority, String assignee) {
        ((EditText) form.findViewById(R.id.editName)).setText(name);
        ((EditText) form.findViewById(R.id.editDate)).setText("2026-12-24");
        ((Spinner) form.findViewById(R.id.spPriority)).setSelection(priority);
        ((EditText) form.findViewById(R.id.editAssignee)).setText(assignee);
        form.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void createSendsTheFormWithTheStoredCreator() throws Exception {
        Jobs.signIn("3");
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // Position 2 is sent as priority_id=3, which the read-back answer names Low.
        fill(create, "Count returns", 2, "4");
        // save finishes the form only on a success answer, so waiting for isFinishing waits for
        // that answer.
        Jobs.until(create::isFinishing);
        assertEquals("Activity saved", ShadowToast.getTextOfLatestToast());
        String created = Jobs.get("https://api.example/app/api/get_activity.php?emp_id=3&type=6");
        // Chen's seed activity is Medium and assigned to Ben
        for (String field : new String[]{"Count returns", "\"priority\":\"Low\"", "\"assigned_to\":\"Dana Weiss\""}) {
            assertTrue(created, created.contains(field));
        }
    }

    @Test
    public void emptyNameShowsAnErrorAndSendsNothing() throws Exception {
        Jobs.signIn("3");
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        fill(create, " ", 0, "4");
        // A fixed pause is used because there is no answer to wait for; the form must still be
        // open afterwards.
        Thread.sleep(200);
        assertNotNull(((EditText) create.findViewById(R.id.editName)).getError());
        assertFalse(create.isFinishing());
    }

    @Test
    public void editShowsTheActivityAndSavesTheChange() throws Exception {
        Jobs.signIn("1");
        Intent intent = new Intent().putExtra("actiId1", "5").putExtra("actiName1", "Quarterly review")
                .putExtra("txtmessage1", "Review the quarter").putExtra("txtdate1", "2026-12-12")
                .putExtra("txtpriorityId2", "2").putExtra("txtassignedtoId2", "4");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("Review the quarter", ((EditText) edit.findViewById(R.id.editMessage)).getText().toString());
        // The extra "2" selects position 1, which the spinner shows as Medium.
        assertEquals("Medium", ((Spinner) edit.findViewById(R.id.spPriority)).getSelectedItem());
        // Position 0 sends priority_id=1, the new assignee is employee 3, and the date comes from
        // fill, so the change shows up in employee 3's list read below.
        fill(edit, "Year review", 0, "3");
        Jobs.until(edit::isFinishing);
        // Chen's high-priority activities
        String edited = Jobs.get("https://api.example/app/api/get_activity.php?emp_id=3&type=7");
        assertTrue(edited, edited.contains("\"activity_name\":\"Year review\"") && edited.contains("2026-12-24"));
    }
}
