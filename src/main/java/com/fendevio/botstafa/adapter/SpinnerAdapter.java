/*
 * Feeds a spinner with timeouts, showing each one's title in both the closed view and the
 * drop-down. It keeps its own items reference and overrides getCount, getItem, getView and
 * getDropDownView to read from it. That lets setItems swap the shown list without changing the
 * list first handed to ArrayAdapter. Both view methods reuse a recycled view and keep its label in
 * a tag holder.
 */
package com.fendevio.botstafa.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fendevio.botstafa.R;

import app.model.Timeout;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<Timeout> {
    private final Activity activity;
    /**
     * The list every override reads. The ArrayAdapter superclass was also given the initial list,
     * but count and items come from this field.
     */
    private List<Timeout> items;

    public SpinnerAdapter(final Activity context, List<Timeout> list) {
        super(context, R.layout.spinner_item, list);
        activity = context;
        items = list;
    }

    public List<Timeout> getItems() {
        return items;
    }

    public void setItems(List<Timeout> values) {
        this.items = values;
        // Without this call the spinner would keep showing entries from the previous list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner instead of an exception.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public View getDropDownView(final int position, final View cachedView, final ViewGroup parent) {
        Timeout timeout = items.get(position);
        View view = cachedView;
        SpinnerViewHolder holder;
        // Inflates only when there is no recycled view. The holder is stored as the tag so a
        // reused view skips the lookup.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
            holder = new SpinnerViewHolder();
            // The root of spinner_item is used as the TextView itself. A layout with a different
            // root type would make this cast throw ClassCastException.
            holder.label = (TextView) view;
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }
        holder.label.setText(timeout.title);
        return view;
    }

    @Override
    public Timeout getItem(final int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View cachedView, @NonNull ViewGroup parent) {
        // Builds the closed spinner view the same way as the drop-down rows, so the selected
        // timeout shows its title.
        Timeout timeout = items.get(position);
        View view = cachedView;
        SpinnerViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
            holder = new SpinnerViewHolder();
            holder.label = (TextView) view;
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }
        holder.label.setText(timeout.title);
        return view;
    }

    /**
     * Holds the label so a recycled view can be rebound without casting or looking it up again.
     */
    private static class SpinnerViewHolder {
        TextView label;
    }
}
