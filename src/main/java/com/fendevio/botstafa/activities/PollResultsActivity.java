/*
 * Screen that shows a finished poll's options in a vertical list. It reads the options from the
 * launching intent and hands them to a PollAdapter set up for result rows; it loads nothing
 * itself.
 */
package com.fendevio.botstafa.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.adapter.PollAdapter;

import app.model.PollOption;

import java.util.List;

/**
 * Lists the options of a stopped poll, passed as POLL_RESULT, each with its vote count.
 */
public class PollResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_results);
        setTitle(getString(R.string.poll_results));

        RecyclerView recyclerView = findViewById(R.id.list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With counts, the adapter uses the result rows.
        PollAdapter adapter = new PollAdapter(this, true);
        recyclerView.setAdapter(adapter);
        // The options arrive as a parcelable list under POLL_RESULT and are rebuilt through
        // PollOption's creator. If the extra is missing, the list is null.
        List<PollOption> options = getIntent().getParcelableArrayListExtra("POLL_RESULT");
        adapter.setItems(options);
    }
}
