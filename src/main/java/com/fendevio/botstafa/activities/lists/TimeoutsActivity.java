/*
 * Lists timeouts from TimeoutViewModel and launches TimeoutEditorActivity. A create request uses
 * request code 1 and list index 0. An edit uses request code 2, with EDITING_ENTITY and the tapped
 * Timeout as PARCELABLE_ENTITY, which the editor reads back when editing. The editor answers with
 * the Timeout and, for deletes, a DELETING_ENTITY flag. This class has no onActivityResult of its
 * own, so any handling comes from SimpleListActivity.
 */
package com.fendevio.botstafa.activities.lists;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.TimeoutEditorActivity;
import com.fendevio.botstafa.activities.shared.SimpleListActivity;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.fendevio.botstafa.util.ItemClickSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendevio.botstafa.adapter.TimeoutAdapter;
import app.model.Timeout;
import app.viewmodel.TimeoutViewModel;

/**
 * Lists Timeout items through TimeoutViewModel and opens TimeoutEditorActivity to create or edit
 * one.
 */
public class TimeoutsActivity extends SimpleListActivity<Timeout, TimeoutViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_timeouts));
        final TimeoutAdapter adapter = new TimeoutAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(TimeoutViewModel.class);
        viewModel.getItems().observe(this, items -> {
            // A null or empty list shows the empty state and leaves the adapter's previous items
            // in place.
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showList();
                adapter.setItems(items);
            }
        });
        FloatingActionButton fab = findViewById(R.id.addBtn);
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(this, TimeoutEditorActivity.class);
            // The create request sends index 0; the editor then starts from a new Timeout.
            intent.putExtra(getString(R.string.key_list_index), Long.valueOf(0L));
            startActivityForResult(intent, 1);
        });
        ItemClickSupport.of(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Intent intent = new Intent(this, TimeoutEditorActivity.class);
            intent.putExtra("EDITING_ENTITY", true);
            // Passing the tapped Timeout lets the editor fill its fields and check the blacklist
            // for a reference to its id before a delete.
            intent.putExtra("PARCELABLE_ENTITY", adapter.getItem(position));
            startActivityForResult(intent, 2);
        });
        // Inflated with no parent only to supply views, which moveChildren places into legendLL.
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.legend_timeout, null);
        InputToolbarUtils.moveChildren(legendLL, content);
        hideLoader();
    }


}
