/*
 * Shows a dashboard of activity counts for the signed-in employee and sends taps to list or create
 * screens. When the view is built, it reads the stored user id from default shared preferences. It
 * then fetches JSON for that id on a background thread through ReadJSON and readURL, and writes
 * the parsed counts into text views back on the UI thread. Nine tappable views each open
 * AllViewActivity with a different "otype" string, the floating button opens CreateActivity, and
 * testId asks the device to reboot. ReadJSON writes into the views found in onCreateView, so the
 * fetch must start after they are assigned.
 */
package com.neo.neoiactivitty.Home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.neo.neoiactivitty.R;
import com.neo.neoiactivitty.create.CreateActivity;
import com.neo.neoiactivitty.view.AllViewActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    TextView assignMe, assignBy;
    CardView openCard, completeCard, pendCard, prio1, prio2, prio3, cardPurchase, cardOrder, cardOutStanding, cardReceipt;
    TextView highTxt, medTxt, lowTxt;
    FloatingActionButton fab;
    TextView allView , testId;

        TextView totActivity, openTxt, closeTxt, pendTxt, assiTxt, creatByTxt;
        /**
         * Employee id read from preferences; when none is stored it is empty, and the request is
         * still sent with an empty emp_id parameter.
         */
        String uid;
    /**
     * Latest counts parsed from the dashboard response, overwritten for each array element, so
     * after parsing they hold the last element's values.
     */
    String total_activity, open, closed, pending, created_by_me, assigned_to_me, high_priority, medium_priority, low_priority;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        assignMe = root.findViewById(R.id.assignMe);
        assignBy = root.findViewById(R.id.assignBy);
        openCard = root.findViewById(R.id.openCard);
        pendCard = root.findViewById(R.id.pendCard);
        completeCard = root.findViewById(R.id.completeCard);
        highTxt = root.findViewById(R.id.highTxt);
        medTxt = root.findViewById(R.id.medTxt);
        lowTxt = root.findViewById(R.id.lowTxt);
        fab = root.findViewById(R.id.fab);
        allView = root.findViewById(R.id.allView);
        testId = root.findViewById(R.id.testId);


        totActivity = root.findViewById(R.id.totActivity);
        openTxt = root.findViewById(R.id.openTxt);
        closeTxt = root.findViewById(R.id.closeTxt);
        pendTxt = root.findViewById(R.id.pendTxt);
        assiTxt = root.findViewById(R.id.assiTxt);
        creatByTxt = root.findViewById(R.id.creatByTxt);
        prio1 = root.findViewById(R.id.prio1);
        prio2 = root.findViewById(R.id.prio2);
        prio3 = root.findViewById(R.id.prio3);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The key comes from a string resource, so this must match the key the login flow stores
        // the id under; the default "" applies when nothing was saved.
        uid = sharedPreferences.getString(getString(R.string.usrid),"");


        // Runs only after every view above has been found, because onPostExecute writes straight
        // into them; the AsyncTask is executed from the UI thread this runnable runs on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ReadJSON().execute("https://dashboard.example/api/get_dashboard.php?emp_id=" + uid);
            }
        });


        // Tapping testId calls PowerManager.reboot when REBOOT is already granted; otherwise it
        // requests the permission with request code 1 and checks the grant once more right after
        // the request call.
        testId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.REBOOT) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.REBOOT},
                            1);
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.REBOOT) == PackageManager.PERMISSION_GRANTED){
                        PowerManager pm = (PowerManager)  getActivity().getSystemService(Context.POWER_SERVICE);
                        pm.reboot(null);
                    }

                } else {
                    PowerManager pm = (PowerManager)  getActivity().getSystemService(Context.POWER_SERVICE);
                    pm.reboot(null);
                }
            }
        });
        // Opens CreateActivity with no extras.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createIntent = new Intent(getActivity(), CreateActivity.class);
                startActivity(createIntent);
            }
        });

        // These listeners each open AllViewActivity and differ only in the "otype" string they
        // pass, "1" here through "9" for prio3; that value is all that tells the launched intents
        // apart.
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","1");
                startActivity(viewAll);
            }
        });

        openCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","2");
                startActivity(viewAll);
            }
        });

        completeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","3");
                startActivity(viewAll);
            }
        });

        pendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","4");
                startActivity(viewAll);
            }
        });

        assignMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","5");
                startActivity(viewAll);
            }
        });
        assignBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","6");
                startActivity(viewAll);
            }
        });


        prio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","7");
                startActivity(viewAll);
            }
        });

        prio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","8");
                startActivity(viewAll);
            }
        });


        prio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(getActivity(), AllViewActivity.class);
                viewAll.putExtra("otype","9");
                startActivity(viewAll);
            }
        });
        return root;
    }

    /**
     * Blocking download of the whole body at theUrl as text, appending "\n" after every line read.
     * It runs from doInBackground, off the UI thread. Any exception is printed and swallowed, and
     * the method returns whatever was read before it, an empty string if the connection never
     * opened.
     */
    private static String readURL(String theUrl) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
    /**
     * Background fetch of the URL passed as the first execute argument; parsing and view updates
     * happen in onPostExecute on the UI thread.
     */
    class ReadJSON extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return readURL(strings[0]);
        }

        @Override
        protected void onPostExecute(String content) {
            try {
                // An empty or non-JSON body from a failed download throws JSONException here,
                // which is caught below, so the views keep their current text.
                JSONObject baseJsonResponse = new JSONObject(content);
                // Counts come from the array under "dashbaord"; an empty array updates nothing.
                JSONArray dashboardArray = baseJsonResponse.getJSONArray("dashbaord");
                for (int i = 0; i < dashboardArray.length(); i++) {

                    // All nine keys are read before any view is set, so a missing key throws
                    // before this element changes any text, while earlier elements have already
                    // been shown.
                    JSONObject currentCounts = dashboardArray.getJSONObject(i);
                    total_activity = currentCounts.getString("total_activity");
                    open = currentCounts.getString("open");
                    closed = currentCounts.getString("closed");
                    pending = currentCounts.getString("pending");
                    created_by_me = currentCounts.getString("created_by_me");
                    assigned_to_me = currentCounts.getString("assigned_to_me");
                    high_priority = currentCounts.getString("high_priority");
                    medium_priority = currentCounts.getString("medium_priority");
                    low_priority = currentCounts.getString("low_priority");


                    // Every element writes to the same views, so with several elements only the
                    // last stays visible; for example, total_activity "5" then "8" leaves "8"
                    // shown.
                    totActivity.setText(total_activity);
                    openTxt.setText(open);
                    closeTxt.setText(closed);
                    pendTxt.setText(pending);
                    assiTxt.setText(created_by_me);
                    creatByTxt.setText(assigned_to_me);
                    highTxt.setText(high_priority);
                    medTxt.setText(medium_priority);
                    lowTxt.setText(low_priority);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
