/*
 * Lists timeouts in a RecyclerView with their title, message and length. setItems stores the
 * caller's list and triggers a full rebind. onBindViewHolder writes the entry at each position
 * into three cached labels. While no list is set, the count is zero, getItem returns null and
 * binding returns early.
 */
package com.fendevio.botstafa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.R;

import app.model.Timeout;

import java.util.List;
import java.util.Locale;

/**
 * Shows each timeout's title, message and length.
 */
public class TimeoutAdapter extends RecyclerView.Adapter<TimeoutAdapter.TimeoutViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Refers to the caller's list, not a copy. It is null until the first setItems call.
     */
    private List<Timeout> items;

    public TimeoutAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<Timeout> messages) {
        items = messages;
        // Without this call the RecyclerView would keep drawing the previous timeouts.
        notifyDataSetChanged();
    }

    public Timeout getItem(int position) {
        if (items == null) {
            return null;
        }
        // An out-of-range position throws from List.get. For example, index 2 on a two-item list
        // throws.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeoutViewHolder holder, int position) {
        // Skips binding while no list has been set.
        if (items == null) {
            return;
        }
        Timeout item = items.get(position);
        // Every label is overwritten on each bind, so recycled rows never show a previous
        // timeout's data.
        holder.firstLabel.setText(item.title);
        // The length goes into row_lbl_three and the message into row_lbl_two, so the field
        // order differs from the label order.
        holder.thirdLabel.setText(String.format(Locale.getDefault(), "%d", item.length));
        holder.secondLabel.setText(item.message);
    }

    @NonNull
    @Override
    public TimeoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row itself while the XML layout
        // params still apply.
        View view = inflater.inflate(R.layout.list_row_timeout, parent, false);
        return new TimeoutViewHolder(view);
    }

    static class TimeoutViewHolder extends RecyclerView.ViewHolder {
        private final TextView firstLabel;
        private final TextView secondLabel;
        private final TextView thirdLabel;

        private TimeoutViewHolder(@NonNull View itemView) {
            super(itemView);
            firstLabel = itemView.findViewById(R.id.row_lbl_one);
            secondLabel = itemView.findViewById(R.id.row_lbl_two);
            thirdLabel = itemView.findViewById(R.id.row_lbl_three);
        }
    }
}
