/*
 * Fetches one activity's media entries with a GET request, shows their names in a plain list and,
 * on a tap, opens the matching URL with an ACTION_VIEW intent. names and urls are parallel lists
 * filled in the same loop, so a tapped position indexes both. kind() is the only hook: it sets the
 * kind query value, and MediaFileActivity overrides it.
 */
package com.neo.neoiactivitty.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.neo.neoiactivitty.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the images of the activity in the "actiId1" extra (get_media.php); a tap opens one.
 * MediaFileActivity lists its files the same way.
 */
public class MediaActivity extends AppCompatActivity {
    ListView lv;
    ProgressBar bar;
    /**
     * The same index in names and urls is the same entry, so the two lists must only grow
     * together.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();

    /**
     * Returns the kind query value; overriding it is enough to list another kind with this same
     * screen.
     */
    protected String kind() {
        return "image";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_view);
        lv = findViewById(R.id.listView);
        bar = findViewById(R.id.progressBar2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            }
        });

        String url = "https://tracker.example/api/get_media.php?activity_id="
                + Uri.encode(getIntent().getStringExtra("actiId1")) + "&kind=" + kind();
        StringRequest stringRequest = new StringRequest(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray media = new JSONObject(response).getJSONArray("media");
                            for (int i = 0; i < media.length(); i++) {
                                // The URL is read before the name is added, so an entry missing
                                // either key throws before either list grows, and the two lists
                                // stay aligned.
                                String url = media.getJSONObject(i).getString("url");
                                names.add(media.getJSONObject(i).getString("name"));
                                urls.add(url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is set outside the try, so after a parse failure the entries
                        // read before it are still shown.
                        lv.setAdapter(new ArrayAdapter<String>(MediaActivity.this, android.R.layout.simple_list_item_1, names));
                        bar.setVisibility(View.GONE);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the progress bar is hidden and no adapter is set,
                        // which leaves the list empty.
                        bar.setVisibility(View.GONE);
                    }
                });
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
