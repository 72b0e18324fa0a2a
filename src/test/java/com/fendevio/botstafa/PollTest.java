/*
 * Exercises the poll screen end to end under Robolectric. Options are added and changed through
 * PollOptionEditorActivity, and editOption hands each editor result back by hand because
 * Robolectric does not route results between activities. The toggle then starts the poll, chatters
 * vote in the channel, and a second toggle posts the results and starts PollResultsActivity. That
 * activity is rebuilt from a parcelled copy of its intent. Reset and disconnect close the run,
 * after which the participation count is read from the stored statistics; a second test checks
 * option keys against blacklisted expressions.
 */
package com.fendevio.botstafa;

import android.content.Intent;
import android.os.Parcel;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.activities.PollActivity;
import com.fendevio.botstafa.activities.PollResultsActivity;
import com.fendevio.botstafa.activities.editors.PollOptionEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.model.PollOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PollTest extends ListTestCase {
    /** Fills in the option editor that the poll screen opened and hands its result back, as Android does. */
    private static void editOption(PollActivity poll, String key, String label, int button) {
        // Takes the latest request the poll started, so this must run right after the click that
        // opened the editor.
        ShadowActivity.IntentForResult request = shadowOf(poll).getNextStartedActivityForResult();
        PollOptionEditorActivity editor = Robolectric.buildActivity(PollOptionEditorActivity.class, request.intent).setup().get();
        // A null key leaves the fields untouched, which is how the delete path is driven.
        if (key != null) {
            type(editor, R.id.triggerTIL, key);
            type(editor, R.id.textTIL, label);
        }
        editor.findViewById(button).performClick();
        // Feeding the editor's code and intent back to the poll is what makes it apply the change;
        // without this the list would stay as it was.
        shadowOf(poll).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void pollCountsVotesByKeyAndShowsTheResults() throws Exception {
        connect(CHANNEL);
        PollActivity poll = fromHome(R.id.pollBtn, PollActivity.class);
        RecyclerView options = poll.findViewById(R.id.pollList);
        for (String[] option : new String[][]{{"a", "Apples"}, {"b", "Bananas"}, {"c", "Cherries"}}) {
            poll.findViewById(R.id.addBtn).performClick();
            editOption(poll, option[0], option[1], R.id.saveBtn);
        }
        // texts flattens the rows into key then label, so three rows give six strings.
        waitFor("three options", () -> texts(options).equals(List.of("a", "Apples", "b", "Bananas", "c", "Cherries")));
        options.getChildAt(1).performClick();
        // The second row is edited with the key B, yet the list below shows b, so keys are stored
        // in lower case.
        editOption(poll, "B", "Blueberries", R.id.saveBtn);
        options.getChildAt(2).performClick();
        editOption(poll, null, null, R.id.deleteBtn);
        waitFor("the edited options", () -> texts(options).equals(List.of("a", "Apples", "b", "Blueberries")));

        try (Chatter viewer = new Chatter("viewer", CHANNEL); Chatter chatbot = new Chatter("chatbot", CHANNEL);
             Chatter moderator = new Chatter("moderator", CHANNEL)) {
            ToggleButton toggle = poll.findViewById(R.id.pollToggleBtn);
            // With no question the toggle is refused: the field shows the empty error and the
            // button stays unchecked.
            toggle.performClick();
            assertEquals(app.getString(R.string.error_field_empty), error(poll, R.id.questionTIL));
            assertFalse(toggle.isChecked());
            type(poll, R.id.questionTIL, "Best fruit?");
            poll.findViewById(R.id.pollToggleBtn).performClick();
            viewer.expect(said(">>> Poll <<< Question: Best fruit?"));
            viewer.expect(said(">>> Options <<<  a: Apples -- b: Blueberries"));
            // Votes get no reply in chat. The final tally of Apples 2 and Blueberries 1 shows that
            // not every line counts; c, for one, names the option deleted above.
            assertEquals(List.of(), acts(viewer, "a", " A "));
            assertEquals(List.of(), acts(chatbot, "A"));
            assertEquals(List.of(), acts(moderator, "b", "c", "Blueberries"));
            poll.findViewById(R.id.pollToggleBtn).performClick();
            viewer.expect(said(">>> Results <<< Apples: 2 -- Blueberries: 1"));
        }
        // Android hands an activity's intent over parcelled.
        Intent intent = started(PollResultsActivity.class);
        // Writing the intent to a parcel and reading it back puts the PollOption extras through
        // the same marshalling as a real start. The extras class loader is set so those extras can
        // be read back.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(PollOption.class.getClassLoader());
        PollResultsActivity results = Robolectric.buildActivity(PollResultsActivity.class, intent).setup().get();
        // Each result row shows the key, the label and the vote count.
        assertEquals(List.of("a", "Apples", "2", "b", "Blueberries", "1"), texts(results.findViewById(R.id.list_recyclerview)));

        // Reset empties both the option list and the question field.
        shadowOf(poll).clickMenuItem(R.id.action_reset);
        waitFor("the options to go", () -> texts(poll).contains(app.getString(R.string.list_empty)));
        assertEquals("", field(poll, R.id.questionTIL));
        disconnectFrom(poll);
        assertEquals(4, storedStat("pollParticipations"));
    }

    @Test
    public void optionEditorRefusesKeysThatContainABlacklistedExpression() {
        blacklist("spam", timeout("Short", 5, "{user} no spam"));
        PollActivity poll = open(PollActivity.class);
        poll.findViewById(R.id.addBtn).performClick();
        PollOptionEditorActivity editor = Robolectric.buildActivity(PollOptionEditorActivity.class,
                shadowOf(poll).getNextStartedActivityForResult().intent).setup().get();
        // Waits for the editor to load the blacklist; otherwise the save below could run before
        // there is anything to check the key against.
        waitLoaded(editor, "blacklistedExpressions");
        // spammer contains spam and is refused. The key sp below does not contain it, so that save
        // succeeds and closes the editor.
        type(editor, R.id.triggerTIL, "spammer");
        type(editor, R.id.textTIL, "Spam");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals(app.getString(R.string.error_trigger_contains_blacklisted_expression), error(editor, R.id.triggerTIL));
        type(editor, R.id.triggerTIL, "sp");
        editor.findViewById(R.id.saveBtn).performClick();
        assertTrue(editor.isFinishing());
    }
}
