/*
 * Shows the blacklisted expressions, each paired with its timeout, and launches the editor to add
 * or change one. The view model's summaries feed the adapter; a null or empty list switches to the
 * empty state. The add button starts the editor with request code 1 and no entity. An item tap
 * uses request code 2, sets the EDITING_ENTITY flag and passes the tapped adapter item. A legend
 * layout is inflated and its children are moved into legendLL.
 */
package com.fendevio.botstafa.activities.lists;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.BlacklistedExpressionEditorActivity;
import com.fendevio.botstafa.activities.shared.RelationsListActivity;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.fendevio.botstafa.util.ItemClickSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendevio.botstafa.adapter.BlacklistedExpressionAdapter;
import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;
import app.viewmodel.BlacklistedExpressionViewModel;

/**
 * Lists BlacklistedExpression items and opens BlacklistedExpressionEditorActivity to create or edit one.
 */
public class BlacklistedExpressionsActivity extends RelationsListActivity<BlacklistedExpression, BlacklistedExpressionWithTimeout, BlacklistedExpressionViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader covers only the setup of the adapter, observer and listeners. It is hidden at
        // the end of onCreate and does not wait for the first list.
        showLoader();
        setTitle(getString(R.string.title_blacklist));
        final BlacklistedExpressionAdapter adapter = new BlacklistedExpressionAdapter(this);
        recyclerView.setAdapter(adapter);
        // viewModel is inherited from the list base class and must be assigned before it is
        // observed.
        viewModel = new ViewModelProvider(this).get(BlacklistedExpressionViewModel.class);
        // Observes summaries, which pair each expression with its timeout, rather than the plain
        // items.
        viewModel.getSummaries().observe(this, items -> {
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showList();
                adapter.setItems(items);
            }
        });
        FloatingActionButton fab = findViewById(R.id.addBtn);
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(this, BlacklistedExpressionEditorActivity.class);
            startActivityForResult(intent, 1);
        });
        ItemClickSupport.of(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Intent intent = new Intent(this, BlacklistedExpressionEditorActivity.class);
            intent.putExtra("EDITING_ENTITY", true);
            intent.putExtra("PARCELABLE_ENTITY", adapter.getItem(position));
            startActivityForResult(intent, 2);
        });
        // Inflated with no parent, so these views exist only to be moved; moveChildren places them
        // in legendLL.
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.legend_blacklisted_expression, null);
        InputToolbarUtils.moveChildren(legendLL, content);
        hideLoader();
    }
}
