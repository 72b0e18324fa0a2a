/*
 * Lists poll options in a RecyclerView, in one of two modes fixed at construction. When showCounts
 * is true, each row uses the result layout and shows the vote count in a third label. Otherwise it
 * uses the option layout with only the vote key and label. The same flag decides the layout in
 * onCreateViewHolder, whether the holder looks up the third label, and whether binding fills it,
 * so all three stay in step.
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

import app.model.PollOption;

import java.util.List;
import java.util.Locale;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.PollViewHolder> {
    /**
     * Only the constructor sets this flag. Holders inflated with one layout are bound using it, so
     * the two must agree.
     */
    private boolean showCounts;
    private final LayoutInflater inflater;
    private List<PollOption> items;

    public PollAdapter(Context context, boolean showCounts) {
        inflater = LayoutInflater.from(context);
        this.showCounts = showCounts;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<PollOption> models) {
        // Stores the caller's list itself, so clear() later empties that same list object.
        items = models;
        notifyDataSetChanged();
    }

    public PollOption getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Empties the stored list in place and reports a removal rather than a full reset.
     */
    public void clear() {
        if (items == null) {
            return;
        }
        int size = items.size();
        items.clear();
        // The size is taken before clearing, because afterward it is zero. For example, four
        // options give notifyItemRangeRemoved(0, 4).
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onBindViewHolder(@NonNull PollViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        PollOption model = items.get(position);
        holder.firstLabel.setText(model.voteKey);
        holder.secondLabel.setText(model.label);
        // thirdLabel is null when counts are off, so this guard keeps binding from dereferencing
        // it.
        if (showCounts) {
            // Formats the count with the default locale, so the digits follow the device language.
            holder.thirdLabel.setText(String.format(Locale.getDefault(), "%d", model.getVoteCount()));
        }
    }

    @NonNull
    @Override
    public PollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = showCounts ? R.layout.list_row_poll_result : R.layout.list_row_poll_option;
        View view = inflater.inflate(layoutId, parent, false);
        return new PollViewHolder(view, showCounts);
    }

    static class PollViewHolder extends RecyclerView.ViewHolder {
        private final TextView firstLabel;
        private final TextView secondLabel;
        private final TextView thirdLabel;

        private PollViewHolder(@NonNull View itemView, boolean showCounts) {
            super(itemView);
            firstLabel = itemView.findViewById(R.id.row_lbl_one);
            secondLabel = itemView.findViewById(R.id.row_lbl_two);
            // The option layout is not searched for a third label. The field is left null in that
            // mode.
            thirdLabel = showCounts ? itemView.findViewById(R.id.row_lbl_three) : null;
        }
    }
}
