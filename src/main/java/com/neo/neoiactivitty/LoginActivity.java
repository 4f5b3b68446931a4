/*
 * Reads the typed employee id and rejects an empty one with a field error. Otherwise it saves the
 * id and the hasLoggedIn flag in default shared preferences, then opens MainActivity.
 * CreateActivity later reads the same R.string.usrid key as the creator id.
 */
package com.neo.neoiactivitty;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in of the sign-in service: takes the employee id, stores it under R.string.usrid with
 * hasLoggedIn set, and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    EditText empId;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        empId = findViewById(R.id.empId);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed first, so an id of only spaces counts as empty and nothing is
                // stored.
                String id = empId.getText().toString().trim();
                if (id.isEmpty()) {
                    empId.setError("Enter your employee id");
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                        .putString(getString(R.string.usrid), id)
                        .putBoolean("hasLoggedIn", true)
                        .apply();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing takes the login screen out of the back stack, so Back from the main
                // screen does not come back here.
                finish();
            }
        });
    }
}
