/*
 * Settings screen hosting a PreferenceFragment loaded from pref_main. Three text preferences show
 * their stored text as a summary and open an editor for a result. The returned text is saved
 * through BotPreferences and written back into the summary. Any change to the shared preferences,
 * made here or through the other entries, makes the running bot reload its settings from the same
 * BotPreferences.
 */
package com.fendevio.botstafa.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.EditMessageActivity;
import com.fendevio.botstafa.services.BotService;

import app.settings.BotPreferences;

/**
 * Shows the preferences of pref_main. The link, caps and giveaway-winner texts are edited in
 * EditMessageActivity, and every change is handed to the bot at once.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_settings));
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Request codes that tell onActivityResult which text came back; they must stay distinct.
         */
        private static final int EDIT_LINK_RESPONSE = 1;
        private static final int EDIT_CAPS_RESPONSE = 2;
        private static final int EDIT_GIVEAWAY_WINNER = 3;

        /**
         * Reads and writes the stored texts, and is the object passed to the bot on every change.
         */
        private BotPreferences preferences;

        /**
         * The summary shows the current text, and a click opens it in EditMessageActivity.
         */
        private void setupMessagePreference(int keyId, String message, int requestCode) {
            // keyId must name a preference in pref_main. Otherwise findPreference returns null and
            // setSummary throws.
            Preference preference = findPreference(getString(keyId));
            preference.setSummary(message);
            preference.setOnPreferenceClickListener(p -> {
                Intent intent = new Intent(getActivity(), EditMessageActivity.class);
                // The editor starts from the summary, which onActivityResult keeps equal to the
                // last saved text.
                intent.putExtra(getString(R.string.key_edit_message), p.getSummary().toString());
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with the same request code.
                startActivityForResult(intent, requestCode);
                return true;
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_main);
            // Must exist before the three calls below read the stored texts.
            preferences = new BotPreferences(getActivity());

            setupMessagePreference(R.string.pref_key_link_response, preferences.getLinkResponse(), EDIT_LINK_RESPONSE);
            setupMessagePreference(R.string.pref_key_caps_response, preferences.getCapsResponse(), EDIT_CAPS_RESPONSE);
            setupMessagePreference(R.string.pref_key_giveaway_winner, preferences.getGiveawayWinner(), EDIT_GIVEAWAY_WINNER);

            // Registered for the fragment's whole life, so texts stored in onActivityResult,
            // before onResume, reach the bot too.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled editor leaves both the stored text and the summary unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String message = data.getStringExtra("EDIT_MESSAGE_RESULT");
            int keyId;
            switch (requestCode) {
                case EDIT_LINK_RESPONSE:
                    preferences.setLinkResponse(message);
                    keyId = R.string.pref_key_link_response;
                    break;
                case EDIT_CAPS_RESPONSE:
                    preferences.setCapsResponse(message);
                    keyId = R.string.pref_key_caps_response;
                    break;
                case EDIT_GIVEAWAY_WINNER:
                    preferences.setGiveawayWinner(message);
                    keyId = R.string.pref_key_giveaway_winner;
                    break;
                // An unknown code returns before any summary is touched.
                default:
                    return;
            }
            // Shows the new text at once, so the next edit starts from it.
            findPreference(getString(keyId)).setSummary(message);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Which key changed is not examined: every change pushes the whole settings object to
            // the bot, which relies on BotService.getBot returning a bot while this screen is
            // open.
            BotService.getBot().updateFromPreferences(preferences);
        }

        @Override
        public void onDestroy() {
            // Matches the registration in onCreate, so the preferences stop calling this fragment
            // once it is destroyed.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }
    }
}
