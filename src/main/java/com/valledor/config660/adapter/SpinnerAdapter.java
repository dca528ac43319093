package com.valledor.config660.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose drop-down row at selectPos is inflated from resource2, while every other
 * row uses resource.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private int resource;
    private int resource2;
    private int selectPos;
    private List<String> target;
    private LayoutInflater infalter;

    public SpinnerAdapter(Context context, int resource, int resource2, int selectPos, List<String> target) {
        super(context, resource, target);

        this.resource = resource;
        this.resource2 = resource2;
        this.selectPos = selectPos;
        this.target = target;

        infalter = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A convertView that is passed in keeps the layout it was inflated from; only its text is
        // set again.
        if (convertView == null) {
            if (position == selectPos) {
                convertView = infalter.inflate(this.resource2, null);
            } else {
                convertView = infalter.inflate(this.resource, null);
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
