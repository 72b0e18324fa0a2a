/*
 * Feeds a RecyclerView with one row per blacklisted expression, built from expression and timeout
 * pairs. setItems turns each pair into a BlacklistedExpression and asks for a full redraw.
 * onCreateViewHolder inflates a two-label row, and onBindViewHolder fills it from the converted
 * list. That list is the only shared state. Until setItems is first called it is null, so the
 * count is zero, binding does nothing and getItem returns null.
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

import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Shows each expression and the title of its timeout, if any.
 */
public class BlacklistedExpressionAdapter extends RecyclerView.Adapter<BlacklistedExpressionAdapter.BlacklistedExpressionViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Holds the adapter's own converted list, not the caller's list. It stays null until the first
     * setItems call.
     */
    private List<BlacklistedExpression> items;

    public BlacklistedExpressionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<BlacklistedExpressionWithTimeout> sections) {
        // Builds a new list of BlacklistedExpression objects, so later changes to the passed list are not
        // reflected. The argument must not be null, or stream() throws.
        items = sections.stream().map(BlacklistedExpression::new).collect(Collectors.toList());
        // Every visible row is rebound, because no finer change is reported. Without this call the
        // RecyclerView would keep showing the old rows.
        notifyDataSetChanged();
    }

    public BlacklistedExpression getItem(int position) {
        if (items == null) {
            return null;
        }
        // The position is not range-checked here. For example, position 3 on a three-item list
        // throws from List.get.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BlacklistedExpressionViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        BlacklistedExpression blacklistedExpression = items.get(position);
        holder.firstLabel.setText(blacklistedExpression.expression);
        // A recycled holder must not keep the previous row's label.
        holder.secondLabel.setText(blacklistedExpression.timeout != null ? blacklistedExpression.timeout.title : "");
    }

    @NonNull
    @Override
    public BlacklistedExpressionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row XML's layout params apply.
        View view = inflater.inflate(R.layout.list_row_blacklisted_expression, parent, false);
        return new BlacklistedExpressionViewHolder(view);
    }

    /**
     * Looks up the two labels once, so binding a recycled row does not search the view tree again.
     */
    static class BlacklistedExpressionViewHolder extends RecyclerView.ViewHolder {
        private final TextView firstLabel;
        private final TextView secondLabel;

        private BlacklistedExpressionViewHolder(@NonNull View itemView) {
            super(itemView);
            firstLabel = itemView.findViewById(R.id.row_lbl_one);
            secondLabel = itemView.findViewById(R.id.row_lbl_two);
        }
    }
}
