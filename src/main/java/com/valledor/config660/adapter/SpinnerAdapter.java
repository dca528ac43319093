package com.valledor.config660.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose drop-down row at selectPos is inflated from selectedResource, while every
 * other row uses resource.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private int resource;
    private int selectedResource;
    private int selectPos;
    private List<String> target;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, int resource, int selectedResource, int selectPos, List<String> target) {
        super(context, resource, target);

        this.resource = resource;
        this.selectedResource = selectedResource;
        this.selectPos = selectPos;
        this.target = target;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A convertView that is passed in keeps the layout it was inflated from; only its text is
        // set again.
        if (convertView == null) {
            if (position == selectPos) {
                convertView = inflater.inflate(this.selectedResource, null);
            } else {
                convertView = inflater.inflate(this.resource, null);
            }
        }
        // Both layouts must have a TextView as their root view, or this cast throws
        // ClassCastException.
        TextView tv = (TextView) convertView;
        tv.setText(target.get(position));
        return convertView;
    }

    /**
     * The new position only affects rows inflated after this call.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
