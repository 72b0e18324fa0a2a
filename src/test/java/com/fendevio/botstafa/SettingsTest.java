package com.fendevio.botstafa;

import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.HelpActivity;
import com.fendevio.botstafa.activities.SettingsActivity;
import com.fendevio.botstafa.activities.editors.EditMessageActivity;
import com.fendevio.botstafa.activities.lists.GiveawayActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import androidx.sqlite.db.SupportSQLiteDatabase;
import feature.type.ModuleType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends TwitchTestCase {
    private SettingsActivity settings;

    private Preference preference(int key) {
        idle();
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Preference
                    && ((Preference) list.getItemAtPosition(i)).getKey().equals(app.getString(key))) {
                list.performItemClick(null, i, i);
                return (Preference) list.getItemAtPosition(i);
            }
        }
        fail("no preference " + app.getString(key));
        return null;
    }

    /** Opens the text in the editor, types the text, adds the sender's placeholder and saves. */
    private void edit(int key, String text) {
        Preference preference = preference(key);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        EditMessageActivity editor = Robolectric.buildActivity(EditMessageActivity.class, request.intent).setup().get();
        EditText field = ((TextInputLayout) editor.findViewById(R.id.messageTIL)).getEditText();
        field.setText(text);
        field.setSelection(text.length());
        editor.findViewById(R.id.senderBtn).performClick();
        editor.findViewById(R.id.saveBtn).performClick();
        shadowOf(settings).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(text + "{user}", preference.getSummary());
    }

    /** The bot's first reply after the viewer's lines. */
    private static String reply(Chatter viewer, String... lines) throws Exception {
        for (String line : lines) viewer.say("streamer", line);
        String reply = viewer.expect(l -> l.contains(" PRIVMSG #streamer :"));
        return reply.substring(reply.indexOf(" PRIVMSG #streamer :") + 20);
    }

    @Test
    public void switchesAndTextsTakeEffectOnTheBot() throws Exception {
        SupportSQLiteDatabase db = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO Timeout (timeoutLength, title, timeoutMessage) VALUES (60, 'Swearing', 'Mind your words {user}')");
        db.execSQL("INSERT INTO BlacklistedExpression (expression, timeoutId) VALUES ('badword', 1)");
        connect("streamer");
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ((NavigationView) dashboard.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
            settings = next(SettingsActivity.class);
            edit(R.string.pref_key_link_response, "No links ");
            edit(R.string.pref_key_caps_response, "Calm down ");
            edit(R.string.pref_key_giveaway_winner, "The winner is ");
            assertEquals("\u0001ACTION No links @Viewer\u0001", reply(viewer, "look at www.example.com"));

            preference(R.string.pref_key_commands);
            assertEquals("\u0001ACTION No links @Viewer\u0001", reply(viewer, "!uptime", "www.example.com"));
            preference(R.string.pref_key_link);
            assertEquals("\u0001ACTION Calm down @Viewer\u0001", reply(viewer, "www.example.com", "HELLO EVERYBODY"));
            preference(R.string.pref_key_caps);
            preference(R.string.pref_key_commands);
            assertTrue(reply(viewer, "HELLO EVERYBODY", "!uptime").contains("the stream has been live"));
            preference(R.string.pref_key_blacklist);
            assertTrue(reply(viewer, "badword", "!uptime").contains("the stream has been live"));

            viewer.say("streamer", "!giveaway");
            GiveawayActivity giveaway = Robolectric.buildActivity(GiveawayActivity.class).setup().get();
            waitFor("the entrant", () -> giveaway.findViewById(R.id.giveawayBtn).isEnabled());
            giveaway.findViewById(R.id.giveawayBtn).performClick();
            assertEquals("\u0001ACTION The winner is @Viewer\u0001", reply(viewer));
        }
    }

    @Test
    public void helpOpensForAModuleType() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class)
                .putExtra(app.getString(R.string.key_help_type), ModuleType.COMMAND)).setup().get();
        assertTrue(texts(help).contains(app.getString(R.string.help_text)));
    }
}
