/*
 * End-to-end tests of the command screens, starting from the four commands the database seeds. One
 * test adds, edits and deletes a command and checks in chat that a moderators-only command answers
 * a moderator with its placeholders filled and ignores a viewer. The other walks through the
 * editor's validation and the list's refusal of a duplicate trigger.
 */
package com.fendevio.botstafa;

import android.widget.Switch;

import com.fendevio.botstafa.activities.editors.CommandEditorActivity;
import com.fendevio.botstafa.activities.lists.CommandsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings.BotPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class CommandsTest extends ListTestCase {
    /**
     * Rows as the list shows them: trigger, message, and a third column only for moderators-only
     * commands.
     */
    private static final List<String> SEEDED = List.of("uptime | {user} the stream has been live for {uptime}.",
            "game | {user} the current game is {game}.", "counter | {user} the counter stands at {counter}.",
            "modOnly | {user} this command answers moderators only. | Moderators only");

    /**
     * Builds the expected rows after additions, with new rows listed after the seeded ones.
     */
    private static List<String> seededAnd(String... rows) {
        List<String> all = new ArrayList<>(SEEDED);
        all.addAll(Arrays.asList(rows));
        return all;
    }

    @Test
    public void commandsAreListedEditedDeletedAndAnswered() throws Exception {
        // Gives {game} a known value for the chat check below.
        new BotPreferences(app).setGame("Chess");
        connect(CHANNEL);
        CommandsActivity list = open(CommandsActivity.class);
        waitRows(list, SEEDED);
        CommandEditorActivity editor = add(list, CommandEditorActivity.class);
        type(editor, R.id.commandTriggerTIL, "hello");
        type(editor, R.id.commandMessageTIL, "Hi {user}");
        finish(list, editor, R.id.saveBtn);
        waitRows(list, seededAnd("hello | Hi {user}"));
        editor = tap(list, "hello", CommandEditorActivity.class);
        assertEquals(List.of("hello", "Hi {user}"), texts(editor).subList(0, 2));
        type(editor, R.id.commandMessageTIL, "{user} plays {game}, counter {counter}");
        ((Switch) editor.findViewById(R.id.modOnlySwitch)).setChecked(true);
        finish(list, editor, R.id.saveBtn);
        waitRows(list, seededAnd("hello | {user} plays {game}, counter {counter} | Moderators only"));
        try (Chatter moderator = moderator(); Chatter viewer = new Chatter("viewer", CHANNEL)) {
            // The viewer gets no reply at all because the command is now moderators-only.
            assertEquals(List.of(), acts(viewer, "!hello"));
            // Text after the trigger still matches the command, and the counter starts at 0.
            assertEquals(List.of("@Moderator plays Chess, counter 0"), acts(moderator, "!hello there"));
        }
        finish(list, tap(list, "hello", CommandEditorActivity.class), R.id.deleteBtn);
        waitRows(list, SEEDED);
    }

    @Test
    public void editorRefusesEmptyAndBlacklistedTriggersAndTheListDuplicates() {
        blacklist("darn", timeout("Short", 60, "{user} no swearing"));
        CommandsActivity list = open(CommandsActivity.class);
        waitRows(list, SEEDED);
        CommandEditorActivity editor = add(list, CommandEditorActivity.class);
        // The blacklist check needs the stored expressions loaded before save is pressed.
        waitLoaded(editor, "blacklistedExpressions");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.commandTriggerTIL));
        type(editor, R.id.commandTriggerTIL, "DarnIt");
        // A message of only spaces counts as empty, and the trigger error clears once the trigger
        // is filled.
        type(editor, R.id.commandMessageTIL, "   ");
        editor.findViewById(R.id.saveBtn).performClick();
        assertNull(error(editor, R.id.commandTriggerTIL));
        assertEquals("This field must not be empty.", error(editor, R.id.commandMessageTIL));
        type(editor, R.id.commandMessageTIL, "hi");
        editor.findViewById(R.id.saveBtn).performClick();
        // DarnIt contains the blacklisted "darn" regardless of case, so the trigger is refused.
        assertEquals("The trigger contains a blacklisted expression.", error(editor, R.id.commandTriggerTIL));
        assertFalse(editor.isFinishing());

        // uptime is a seeded trigger, so the editor accepts it, but the list's insert fails and
        // shows the duplicate message.
        type(editor, R.id.commandTriggerTIL, "uptime");
        finish(list, editor, R.id.saveBtn);
        waitFor("the duplicate refused", () -> "This entry already exists.".equals(message(list)));
        assertEquals(SEEDED, rows(list));
    }
}
