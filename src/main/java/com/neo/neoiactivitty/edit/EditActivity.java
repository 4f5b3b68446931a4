/*
 * Prefills the inherited form from intent extras and sends saves to edit_activity.php, keyed by
 * the activity id instead of the creator, so the edit request carries no emp_id.
 */
package com.neo.neoiactivitty.edit;

import android.net.Uri;
import android.os.Bundle;

import com.neo.neoiactivitty.create.CreateActivity;

/**
 * The create form, filled from the extras ViewSelectedActivity puts; Save sends edit_activity.php.
 */
public class EditActivity extends CreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editName.setText(getIntent().getStringExtra("actiName1"));
        editMessage.setText(getIntent().getStringExtra("txtmessage1"));
        editDate.setText(getIntent().getStringExtra("txtdate1"));
        editAssignee.setText(getIntent().getStringExtra("txtassignedtoId2"));
        try {
            // This undoes the +1 that save applies: an extra of "2" selects position 1, which
            // saves back as priority_id=2. A missing or non-numeric extra leaves the default
            // selection.
            spPriority.setSelection(Integer.parseInt(getIntent().getStringExtra("txtpriorityId2")) - 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String saveUrl() {
        return "https://tracker.example/api/edit_activity.php?activity_id=" + Uri.encode(getIntent().getStringExtra("actiId1"));
    }
}
