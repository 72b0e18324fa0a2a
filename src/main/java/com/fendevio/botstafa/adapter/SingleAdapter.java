/*
 * Shows a list of highlights in a RecyclerView, one text view per row holding the highlight's
 * formatted timestamp. setItems stores the caller's list and redraws every row. onBindViewHolder
 * formats the entry at each position through TimeUtils. While no list has been set, the count is
 * zero and binding returns without touching any row.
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
import com.fendevio.botstafa.util.TimeUtils;

import app.model.Highlight;

import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.SingleViewHolder> {
    private final LayoutInflater inflater;
    private List<Highlight> items;

    public SingleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<Highlight> records) {
        // Keeps the caller's list rather than a copy. notifyDataSetChanged then rebinds every row.
        items = records;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        Highlight record = items.get(position);
        // Only the timestamp is shown. TimeUtils.formatTimestamp decides its text form from the
        // value returned by getTimestamp.
        holder.text.setText(TimeUtils.formatTimestamp(record.getTimestamp()));
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // list_row_single is inflated without attaching, so the RecyclerView can add the row
        // itself.
        View view = inflater.inflate(R.layout.list_row_single, parent, false);
        return new SingleViewHolder(view);
    }

    static class SingleViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        private SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.row_text_one);
            TextView label = itemView.findViewById(R.id.row_lbl_one);
        }
    }
}
