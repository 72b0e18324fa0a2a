/*
 * Shows a screen asking the user to exempt the app from battery optimization, and moves on to the
 * dashboard once that is done or skipped. onCreate binds the views and shows the loader. onResume
 * then asks PowerManager whether this package is already exempt, and either opens the dashboard
 * and finishes or hides the loader so the two buttons can be used. The request button opens the
 * system settings, and when the user returns onResume runs the same check again. Back presses are
 * swallowed, so the screen is left only through these paths.
 */
package com.fendevio.botstafa.activities.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.shared.BaseActivity;
import app.settings.BotPreferences;

public class BatteryOptimizationActivity extends BaseActivity {

    @BindView(R.id.batteryLinearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.requestPermissionButton)
    Button requestPermissionButton;
    @BindView(R.id.skipPermissionButton)
    Button skipPermissionButton;

    @Override
    protected void initViews() {
        // The layout has to be set before ButterKnife.bind, because binding looks the three views
        // up in the content that is already set.
        setContentView(R.layout.activity_battery_optimization);
        ButterKnife.bind(this);

        requestPermissionButton.setOnClickListener(view -> openBatterySettings());
        skipPermissionButton.setOnClickListener(view -> skipToDashboard());
    }

    @Override
    protected void showContent() {
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContent() {
        linearLayout.setVisibility(View.GONE);
    }

    protected void openBatterySettings() {
        Intent intent = new Intent();
        // This opens the system list of battery optimization settings rather than a request for
        // this one app, so no package is attached to the intent.
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
        // The loader stays up until onResume runs again on return and, if the app is still not
        // exempt, hides it.
        showLoader();

        Toast.makeText(this, R.string.toast_battery_optimization, Toast.LENGTH_LONG).show();
    }

    /**
     * The skip is stored in preferences before the dashboard opens. This screen finishes, so back
     * on the dashboard does not return to it.
     */
    protected void skipToDashboard() {
        BotPreferences preferences = new BotPreferences(this);
        preferences.setBatteryOptimizationSkipped(true);

        startActivity(new Intent(this, DashboardActivity.class));
        showLoader();
        finish();
    }

    @Override
    public void onBackPressed() {
        // this is intentionally empty
        // disabling going back from this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // If no PowerManager is available the check cannot run, so the screen is treated as
        // skipped and the skip flag is stored.
        if (powerManager == null) {
            skipToDashboard();
            return;
        }

        // The result is read on every resume, so an exemption granted in the settings screen takes
        // effect as soon as the user comes back.
        boolean isMember = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        if (isMember) {
            // Already exempt: opens the dashboard without recording a skip, and finishes, so back
            // on the dashboard does not reopen it.
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            hideLoader();
        }
    }

}
