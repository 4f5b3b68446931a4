/*
 * Shows the activities of one type for the employee id stored in default preferences. onCreate
 * reads the type from the launching intent and starts ReadJSON. Its background step fetches the
 * response text through readURL. Then onPostExecute, on the UI thread, parses that text into
 * AllViewModel rows, hands them to SelectAllViewAdapter and hides the progress bar.
 */
package com.neo.neoiactivitty.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllViewActivity extends AppCompatActivity {

    ListView lv;
    /**
     * Filled only by onPostExecute and then passed to the adapter as its backing list.
     */
    ArrayList<AllViewModel> arrayList;
    String type;
    ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_view);
        arrayList = new ArrayList<>();
        lv = findViewById(R.id.listView);
        // The "otype" extra becomes the type query parameter; if the extra is missing this is
        // null, and string concatenation writes it as "null".
        type = getIntent().getStringExtra("otype");
        bar=findViewById(R.id.progressBar2);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        final String empId = pref.getString(getString(R.string.usrid), "");
        // onCreate already runs on the UI thread, so runOnUiThread runs this runnable at once
        // rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.execute has to be called on the UI thread, which holds here.
                new ReadJSON().execute("https://api.example/app/api/get_activity.php?emp_id=" + empId + "&type=" + type);

            }
        });
    }

    class ReadJSON extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... strings) {

            // Runs on a worker thread, so the network read does not block the UI; only the first
            // URL passed in is read.
            return readURL(strings[0]);

        }

        protected void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The "department" array holds one object per activity, and each becomes one
                // AllViewModel row.
                JSONArray jsonArray = jsonObject.getJSONArray("department");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    AllViewModel allViewModel = new AllViewModel(jo.getString("activity_id"), jo.getString("activity_name"), jo.getString("activity_master_id"), jo.getString("department"), jo.getString("department_id"), jo.getString("activity_id"), jo.getString("code"),jo.getString("etime"),jo.getString("atime"),jo.getString("date"),jo.getString("created_at"),jo.getString("started_at"),jo.getString("priority"),jo.getString("priority_id"),jo.getString("created_by"),jo.getString("created_by_id"),jo.getString("assigned_to"),jo.getString("assigned_to_id"),jo.getString("status"),jo.getString("timing"),jo.getString("activity_message"),jo.getString("repeats"),jo.getString("media"));
                    arrayList.add(allViewModel);
                }
            } catch (JSONException e) {
                // On a parse error the rows added before it stay in the list, and the steps below
                // still run, so the bar is hidden either way.
                e.printStackTrace();
            }
            SelectAllViewAdapter adapter = new SelectAllViewAdapter(getApplicationContext(), R.layout.allview_list_layout, arrayList);
            lv.setAdapter(adapter);
            bar.setVisibility(View.GONE);
        }
    }

    private static String readURL(String theUrl) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back.
                content.append(line + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            // Any failure while connecting or reading is only logged, and the text read up to that
            // point is returned.
            e.printStackTrace();
        }
        return content.toString();
    }

    // Back key opens the main screen and closes this one; every key event is consumed.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
           startActivity(new Intent(AllViewActivity.this,MainActivity.class));
           finish();
        }
        return true;
    }
}
