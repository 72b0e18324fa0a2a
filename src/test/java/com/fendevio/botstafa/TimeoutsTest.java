/*
 * Uses the same ListTestCase flow for timeouts: creating one, editing it and deleting it, then
 * testing the editor's checks. Emptiness is checked field by field before the length format. A
 * duplicate title is refused only after the editor closes, when the list reports it. A timeout
 * used by a blacklisted expression cannot be deleted.
 */
package com.fendevio.botstafa;

import com.fendevio.botstafa.activities.editors.TimeoutEditorActivity;
import com.fendevio.botstafa.activities.lists.TimeoutsActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TimeoutsTest extends ListTestCase {
    @Test
    public void timeoutsAreListedEditedAndDeleted() {
        TimeoutsActivity list = open(TimeoutsActivity.class);
        TimeoutEditorActivity editor = add(list, TimeoutEditorActivity.class);
        type(editor, R.id.timeoutTitleTIL, "Short");
        type(editor, R.id.timeoutLengthTIL, "60");
        type(editor, R.id.timeoutMessageTIL, "{user} calm down");
        finish(list, editor, R.id.saveBtn);
        // Rows read title, message and length, while the editor's fields come as title, length and
        // message.
        waitRows(list, List.of("Short | {user} calm down | 60"));
        editor = tap(list, "Short", TimeoutEditorActivity.class);
        assertEquals(List.of("Short", "60", "{user} calm down"), texts(editor).subList(0, 3));
        type(editor, R.id.timeoutLengthTIL, "120");
        finish(list, editor, R.id.saveBtn);
        waitRows(list, List.of("Short | {user} calm down | 120"));
        finish(list, tap(list, "Short", TimeoutEditorActivity.class), R.id.deleteBtn);
        waitRows(list, List.of());
    }

    @Test
    public void editorRefusesEmptyFieldsWrongLengthsDuplicatesAndDeletingATimeoutInUse() {
        blacklist("darn", timeout("Short", 60, "{user} no swearing"));
        TimeoutsActivity list = open(TimeoutsActivity.class);
        waitRows(list, List.of("Short | {user} no swearing | 60"));
        TimeoutEditorActivity editor = add(list, TimeoutEditorActivity.class);
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.timeoutTitleTIL));
        type(editor, R.id.timeoutTitleTIL, "Short");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.timeoutLengthTIL));
        // 1m passes the emptiness check; it is refused as a length only once the message is filled
        // too.
        type(editor, R.id.timeoutLengthTIL, "1m");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.timeoutMessageTIL));
        type(editor, R.id.timeoutMessageTIL, "again");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This input is not valid.", error(editor, R.id.timeoutLengthTIL));
        assertFalse(editor.isFinishing());
        type(editor, R.id.timeoutLengthTIL, "30");
        // With a valid length the editor closes, but Short already exists. The list shows the
        // duplicate message and keeps its single row with the old length of 60.
        finish(list, editor, R.id.saveBtn);
        waitFor("the duplicate refused", () -> "This entry already exists.".equals(message(list)));
        assertEquals(List.of("Short | {user} no swearing | 60"), rows(list));

        editor = tap(list, "Short", TimeoutEditorActivity.class);
        // Waits for the editor to learn which entities use this timeout, since the delete check
        // depends on it.
        waitLoaded(editor, "usedEntities");
        editor.findViewById(R.id.deleteBtn).performClick();
        // The editor stays open and explains that the blacklisted expression darn uses this
        // timeout.
        assertFalse(editor.isFinishing());
        assertEquals("A blacklisted expression uses this timeout, so it cannot be deleted.", message(editor));
    }
}
