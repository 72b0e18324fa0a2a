/*
 * Shows the giveaway entries and lets the user draw and announce a winner through the bot held by
 * BotService. Entries come from GiveawayViewModel. The draw button is enabled only when the list
 * is non-empty and the bot reports running. It is disabled again after a winner is shown, after a
 * reset, or when the list becomes empty. The options menu depends on whether the bot runs. Reset
 * clears the entries and the winner only while the bot is stopped. Disconnect stops the service
 * and opens the dashboard.
 */
package com.fendevio.botstafa.activities.lists;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.shared.BackToDashboardActivity;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.ChatTextUtils;

import com.fendevio.botstafa.adapter.SingleNoLabelAdapter;
import app.viewmodel.GiveawayViewModel;

public class GiveawayActivity extends BackToDashboardActivity {
    /**
     * Assigned in onCreate before any handler can run; resetGiveaway and the observer both use it.
     */
    private GiveawayViewModel viewModel;
    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.giveawayBtn)
    Button giveawayBtn;

    @Override
    protected void hideContent() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_default_list_giveaway);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showList() {
        // Hides the empty view before showing the list so the two are not visible together.
        emptyView.setVisibility(View.GONE);
        showContent();
    }

    public void resetGiveaway() {
        // The delete is subscribed with no callbacks, so errors are not handled here. The winner
        // text is cleared and the button disabled at once, without waiting for the list observer.
        viewModel.deleteAll().subscribe();
        TextView winnerTxt = findViewById(R.id.winnerTxt);
        winnerTxt.setText("");
        giveawayBtn.setEnabled(false);
    }

    public void showEmptyView() {
        hideContent();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and binds the views before any bound field, such as recyclerView or
        // giveawayBtn, is used below.
        initViews();
        setTitle(getString(R.string.title_giveaway));
        showLoader();
        final SingleNoLabelAdapter adapter = new SingleNoLabelAdapter(this);
        recyclerView.setAdapter(adapter);
        // Starts disabled; the observer enables it once entries exist.
        giveawayBtn.setEnabled(false);
        giveawayBtn.setOnClickListener((View view) -> {
            // A tap does nothing while the bot is not running.
            if (BotService.getBot().isRunning()) {
                String winner = BotService.getBot().pickGiveawayWinner();
                // A null winner means none could be picked. The button stays enabled so the user
                // can try again.
                if (winner != null) {
                    TextView winnerTxt = findViewById(R.id.winnerTxt);
                    winnerTxt.setText(winner);
                    showTimedMessage(ChatTextUtils.formatMessage(getString(R.string.toast_gAWinner), winner), 3000);
                    BotService.getBot().announceGiveawayWinner();
                    // Disabled after one draw; only a later non-empty list emission, while the bot
                    // runs, enables it again.
                    giveawayBtn.setEnabled(false);
                } else {
                    showLongMessage(getString(R.string.error_standard));
                }
            }
        });
        viewModel = new ViewModelProvider(this).get(GiveawayViewModel.class);
        viewModel.getItems().observe(this, items -> {
            if (items == null || items.size() == 0) {
                showEmptyView();
                giveawayBtn.setEnabled(false);
            } else {
                // If the bot is not running, the button keeps whatever state it had before this
                // emission.
                if (BotService.getBot().isRunning()) giveawayBtn.setEnabled(true);
                showList();
                adapter.setItems(items);
            }
        });
        hideLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen from the bot state at the moment the menu is created.
        if (BotService.getBot().isRunning()) {
            getMenuInflater().inflate(R.menu.resetable_connected, menu);
        } else {
            getMenuInflater().inflate(R.menu.resetable_not_connected, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_reset) {
            // While the bot runs, reset is ignored, but the item still counts as handled.
            if (!BotService.getBot().isRunning()) {
                resetGiveaway();
            }
            return true;
        }
        if (id == R.id.action_disconnect) {
            stopBotService();
            startActivity(new Intent(this, DashboardActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
