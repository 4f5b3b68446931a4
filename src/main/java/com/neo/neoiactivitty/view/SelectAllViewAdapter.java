/*
 * Binds each AllViewModel to a row of the activity list and opens a detail screen when a row's
 * myView label is tapped. getView reuses the recycled row view when one is given and fills its
 * text fields from the model's getters. It then sets a click listener that copies the item's
 * fields into intent extras for ViewSelectedActivity.
 */
package com.neo.neoiactivitty.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neo.neoiactivitty.R;

import java.util.ArrayList;

public class SelectAllViewAdapter extends ArrayAdapter<AllViewModel> {
    /**
     * The same list reference handed to the superclass, so both see the rows the activity added.
     */
    ArrayList<AllViewModel> data;
    Context context;
    /**
     * Stored, but getView inflates allview_list_layout directly instead of reading this field.
     */
    int resource;

    public SelectAllViewAdapter(Context c, int r, ArrayList<AllViewModel> d) {
        super(c, r, d);
        this.data = d;
        this.context = c;
        this.resource = r;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when the list supplies no recycled view; a reused view keeps
        // its old text until the setText calls below overwrite it.
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params are not generated for the list
            // container.
            convertView = layoutInflater.inflate(R.layout.allview_list_layout, null, true);
        }
        // getItem reads the backing list by index, so position must lie within its current size.
        final AllViewModel allViewModel = getItem(position);
        TextView activityName = convertView.findViewById(R.id.activityName);
        TextView cTime = convertView.findViewById(R.id.cTime);
        TextView sTime = convertView.findViewById(R.id.sTime);
        TextView deptName = convertView.findViewById(R.id.deptName);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtPriority = convertView.findViewById(R.id.txtPriority);
        TextView txtStatus = convertView.findViewById(R.id.txtStatus);
        TextView txteTime = convertView.findViewById(R.id.txteTime);
        TextView txtaTime = convertView.findViewById(R.id.txtaTime);
        TextView txtCode = convertView.findViewById(R.id.txtCode);
        TextView txtRepeat = convertView.findViewById(R.id.txtRepeat);
        TextView txtMedia = convertView.findViewById(R.id.txtMedia);




        activityName.setText(allViewModel.getActivity_name());
        cTime.setText(allViewModel.getCreated_at());
        sTime.setText(allViewModel.getStarted_at());
        deptName.setText(allViewModel.getDepartment());
        txtDate.setText(allViewModel.getDate());
        txtPriority.setText(allViewModel.getPriority());
        txtStatus.setText(allViewModel.getStatus());
        txteTime.setText(allViewModel.getEtime());
        txtaTime.setText(allViewModel.getAtime());
        txtCode.setText(allViewModel.getCode());
        txtRepeat.setText(allViewModel.getRepeats());
        txtMedia.setText(allViewModel.getMedia());

        final TextView myView = convertView.findViewById(R.id.myView);
        // Setting a listener replaces the one left from an earlier position on a recycled row, so
        // a tap always matches the row's current position.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up again at tap time from the captured position rather than
                // reusing allViewModel.
                AllViewModel item = getItem(position);
                Intent i = new Intent(context.getApplicationContext(), ViewSelectedActivity.class);
                // Each key is the name the detail screen reads its value under. For example, "aId"
                // carries activity_master_id while "actiId" carries activity_id.
                i.putExtra("actiId", item.getActivity_id());
                i.putExtra("actiName", item.getActivity_name());
                i.putExtra("deptName", item.getDepartment());
                i.putExtra("deptId", item.getDepartment_id());
                i.putExtra("eTime", item.getEtime());
                i.putExtra("aTime", item.getAtime());
                i.putExtra("aId", item.getActivity_master_id());
                i.putExtra("deptCode", item.getCode());
                i.putExtra("txtdate", item.getDate());
                i.putExtra("txtpriority", item.getPriority());
                i.putExtra("txtpriorityId", item.getPriority_id());
                i.putExtra("txtcreated_by", item.getCreated_by());
                i.putExtra("txtcreated_byId", item.getCreated_by_id());
                i.putExtra("txtassignedto", item.getAssigned_to());
                i.putExtra("txtassignedtoId", item.getAssigned_to_id());
                i.putExtra("txtstatus", item.getStatus());
                i.putExtra("txttimig", item.getTiming());
                i.putExtra("txtmessage", item.getActivity_message());
                i.putExtra("txtrepeat", item.getRepeats());
                i.putExtra("txtmedia", item.getMedia());

                // The context here can be an application context, as AllViewActivity passes one.
                // Starting an activity from a non-activity context needs this flag, or
                // startActivity throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        return convertView;
    }
}
