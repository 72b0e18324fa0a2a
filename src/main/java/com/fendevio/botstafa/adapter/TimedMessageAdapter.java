/*
 * Fills a RecyclerView with timed messages, one row per message holding its text, its minutes and
 * its message limit. setItems stores the caller's list and redraws every row. onCreateViewHolder
 * inflates list_row_timed_message, and onBindViewHolder writes the three values into the holder's
 * cached labels. The stored list is the only shared state. While it is null, the count is zero,
 * getItem returns null and binding returns early.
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

import app.model.TimedMessage;

import java.util.List;
import java.util.Locale;

/**
 * Shows the text, minutes and limit of each timed message.
 */
public class TimedMessageAdapter extends RecyclerView.Adapter<TimedMessageAdapter.TimedMessageViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Refers to the caller's list, not a copy. It is null until setItems is first called.
     */
    private List<TimedMessage> items;

    public TimedMessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<TimedMessage> models) {
        items = models;
        // Reports a full change, so every visible row is rebound from the new list.
        notifyDataSetChanged();
    }

    public TimedMessage getItem(int position) {
        if (items == null) {
            return null;
        }
        // Positions outside 0 to size-1 throw from List.get. For example, position 5 on a
        // five-item list throws.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TimedMessageViewHolder holder, int position) {
        // Returns before touching the holder while no list is set, which avoids a null
        // dereference.
        if (items == null) {
            return;
        }
        TimedMessage model = items.get(position);
        // Message, minutes and limit are all overwritten on each bind, so recycled rows never keep
        // stale values.
        holder.messageText.setText(model.message);
        // Minutes and limit are formatted with the default locale, so the digits follow the device
        // language.
        holder.firstLabel.setText(String.format(Locale.getDefault(), "%d", model.minutes));
        holder.secondLabel.setText(String.format(Locale.getDefault(), "%d", model.messageLimit));
    }

    @NonNull
    @Override
    public TimedMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the row keep its XML layout params while the
        // RecyclerView adds it.
        View view = inflater.inflate(R.layout.list_row_timed_message, parent, false);
        return new TimedMessageViewHolder(view);
    }

    /**
     * Caches the three labels, so binding does no view lookups.
     */
    static class TimedMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;
        private final TextView firstLabel;
        private final TextView secondLabel;

        private TimedMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // row_lbl_one holds the text, row_lbl_two the minutes and row_lbl_three the limit.
            messageText = itemView.findViewById(R.id.row_lbl_one);
            firstLabel = itemView.findViewById(R.id.row_lbl_two);
            secondLabel = itemView.findViewById(R.id.row_lbl_three);
        }
    }
}
