/*
 * Observed items switch between the list and the empty state. The add button uses request code 1
 * with list index 0. An item tap uses request code 2, with EDITING_ENTITY and the tapped item. The
 * legend_timed_message children are moved into legendLL.
 */
package com.fendevio.botstafa.activities.lists;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.TimedMessageEditorActivity;
import com.fendevio.botstafa.activities.shared.SimpleListActivity;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.fendevio.botstafa.util.ItemClickSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendevio.botstafa.adapter.TimedMessageAdapter;
import app.model.TimedMessage;
import app.viewmodel.TimedMessageViewModel;

/**
 * Lists TimedMessage items through TimedMessageViewModel and opens TimedMessageEditorActivity to create or
 * edit one.
 */
public class TimedMessagesActivity extends SimpleListActivity<TimedMessage, TimedMessageViewModel> {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_timedMessages));
        final TimedMessageAdapter adapter = new TimedMessageAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(TimedMessageViewModel.class);
        viewModel.getItems().observe(this, items -> {
            // A null list is treated like an empty one, so setItems only ever gets a non-empty
            // list.
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showList();
                adapter.setItems(items);
            }
        });
        FloatingActionButton fab = findViewById(R.id.addBtn);
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(this, TimedMessageEditorActivity.class);
            // Only the create request carries the list index, always 0; edit requests pass the
            // entity instead.
            intent.putExtra(getString(R.string.key_list_index), Long.valueOf(0L));
            startActivityForResult(intent, 1);
        });
        ItemClickSupport.of(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Intent intent = new Intent(this, TimedMessageEditorActivity.class);
            intent.putExtra("EDITING_ENTITY", true);
            // The tapped adapter item goes out as PARCELABLE_ENTITY, with EDITING_ENTITY set to
            // true.
            intent.putExtra("PARCELABLE_ENTITY", adapter.getItem(position));
            startActivityForResult(intent, 2);
        });
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.legend_timed_message, null);
        InputToolbarUtils.moveChildren(legendLL, content);
        hideLoader();
    }
}
