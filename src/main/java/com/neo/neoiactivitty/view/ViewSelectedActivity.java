/*
 * Shows one activity record whose fields arrive as Intent extras, and turns taps into server
 * calls: status changes, follower edits, comments and a location report are each sent as a GET URL
 * loaded into the hidden WebView, while comments and followers are read back through AsyncTask
 * fetches and the employee list through Volley. The signed-in employee id from shared preferences
 * is compared with the creator id to allow editing and with the assignee id to allow status
 * changes. Follower tags and followerIds are kept index-aligned so a tag position picks the id to
 * delete. The button layout is chosen once from the timing extra and then changed by each status
 * button.
 */
package com.neo.neoiactivitty.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;
import com.neo.neoiactivitty.comments.AllComments;
import com.neo.neoiactivitty.comments.SelectAllCommentsAdapter;
import com.neo.neoiactivitty.edit.EditActivity;
import com.neo.neoiactivitty.media.MediaActivity;
import com.neo.neoiactivitty.media.MediaFileActivity;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.utils.LocationState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fields hold the views, the extras copied in onCreate and the follower and comment state that the
 * listeners and async callbacks read later, so the extras must be read before any listener can
 * fire.
 */
public class ViewSelectedActivity extends AppCompatActivity {
    Button btnStart,btnPause,btnResume,btnStop,btnfinish;
    TextView activityName,deptName,txtDate,txteTime,txtaTime,txtCode,txtPriority,txtStatus,txtcreated_by,txtassigned_to,follId;
    /**
     * Each String is copied from an Intent extra in onCreate except empId, which comes from shared
     * preferences; several are passed on unchanged to EditActivity.
     */
    String actiId1,actiName1,deptName1,etime,atime,aid,deptCode,txtdate1,txtpriority1,txtcreated_by1,txtassignedto1,txtstatus1,
            txttiming1,txtmessage1,media,repeat,assignId,priorityId,createdId,deptId,empId;
    Button button_Edit,button_Media,button_file,button_gps;
    int msg=0;
    TextView txtMedia,txtRepeat;
    ImageView btnCmt;
    LinearLayout myLayout;
    WebView myWebView;
    EditText writeComment;
    String fId;
    private TagContainerLayout mTagContainerLayout1;
    private Spinner employeeSpinner;
    private ArrayList<String> employeeNames;
    /**
     * Raw employee array kept from the Volley response so getEmployeeId can map a spinner position
     * back to an employee_id; it stays null until that response arrives.
     */
    private JSONArray employees;
    /**
     * followerIds is parallel to the tags in mTagContainerLayout1: entry i is the id of tag i,
     * which the delete dialogs depend on.
     */
    List<String> followerNames, followerIds;
    /**
     * Request code passed to EasyPermissions when asking for the two location permissions.
     */
    private static final int RC_LOCATION =1 ;

    // Default location
    private Double lati = 0.0;
    /**
     * Boxed coordinates that are overwritten by the first location fix; the GPS button only gets a
     * listener once that fix has set them.
     */
    private Double longi = 0.0;

    ArrayList<AllComments> arrayList;
    SelectAllCommentsAdapter adapter;
    ListView lv;
    ProgressBar bar;

