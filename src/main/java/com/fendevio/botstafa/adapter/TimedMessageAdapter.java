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
 * Shows a name, level and rank for each profile.
 */
public class TimedMessageAdapter extends RecyclerView.Adapter<TimedMessageAdapter.TimedMessageViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Null until setItems; counting and binding then behave as for an empty list.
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
        notifyDataSetChanged();
    }

    public TimedMessage getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TimedMessageViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        TimedMessage model = items.get(position);
        holder.messageText.setText(model.displayName);
        // Level and rank are formatted with the default locale, so the digits follow the device
        // language.
        holder.firstLabel.setText(String.format(Locale.getDefault(), "%d", model.level));
        holder.secondLabel.setText(String.format(Locale.getDefault(), "%d", model.rank));
    }

    @NonNull
    @Override
    public TimedMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_row_timed_message, parent, false);
        return new TimedMessageViewHolder(view);
    }

    static class TimedMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;
        private final TextView firstLabel;
        private final TextView secondLabel;

        private TimedMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // row_lbl_one holds the name, row_lbl_two the level and row_lbl_three the rank.
            messageText = itemView.findViewById(R.id.row_lbl_one);
            firstLabel = itemView.findViewById(R.id.row_lbl_two);
            secondLabel = itemView.findViewById(R.id.row_lbl_three);
        }
    }
}
