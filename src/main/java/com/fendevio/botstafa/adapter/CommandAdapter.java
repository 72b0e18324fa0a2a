/*
 * Shows custom commands in a RecyclerView: the trigger and response go in two labels, and a third
 * label appears only for mod-only commands. setItems stores the caller's list and redraws every
 * row. onBindViewHolder then reads the stored list by position. While no list is set, the count is
 * zero and binding and getItem do nothing.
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

import app.model.CustomCommand;

import java.util.List;

public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.CommandViewHolder> {
    private final LayoutInflater inflater;
    private List<CustomCommand> items;

    public CommandAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<CustomCommand> models) {
        // Keeps a reference to the caller's list rather than a copy. Later changes to that list
        // appear only after another notify call.
        items = models;
        notifyDataSetChanged();
    }

    public CustomCommand getItem(int position) {
        // Returns null instead of throwing while no list has been set.
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CommandViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        CustomCommand model = items.get(position);
        holder.firstLabel.setText(model.trigger);
        holder.secondLabel.setText(model.response);
        // Both branches are needed because holders are recycled. A row that once showed a mod-only
        // command would otherwise keep the third label visible. GONE also frees that label's space
        // in the layout.
        holder.thirdLabel.setVisibility(model.modOnly ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public CommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_row_command, parent, false);
        return new CommandViewHolder(view);
    }

    static class CommandViewHolder extends RecyclerView.ViewHolder {
        private final TextView firstLabel;
        private final TextView secondLabel;
        private final TextView thirdLabel;

        private CommandViewHolder(@NonNull View itemView) {
            super(itemView);
            firstLabel = itemView.findViewById(R.id.row_lbl_one);
            secondLabel = itemView.findViewById(R.id.row_lbl_two);
            thirdLabel = itemView.findViewById(R.id.row_lbl_three);
        }
    }
}
