/*
 * Robolectric tests of the dashboard as the app's entry point. The launcher intent must resolve to
 * DashboardActivity, which shows the connect action and the four tab titles. Building the
 * dashboard starts the battery-optimization prompt. Granting the exemption in system settings
 * makes the prompt open the dashboard and finish once it resumes. Skipping the prompt is stored in
 * preferences, so later dashboards no longer start it.
 */
package com.fendevio.botstafa;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.battery.BatteryOptimizationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.context.App;
import app.settings.BotPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends TwitchTestCase {

    @Test
    public void launcherOpensTheDashboard() throws Exception {
        signIn("streamer");
        // The intent comes from the package's launcher entry, so this checks the declared main
        // activity rather than an activity built by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof App);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        // containsAll checks only that each text is present, so other texts on the screen and
        // their order do not matter.
        assertTrue(texts(dashboard).containsAll(List.of(app.getString(R.string.action_connect), app.getString(R.string.title_home),
                app.getString(R.string.title_chat), app.getString(R.string.title_events), app.getString(R.string.title_statistics))));
    }

    /**
     * Building the dashboard is what starts the prompt; the prompt is then built from that very
     * intent, and the assertion fails if the dashboard asked for none.
     */
    private ActivityController<BatteryOptimizationActivity> openPrompt() {
        Robolectric.buildActivity(DashboardActivity.class).setup();
        Intent prompt = started(BatteryOptimizationActivity.class);
        assertNotNull(prompt);
        return Robolectric.buildActivity(BatteryOptimizationActivity.class, prompt).setup();
    }

    @Test
    public void batteryPromptOpensTheSettingOrIsSkippedForGood() throws Exception {
        signIn("streamer");
        ActivityController<BatteryOptimizationActivity> prompt = openPrompt();
        assertTrue(texts(prompt.get()).contains(app.getString(R.string.battery_optimization_text)));
        prompt.get().findViewById(R.id.requestPermissionButton).performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest recorded one.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // This flips the power manager's answer, as if the user had granted the exemption in the
        // settings screen.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Pausing and resuming stands for the return from settings; the prompt must check the
        // exemption again on resume.
        prompt.pause().resume();
        assertNotNull(started(DashboardActivity.class));
        assertTrue(prompt.get().isFinishing());

        // The exemption is withdrawn again so that the next dashboard starts the prompt; otherwise
        // openPrompt's assertNotNull fails.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        prompt = openPrompt();
        prompt.get().findViewById(R.id.skipPermissionButton).performClick();
        assertNotNull(started(DashboardActivity.class));
        assertTrue(prompt.get().isFinishing());
        // The stored skip is why the dashboard built next starts no prompt, even though the
        // exemption is still off.
        assertTrue(new BotPreferences(app).isBatteryOptimizationSkipped());
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertNull(started(BatteryOptimizationActivity.class));
    }
}
