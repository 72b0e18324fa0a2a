/*
 * Base for screens opened from the dashboard. It shows the up arrow when an action bar exists,
 * sends up navigation to the dashboard, and lets subclasses stop the bot's background service.
 */
package com.fendevio.botstafa.activities.shared;

import android.content.Intent;
import android.os.Bundle;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.services.BotService;

/**
 * A screen opened from the dashboard (poll, giveaway and the lists) whose up button leads back to
 * the dashboard.
 */
public abstract class BackToDashboardActivity extends BaseActivity {

    /**
     * Clears the screens above the dashboard, which is then created again, so it shows the bot's
     * current state.
     */
    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        // Returning true tells the framework the up action was handled.
        return true;
    }

    protected void stopBotService() {
        // Stopping a service that is not running has no effect, so this can be called in any
        // state.
        stopService(new Intent(this, BotService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
