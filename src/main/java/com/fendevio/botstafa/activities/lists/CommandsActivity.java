/*
 * Lists custom commands from CommandViewModel and opens CommandEditorActivity to create or edit
 * one. Observed items switch between the list and the empty state. The add button uses request
 * code 1. An item tap uses request code 2, with EDITING_ENTITY set and the tapped item as
 * PARCELABLE_ENTITY. A command legend is moved into legendLL.
 */
package com.fendevio.botstafa.activities.lists;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.CommandEditorActivity;
import com.fendevio.botstafa.activities.shared.SimpleListActivity;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.fendevio.botstafa.util.ItemClickSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendevio.botstafa.adapter.CommandAdapter;
import app.model.CustomCommand;
import app.viewmodel.CommandViewModel;

public class CommandsActivity extends SimpleListActivity<CustomCommand, CommandViewModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_commands));
        final CommandAdapter adapter = new CommandAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(CommandViewModel.class);
        viewModel.getItems().observe(this, items -> {
            // A null list is treated like an empty one, so the adapter never receives null.
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showList();
                adapter.setItems(items);
            }
        });
        FloatingActionButton fab = findViewById(R.id.addBtn);
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(this, CommandEditorActivity.class);
            // Only the create request carries the list index extra, and it is always 0.
            intent.putExtra(getString(R.string.key_list_index), Long.valueOf(0L));
            startActivityForResult(intent, 1);
        });
        // position indexes the adapter's current items, the list last passed to setItems.
        ItemClickSupport.of(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Intent intent = new Intent(this, CommandEditorActivity.class);
            intent.putExtra("EDITING_ENTITY", true);
            intent.putExtra("PARCELABLE_ENTITY", adapter.getItem(position));
            startActivityForResult(intent, 2);
        });
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.legend_command, null);
        InputToolbarUtils.moveChildren(legendLL, content);
        hideLoader();
    }
}
