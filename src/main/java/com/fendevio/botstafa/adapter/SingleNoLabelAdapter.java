/*
 * Lists entrants by name in a RecyclerView, using a single-text row with no label. setItems stores
 * the caller's list and redraws every row. onBindViewHolder writes each entrant's name into the
 * one text view. A null list gives a count of zero, and binding does nothing until a list arrives.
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

import app.model.Entrant;

import java.util.List;

public class SingleNoLabelAdapter extends RecyclerView.Adapter<SingleNoLabelAdapter.SingleNoLabelViewHolder> {
    private final LayoutInflater inflater;
    private List<Entrant> items;

    public SingleNoLabelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<Entrant> items) {
        // The parameter shadows the field, so this.items is needed to store it. Without it the
        // argument would just be assigned to itself.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SingleNoLabelViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        Entrant item = items.get(position);
        // Each bind overwrites the name, so a recycled row never keeps the previous entrant's
        // text.
        holder.text.setText(item.name);
    }

    @NonNull
    @Override
    public SingleNoLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_row_single_no_lbl, parent, false);
        return new SingleNoLabelViewHolder(view);
    }

    static class SingleNoLabelViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        private SingleNoLabelViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the text view once per holder, so recycling avoids repeated lookups.
            text = itemView.findViewById(R.id.row_text_one);
        }
    }
}