    /**
     * Binds views, copies extras, wires every listener, starts the follower, employee and comment
     * fetches, and finally picks which status buttons show from the timing extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_selected);

        activityName=findViewById(R.id.activityName);
        deptName=findViewById(R.id.deptName);
        txtDate=findViewById(R.id.txtDate);
        txteTime=findViewById(R.id.txteTime);
        txtaTime=findViewById(R.id.txtaTime);
        txtCode=findViewById(R.id.txtCode);
        follId=findViewById(R.id.follId);
        txtPriority=findViewById(R.id.txtPriority);
        txtStatus=findViewById(R.id.txtStatus);
        txtcreated_by=findViewById(R.id.txtcreated_by);
        txtassigned_to=findViewById(R.id.txtassigned_to);

        button_Edit=findViewById(R.id.button_Edit);
        button_Media=findViewById(R.id.button_Media);
        button_file=findViewById(R.id.button_file);
        button_gps=findViewById(R.id.button_gps);

        btnfinish=findViewById(R.id.btnfinish);
        myLayout=findViewById(R.id.myLayout);


        txtMedia=findViewById(R.id.txtMedia);
        txtRepeat=findViewById(R.id.txtRepeat);

        writeComment=findViewById(R.id.writeComment);
        btnCmt=findViewById(R.id.btnCmt);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The signed-in user's id, or "" when none is stored, so the creator and assignee checks
        // below fail for a missing login.
        empId = prefs.getString(this.getString(R.string.usrid),"");

        // Extra keys must match the ones the launching screen puts; an absent key leaves the field
        // null.
        Intent intent = getIntent();
        actiId1=intent.getStringExtra("actiId");
        actiName1=intent.getStringExtra("actiName");
        deptName1=intent.getStringExtra("deptName");
        deptId=intent.getStringExtra("deptId");
        etime=intent.getStringExtra("eTime");
        atime=intent.getStringExtra("aTime");
        aid=intent.getStringExtra("aId");
        deptCode=intent.getStringExtra("deptCode");


        txtdate1 = intent.getStringExtra("txtdate");
        txtpriority1 = intent.getStringExtra("txtpriority");
        priorityId = intent.getStringExtra("txtpriorityId");
        txtcreated_by1 = intent.getStringExtra("txtcreated_by");
        createdId = intent.getStringExtra("txtcreated_byId");
        txtassignedto1 = intent.getStringExtra("txtassignedto");
        assignId = intent.getStringExtra("txtassignedtoId");
        txtstatus1 = intent.getStringExtra("txtstatus");
        txttiming1 = intent.getStringExtra("txttimig");
        txtmessage1 = intent.getStringExtra("txtmessage");
        repeat = intent.getStringExtra("txtrepeat");
        media = intent.getStringExtra("txtmedia");

        txteTime.setText(etime);
        txtaTime.setText(atime);
        txtCode.setText(deptCode);
        txtMedia.setText(media);
        txtRepeat.setText(repeat);

        //spinner fetching data
        employeeNames = new ArrayList<>();
        // The spinner is filled later by setEmployeeNames once getEmployees gets a response.
        employeeSpinner = findViewById(R.id.sp);

        // Edit is allowed only for the creator; the extras are re-sent under the key names
        // EditActivity reads, several with a 1 or 2 suffix.
        button_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (createdId.equals(empId)) {

                    Intent intent = new Intent(ViewSelectedActivity.this, EditActivity.class);
                    intent.putExtra("actiId1", actiId1);
                    intent.putExtra("actiName1", actiName1);
                    intent.putExtra("actiId", aid);
                    intent.putExtra("deptName1", deptName1);
                    intent.putExtra("deptId2", deptId);

                    intent.putExtra("txtdate1", txtdate1);
                    intent.putExtra("txtpriority1", txtpriority1);
                    intent.putExtra("txtpriorityId2", priorityId);
                    intent.putExtra("txtcreated_by1", txtcreated_by1);
                    intent.putExtra("txtcreated_byId2", createdId);
                    intent.putExtra("txtassignedto1", txtassignedto1);
                    intent.putExtra("txtassignedtoId2", assignId);
                    intent.putExtra("txtstatus1", txtstatus1);
                    intent.putExtra("txttimig1", txttiming1);
                    intent.putExtra("txtmessage1", txtmessage1);
                    intent.putExtra("txtrepeat", repeat);
                    intent.putExtra("txtmedia", media);

                    startActivity(intent);
                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Media and file screens need only the activity id.
        button_Media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewSelectedActivity.this, MediaActivity.class);
                intent.putExtra("actiId1", actiId1);
                startActivity(intent);
            }
        });

        button_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewSelectedActivity.this, MediaFileActivity.class);
                intent.putExtra("actiId1", actiId1);
                startActivity(intent);
            }
        });

        // Tried before the permission request; if permission is missing the fix simply cannot
        // start, and it is retried from onRequestPermissionsResult.
        getUserLocation();

        requestLocationPermission();

        // if GPS is not enabled
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only a warning; nothing below depends on this check.
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            Toast.makeText(this, "GPS is disabled!", Toast.LENGTH_LONG).show();
        }

        // spinner method fetch
        getEmployees();

        // Spinner selection adds a follower: the chosen position is mapped to an employee id,
        // shown in follId and read back as fId.
        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                follId.setText(getEmployeeId(i));

                final String text = employeeSpinner.getSelectedItem().toString();
                fId=follId.getText().toString();
                // The placeholder entry "Choose Employee" is skipped, so selecting it sends
                // nothing and adds no tag.
                if (!text.equals("Choose Employee")) {

                    // The add request is fired through the WebView; its response is not read.
                    Uri myWebLink= Uri.parse("https://tracker.example/api/send_followers.php?activity_id="+actiId1+"&emp_id="+fId);
                    myWebView.loadUrl(myWebLink.toString());

                    // addTag with no position puts the tag at the end and the id is appended to
                    // followerIds, keeping tag i and id i matched.
                    mTagContainerLayout1.addTag(employeeSpinner.getSelectedItem().toString());
                    followerIds.add(fId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        btnStart=findViewById(R.id.btnStart) ;
        btnPause=findViewById(R.id.btnPause) ;
        btnResume=findViewById(R.id.btnResume) ;
        btnStop=findViewById(R.id.btnStop);

        // Followers

        followerNames = new ArrayList<String>();
        // Both lists must exist before ReadFollowersJSON posts its result, since onPostExecute
        // appends to them.
        followerIds = new ArrayList<String>();

        // Called from the main thread, so the task starts at once; its onPostExecute runs later on
        // the main thread, after onCreate has assigned mTagContainerLayout1 below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ReadFollowersJSON().execute("https://tracker.example/api/get_followers.php?activity_id="+actiId1);
            }
        });



        mTagContainerLayout1 = findViewById(R.id.tagcontainerLayout1);


        // default avatar
        mTagContainerLayout1.setDefaultImageDrawableID(R.drawable.yellow_avatar);

        // Tag taps: a short tap only greets, while a long tap or the cross both open the same
        // confirm-then-delete dialog.
        mTagContainerLayout1.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Toast.makeText(ViewSelectedActivity.this,"Welcome "+ text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTagLongClick(final int position, final String text) {
                new androidx.appcompat.app.AlertDialog.Builder(ViewSelectedActivity.this)
                        .setTitle("Delete")
                        .setMessage("You will delete this follower!")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position check keeps removeTag and the list lookups within
                                // the tags now shown.
                                if (position < mTagContainerLayout1.getChildCount()) {
                                    mTagContainerLayout1.removeTag(position);
                                    // The loop sends a delete request only for the index equal to
                                    // position, using the id stored there.
                                    for (int i = 0; i < followerIds.size(); i++) {
                                        if (i == position) {

                                            Uri myWebLink= Uri.parse("https://tracker.example/api/delete_followers.php?activity_id="+actiId1+"&emp_id="+ followerIds.get(i));
                                            myWebView.loadUrl(myWebLink.toString());

                                        }
                                    }
                                    // Removing by position keeps followerIds aligned; for tags
                                    // [A,B,C] with ids [7,8,9], deleting position 1 sends id 8 and
                                    // leaves ids [7,9] for tags [A,C].
                                    followerIds.remove(position);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onTagCrossClick(final int position) {

                new androidx.appcompat.app.AlertDialog.Builder(ViewSelectedActivity.this)
                        .setTitle("Delete")
                        .setMessage("You will delete this follower!")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same guard and id lookup as the long-click dialog, so both ways
                                // of deleting send the same request and leave followerIds aligned
                                // the same way.
                                if (position < mTagContainerLayout1.getChildCount()) {
                                    mTagContainerLayout1.removeTag(position);
                                    for (int i = 0; i < followerIds.size(); i++) {
                                        if (i == position) {

                                            Uri myWebLink= Uri.parse("https://tracker.example/api/delete_followers.php?activity_id="+actiId1+"&emp_id="+ followerIds.get(i));
                                            myWebView.loadUrl(myWebLink.toString());

                                        }
                                    }
                                    followerIds.remove(position);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onSelectedTagDrag(int position, final String text) {

            }
        });

        // Sets the tags from the current names; ReadFollowersJSON calls setTags again once the
        // fetched names are in the list.
        mTagContainerLayout1.setTags(followerNames);


        loadImages(followerNames);


        // Every server write in this screen goes through this WebView, so it must be bound before
        // a listener that calls loadUrl fires.
        myWebView = findViewById(R.id.webView);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads any navigation inside the WebView itself rather than handing it to another
                // app.
                view.loadUrl(url);
                return false;
            }
        });

        Log.e("msgggg", String.valueOf(msg));

        activityName.setText(actiName1);
        deptName.setText(deptName1);
        txtDate.setText(txtdate1);
        txtPriority.setText(txtpriority1);
        txtStatus.setText(txtstatus1);
        txtcreated_by.setText(txtcreated_by1);
        txtassigned_to.setText(txtassignedto1);

        // The first call also binds lv and bar, which the comment button relies on when it shows
        // bar.
        loadComments();

        //comments
        btnCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comments = writeComment.getText().toString();

                // Only the comment text is URL-encoded; the activity and employee ids are inserted
                // as they are.
                Uri myWebLink= Uri.parse("https://tracker.example/api/send_comments.php?activity_id="+ actiId1+"&emp_id="+empId+"&comments="+Uri.encode(comments));
                myWebView.loadUrl(myWebLink.toString());

                // The spinner shows until ReadCommentsJSON's onPostExecute hides it.
                bar.setVisibility(View.VISIBLE);
                // Rebuilds the list from a fresh fetch, which is a separate request from the
                // WebView send above.
                loadComments();

                writeComment.getText().clear();

            }
        });

        // Finish is allowed only for the assignee: sends status type 5, then locks every timing
        // button and greys them so no further status can be sent from this screen.
        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (assignId.equals(empId)) {

                    // The status URL is the string resource followed by "=", the activity id, the
                    // numeric type and the employee id.
                    Uri myWebLink = Uri.parse(getString(R.string.statusUrl) + "=" + actiId1 + "&type=5&emp_id=" + empId);
                    myWebView.loadUrl(myWebLink.toString());

                    loadComments();
                    btnfinish.setText("FINISHED");
                    btnfinish.setEnabled(false);

                    btnStart.setEnabled(false);
                    btnResume.setEnabled(false);
                    btnPause.setEnabled(false);
                    btnStop.setEnabled(false);

                    btnStart.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
                    btnResume.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
                    btnPause.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
                    btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));

                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Start (type 1) hides Start and Resume and shows Pause and an enabled red Stop, the same
        // layout as timing state "2".
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (assignId.equals(empId)) {

                    Uri myWebLink = Uri.parse(getString(R.string.statusUrl) + "=" + actiId1 + "&type=1&emp_id=" + empId);
                    myWebView.loadUrl(myWebLink.toString());
                    loadComments();

                    btnStart.setVisibility(View.GONE);
                    btnResume.setVisibility(View.GONE);
                    btnPause.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.VISIBLE);
                    btnStop.setEnabled(true);
                    btnStop.setBackgroundColor(getResources().getColor(R.color.myred, null));
                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }


            }
        });
        // Pause (type 2) shows Resume and a visible but disabled grey Stop.
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (assignId.equals(empId)) {

                    Uri myWebLink = Uri.parse(getString(R.string.statusUrl) + "=" + actiId1 + "&type=2&emp_id=" + empId);
                    myWebView.loadUrl(myWebLink.toString());
                    loadComments();
                    btnStart.setVisibility(View.GONE);
                    btnPause.setVisibility(View.GONE);
                    btnResume.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.VISIBLE);
                    btnStop.setEnabled(false);
                    btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Stop (type 4) leaves the same layout as Pause: Resume is offered and Stop is disabled.
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (assignId.equals(empId)) {
                    Uri myWebLink = Uri.parse(getString(R.string.statusUrl) + "=" + actiId1 + "&type=4&emp_id=" + empId);
                    myWebView.loadUrl(myWebLink.toString());
                    loadComments();
                    btnStart.setVisibility(View.GONE);
                    btnPause.setVisibility(View.GONE);
                    btnResume.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.VISIBLE);
                    btnStop.setEnabled(false);
                    btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Resume (type 3) returns to the running layout set by Start, with Stop enabled again.
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (assignId.equals(empId)) {
                    Uri myWebLink = Uri.parse(getString(R.string.statusUrl) + "=" + actiId1 + "&type=3&emp_id=" + empId);
                    myWebView.loadUrl(myWebLink.toString());
                    loadComments();
                    btnStart.setVisibility(View.GONE);
                    btnResume.setVisibility(View.GONE);
                    btnPause.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.VISIBLE);
                    btnStop.setEnabled(true);
                    btnStop.setBackgroundColor(getResources().getColor(R.color.myred, null));
                } else {
                    Snackbar.make(myLayout, "Permission denied!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Initial layout from the timing extra: "1" not started, "2" running, "3" and "4" offer
        // Resume, "5" finished; any other value, including a missing extra, reaches the toast
        // branch only if txttiming1 is not null.
        if (txttiming1.equals("1")) {
            btnStart.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);
            btnPause.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            // In the not-started state Stop is shown but disabled, so only Start can be tapped.
            btnStop.setEnabled(false);
            btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));

        } else if (txttiming1.equals("2")) {
            btnStart.setVisibility(View.GONE);
            btnResume.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.VISIBLE);

        } else if (txttiming1.equals("3")) {
            btnStart.setVisibility(View.GONE);
            btnPause.setVisibility(View.GONE);
            btnResume.setVisibility(View.VISIBLE);
            btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));

        } else if (txttiming1.equals("5")) {
            // The finished state relabels the finish button and disables and greys the four timing
            // buttons.
            btnfinish.setText("FINISHED");
            btnStart.setEnabled(false);
            btnResume.setEnabled(false);
            btnPause.setEnabled(false);
            btnStop.setEnabled(false);

            btnStart.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
            btnResume.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
            btnPause.setBackgroundColor(getResources().getColor(R.color.grey_10, null));
            btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));

        } else if (txttiming1.equals("4")) {
            btnStart.setVisibility(View.GONE);
            btnPause.setVisibility(View.GONE);
            btnResume.setVisibility(View.VISIBLE);
            btnStop.setBackgroundColor(getResources().getColor(R.color.grey_10, null));

        } else {
            // Unknown timing values leave the buttons as the layout defines them.
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts a new fetch of the comments; each call makes a new arrayList, which the new task
     * captures, and the task replaces the ListView's adapter when done.
     */
    public void loadComments() {
        arrayList = new ArrayList<AllComments>();
        lv = findViewById(R.id.listView);
        bar=findViewById(R.id.progressBar2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ReadCommentsJSON().execute("https://tracker.example/api/get_comments.php?activity_id=" + actiId1);
            }
        });
    }

    /**
     * Blocking GET that joins the body's lines with "\n"; any exception is printed and whatever
     * was read so far is returned, which is "" when the connection fails.
     */
    private static String readURL(String theURL) {
        StringBuilder contents = new StringBuilder();
        try {
            URL url = new URL(theURL);
            URLConnection connection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            // readLine strips line endings, so "\n" is added back after each line.
            while ((line = bufferedReader.readLine()) != null)
                contents.append(line + "\n");
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents.toString();
    }



    /**
     * Runs readURL off the main thread and turns the JSON into rows on the main thread.
     */
    class ReadCommentsJSON extends AsyncTask<String, Integer, String> {
        // the list made by the loadComments call that starts this fetch, so overlapping fetches fill their own
        ArrayList<AllComments> list = arrayList;

        @Override
        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        @Override
        protected void onPostExecute(String content) {
            try {
                // An empty or non-JSON body throws here; the catch leaves the list with what was
                // parsed, which is empty in that case, and the adapter is still set.
                JSONObject jsonObject = new JSONObject(content);
                // Expects an object holding a "comments" array whose items carry emp_name,
                // comments and datetime.
                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    String listEmpName = jsonObject2.getString("emp_name");
                    String listComments = jsonObject2.getString("comments");
                    String listDateTime = jsonObject2.getString("datetime");

                    AllComments c1 = new AllComments(listEmpName, listComments, listDateTime);
                    list.add(c1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set after the try so the ListView is refreshed and the progress bar hidden even when
            // parsing failed.
            adapter = new SelectAllCommentsAdapter(getApplicationContext(), R.layout.allcomments_list_layout, list);
            lv.setAdapter(adapter);
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Back opens MainActivity as a new screen and closes this one instead of returning to whatever
     * launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ViewSelectedActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Loads an avatar for each name in the given list and puts it on the tag at the same index.
     */
    private void loadImages(List<String> followerNames) {
        String[] imgs={"https://avatars.example/1.jpg",
                "https://d1marr3m5x4iac.cloudfront.net/images/block/movies/17214/17214_aa.jpg",
                "https://avatars.example/2.jpg"};

        // URLs are reused in turn by i % imgs.length; with three URLs the fourth follower (i = 3)
        // gets imgs[0].
        for (int i = 0; i <followerNames.size() ; i++) {
            // Copied to a final local so each callback sets the image of its own tag.
            final int index=i;
            // override(85) asks Glide for an 85-pixel bitmap, delivered to the callback rather
            // than an ImageView.
            Glide.with(mTagContainerLayout1.getContext()).asBitmap()
                    .load(imgs[i%imgs.length])
                    .apply(new RequestOptions().override(85))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mTagContainerLayout1.getTagView(index).setImage(resource);
                        }
                    });
            try {
                // Blocks the calling thread for 50 ms per name.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                System.err.println(e.getMessage());
            }
        }
    }



    /**
     * Queues a Volley GET for the employee list; the response handler stores the array and fills
     * the spinner, and failures are ignored, leaving the spinner empty.
     */
    private void getEmployees() {

        String url = "https://tracker.example/api/get_employee.php";

        StringRequest stringRequest = new StringRequest(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject j = null;
                        try {
                            // Expects a JSON object with an "employee" array; a parse failure
                            // leaves employees and the spinner unchanged.
                            j = new JSONObject(response);

                            //Storing the Array of JSON String to our JSONArray
                            employees = j.getJSONArray("employee");

                            //Filling the spinner with the employee names
                            setEmployeeNames(employees);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }




    /**
     * Appends each item's "name" in array order; spinner position i matches employees index i only
     * when every item has a name, since an item whose name fails to read is skipped.
     */
    private void setEmployeeNames(JSONArray j) {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);

                //Adding the name of the employee to array list
                employeeNames.add(json.getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner gets a new adapter over the full name list each time this runs.
        employeeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, employeeNames));
    }

    //returns the employee id at the given spinner position, or "" on error
    private String getEmployeeId(int position) {
        // Stays "" when the index is out of range or the item lacks employee_id, so follId and fId
        // become empty.
        String id = "";
        try {
            //Getting object of given index
            JSONObject json = employees.getJSONObject(position);

            //Fetching the employee id from that object
            id = json.getString("employee_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Returning the id
        return id;
    }

    /**
     * Asks for a single best-effort fix only when location services are on and GPS is available;
     * otherwise nothing is registered and the GPS button does nothing.
     */
    private void getUserLocation() {
        LocationState locationState = SmartLocation.with(this).location().state();
        if (locationState.locationServicesEnabled() && locationState.isGpsAvailable()) {
            SmartLocation.with(this)
                    .location()
                    .oneFix()
                    .config(LocationParams.BEST_EFFORT)
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            Log.d("Locations lat", location.getLatitude() + "");
                            Log.d("Locations long", location.getLongitude() + "");

                            // Each fix overwrites the stored coordinates, and the listener below
                            // reads them at tap time.
                            lati = location.getLatitude();
                            longi = location.getLongitude();

                            // The GPS button is wired only after a fix; a later fix replaces this
                            // listener with one that reads the same fields.
                            button_gps.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The report joins the activity id, the stored coordinates and
                                    // the employee id into a GET URL loaded in the WebView, then
                                    // shows that URL in a toast.
                                    Uri myWebLink = Uri.parse(
                                            "https://tracker.example/api/send_location.php?activity_id="+ actiId1+"&lat="
                                                    + lati + "&lng=" + longi + "&emp_id="+empId
                                    );
                                    Log.i("weburlgpss", myWebLink.toString());
                                    myWebView.loadUrl(myWebLink.toString());
                                    Toast.makeText(ViewSelectedActivity.this, "" + myWebLink, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });

                        }
                    });
        }
    }

    /**
     * Hands the result to EasyPermissions, then tries the location fix again whether or not access
     * was granted; getUserLocation's state check decides if a fix starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        getUserLocation();
    }

    private void requestLocationPermission() {
        // Both coarse and fine location must be held for hasPermissions to return true.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            getUserLocation();
        } else {
            //Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "Please enable GPS", RC_LOCATION, perms);
        }
    }

    /**
     * Recycler adapter whose rows each show the same tag array in a tag container plus a button
     * sharing one click listener.
     */
    public class TagRecyclerViewAdapter extends RecyclerView.Adapter<TagRecyclerViewAdapter.TagViewHolder> {

        private String[] mData;
        private Context mContext;
        private View.OnClickListener mOnClickListener;

        class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TagContainerLayout tagContainerLayout;
            Button button;
            View.OnClickListener clickListener;

            /**
             * The listener is fixed when the holder is made, so a listener set later only reaches
             * the button, through onBindViewHolder.
             */
            public TagViewHolder(View itemView, View.OnClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                tagContainerLayout = itemView.findViewById(R.id.tagcontainerLayout);
                button = itemView.findViewById(R.id.button);
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

        }

        public TagRecyclerViewAdapter(Context mContext, String[] mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders get the listener current at creation time.
            return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_recyclerview_item, parent, false), mOnClickListener);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // Every row binds the same mData, whatever the position.
            holder.tagContainerLayout.setTags(mData);
            holder.button.setOnClickListener(mOnClickListener);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public int getItemCount() {
            // The row count is fixed at 10 regardless of how many tags mData holds.
            return 10;
        }

    }


    /**
     * Fetches the current followers and appends each name and id, in the same order, to
     * followerNames and followerIds.
     */
    class ReadFollowersJSON extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        @Override
        protected void onPostExecute(String content) {

            try {
                JSONObject jsonObject = new JSONObject(content);
                // Followers are read from a "comments" array whose items carry emp_name and
                // emp_id.
                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    String name = jsonObject2.getString("emp_name");
                    followerNames.add(name);

                    String id = jsonObject2.getString("emp_id");
                    // Appended right after the name, so the id at index i belongs to the tag at
                    // index i.
                    followerIds.add(id);

                }

                // Runs only when the whole array parsed; a JSONException leaves the tags as they
                // were, though names and ids added before the failure stay in the lists.
                mTagContainerLayout1.setTags(followerNames);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
