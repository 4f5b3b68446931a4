/*
 * Collects an activity's name, message, date, priority and assignee, and sends them as query
 * parameters of one Volley GET request; the answer decides whether the form closes. saveUrl
 * supplies the address and the first parameter, and save appends the form fields after it, so a
 * subclass changes the target by overriding saveUrl alone. The fields are protected so that
 * EditActivity can fill them once super.onCreate has bound them.
 */
package com.neo.neoiactivitty.create;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.neo.neoiactivitty.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form of a new activity; Save sends it to create_activity.php with the stored id as creator.
 * EditActivity fills the same form and sends it to edit_activity.php instead.
 */
public class CreateActivity extends AppCompatActivity {
    protected EditText editName, editMessage, editDate, editAssignee;
    protected Spinner spPriority;
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        editName = findViewById(R.id.editName);
        editMessage = findViewById(R.id.editMessage);
        editDate = findViewById(R.id.editDate);
        editAssignee = findViewById(R.id.editAssignee);
        spPriority = findViewById(R.id.spPriority);
        btnSave = findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The address up to the form's fields: create_activity.php for the stored employee id.
     */
    protected String saveUrl() {
        // An id that was never stored becomes an empty emp_id value, and the request is still
        // sent.
        String empId = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.usrid), "");
        return "https://tracker.example/api/create_activity.php?emp_id=" + Uri.encode(empId);
    }

    void save() {
        String name = editName.getText().toString().trim();
        // Only the trimmed name is checked; message, date and assignee go out untrimmed and may be
        // empty.
        if (name.isEmpty()) {
            editName.setError("Enter the activity's name");
            return;
        }
        // The spinner position is zero-based and the priority id one-based, so position 0 sends
        // priority_id=1 and position 2 sends priority_id=3. Every text value goes through
        // Uri.encode, so a space becomes %20.
        String url = saveUrl() + "&activity_name=" + Uri.encode(name)
                + "&activity_message=" + Uri.encode(editMessage.getText().toString())
                + "&date=" + Uri.encode(editDate.getText().toString())
                + "&priority_id=" + (spPriority.getSelectedItemPosition() + 1)
                + "&assigned_to_id=" + Uri.encode(editAssignee.getText().toString());

        StringRequest stringRequest = new StringRequest(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            // The form closes only when success is "1"; any other value keeps it
                            // open and shows the answer's message text.
                            if (answer.getString("success").equals("1")) {
                                Toast.makeText(CreateActivity.this, "Activity saved", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CreateActivity.this, answer.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // An answer that is not JSON, or that lacks the keys read above, is
                            // only logged, and the form stays open with no message.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure keeps the form open, so Save can be pressed
                        // again.
                        Toast.makeText(CreateActivity.this, "Could not save the activity", Toast.LENGTH_LONG).show();
                    }
                });
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
