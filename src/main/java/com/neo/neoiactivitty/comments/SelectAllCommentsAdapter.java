/*
 * Binds AllComments entries to list rows, and inflates the row layout given to the constructor
 * only when the list offers no recycled view.
 */
package com.neo.neoiactivitty.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neo.neoiactivitty.R;

import java.util.ArrayList;

/**
 * Each row shows the writer, the text and the time of one comment.
 */
public class SelectAllCommentsAdapter extends ArrayAdapter<AllComments> {
    /**
     * Row layout id used for inflation; it must contain the empName, comment and dateTime
     * TextViews that getView fills.
     */
    int resource;

    public SelectAllCommentsAdapter(Context c, int r, ArrayList<AllComments> d) {
        super(c, r, d);
        this.resource = r;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // All three texts are set on every call, so a recycled row never keeps the previous
        // comment's values.
        AllComments comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.empName)).setText(comment.getEmp_name());
        ((TextView) convertView.findViewById(R.id.comment)).setText(comment.getComments());
        ((TextView) convertView.findViewById(R.id.dateTime)).setText(comment.getDatetime());
        return convertView;
    }
}
