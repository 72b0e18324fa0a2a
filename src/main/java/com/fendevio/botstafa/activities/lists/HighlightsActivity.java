/*
 * Fills a SingleAdapter list from HighlightViewModel and switches to the empty state when the list
 * is null or empty.
 */
package com.fendevio.botstafa.activities.lists;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.SimpleListActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendevio.botstafa.adapter.SingleAdapter;
import app.model.Highlight;
import app.viewmodel.HighlightViewModel;

/**
 * A read-only list of Highlight items. There is no item click handler.
 */
public class HighlightsActivity extends SimpleListActivity<Highlight, HighlightViewModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_highlights));
        final SingleAdapter adapter = new SingleAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(HighlightViewModel.class);
        viewModel.getItems().observe(this, items -> {
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showList();
                adapter.setItems(items);
            }
        });
        FloatingActionButton fab = findViewById(R.id.addBtn);
        // The shared list layout provides an add button. It is disabled, its listener removed and
        // the button hidden, so highlights cannot be created from this screen.
        fab.setEnabled(false);
        fab.setOnClickListener(null);
        fab.setVisibility(View.GONE);
        // Unlike the other list screens, no legend is moved into legendLL here.
        hideLoader();
    }
}
