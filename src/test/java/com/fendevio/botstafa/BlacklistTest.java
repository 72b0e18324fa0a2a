/*
 * End-to-end tests of the blacklist screens. The first creates expressions with a new or an
 * existing timeout, checks that a chatter using one is answered and timed out, then renames and
 * deletes rows. The second walks through the editor's validation messages in order, then shows
 * that the list refuses a duplicate expression and keeps its rows.
 */
package com.fendevio.botstafa;

import com.fendevio.botstafa.activities.editors.BlacklistedExpressionEditorActivity;
import com.fendevio.botstafa.activities.editors.TimeoutEditorActivity;
import com.fendevio.botstafa.activities.lists.BlacklistedExpressionsActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import org.junit.Test;

import java.util.List;

import app.model.PollOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BlacklistTest extends ListTestCase {
    @Test
    public void expressionsAreListedEditedDeletedAndTimeOutTheirSender() throws Exception {
        connect(CHANNEL);
        BlacklistedExpressionsActivity list = open(BlacklistedExpressionsActivity.class);
        BlacklistedExpressionEditorActivity editor = add(list, BlacklistedExpressionEditorActivity.class);
        type(editor, R.id.expressionTIL, "darn");
        // A timeout created from inside the expression editor comes back to that editor, not to
        // the list.
        editor.findViewById(R.id.addTimeoutBtn).performClick();
        TimeoutEditorActivity timeout = next(TimeoutEditorActivity.class);
        type(timeout, R.id.timeoutTitleTIL, "Short");
        type(timeout, R.id.timeoutLengthTIL, "60");
        type(timeout, R.id.timeoutMessageTIL, "{user} no swearing");
        finish(editor, timeout, R.id.saveBtn);
        // Copied into an effectively final local because editor is reassigned later and the lambda
        // below captures it.
        BlacklistedExpressionEditorActivity first = editor;
        // Waits until the editor's chooser selects the new timeout before the expression is saved.
        waitFor("the new timeout chosen", () -> "Short".equals(chosen(first)));
        finish(list, editor, R.id.saveBtn);
        waitRows(list, List.of("darn | Short"));
        editor = add(list, BlacklistedExpressionEditorActivity.class);
        type(editor, R.id.expressionTIL, "heck");
        pick(editor, "Short");
        finish(list, editor, R.id.saveBtn);
        waitRows(list, List.of("darn | Short", "heck | Short"));
        try (Chatter viewer = new Chatter("viewer", CHANNEL)) {
            // Matching ignores case, so "HECK" triggers "heck"; {user} becomes the capitalised
            // display name, and the timeout carries the length of 60.
            assertEquals(List.of("@Viewer no swearing", "timeout 60"), acts(viewer, "what the HECK"));
        }
        editor = tap(list, "darn", BlacklistedExpressionEditorActivity.class);
        assertEquals("darn", texts(editor).get(0));
        type(editor, R.id.expressionTIL, "drat");
        finish(list, editor, R.id.saveBtn);
        waitRows(list, List.of("drat | Short", "heck | Short"));
        finish(list, tap(list, "heck", BlacklistedExpressionEditorActivity.class), R.id.deleteBtn);
        waitRows(list, List.of("drat | Short"));
    }

    @Test
    public void editorRefusesEmptyExpressionsTriggersPollKeysMissingTimeoutsAndDuplicates() {
        PollOption option = new PollOption();
        option.voteKey = "yes";
        option.label = "Yes";
        // A poll option with the vote key "yes" is stored directly, so the editor's poll trigger
        // check has something to collide with.
        store(BotstafaRoomDatabase.getDatabase(app).getPollOptionDao().insert(option));
        BlacklistedExpressionsActivity list = open(BlacklistedExpressionsActivity.class);
        BlacklistedExpressionEditorActivity editor = add(list, BlacklistedExpressionEditorActivity.class);
        // The checks against commands and poll options need both lists loaded before save is
        // pressed.
        waitLoaded(editor, "commands", "options");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please enter a value.", error(editor, R.id.expressionTIL));
        // Uppercase TIME is refused because the seeded command trigger uptime contains it,
        // ignoring case.
        type(editor, R.id.expressionTIL, "TIME");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("A command trigger contains this expression.", error(editor, R.id.expressionTIL));
        type(editor, R.id.expressionTIL, "ye");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("A poll option trigger contains this expression.", error(editor, R.id.expressionTIL));
        type(editor, R.id.expressionTIL, "darn");
        editor.findViewById(R.id.saveBtn).performClick();
        // With a valid expression but no timeout chosen, the refusal shows as a message instead of
        // a field error, and the editor stays open.
        assertEquals("Please enter a value.", message(editor));
        assertFalse(editor.isFinishing());

        // The same expression is stored while the editor is still open, so its save becomes a
        // duplicate.
        blacklist("darn", timeout("Short", 60, "{user} no swearing"));
        waitRows(list, List.of("darn | Short"));
        pick(editor, "Short");
        finish(list, editor, R.id.saveBtn);
        waitFor("the duplicate refused", () -> "This entry already exists.".equals(message(list)));
        assertEquals(List.of("darn | Short"), rows(list));
    }
}
