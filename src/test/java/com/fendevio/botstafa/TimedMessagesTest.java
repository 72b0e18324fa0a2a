/*
 * Drives the timed message list and its editor through the ListTestCase helpers. add opens the
 * editor, finish saves or deletes and returns to the list, and waitRows waits until the list shows
 * the stored rows. The second test walks through the editor's checks in the order it reports them.
 */
package com.fendevio.botstafa;

import com.fendevio.botstafa.activities.editors.TimedMessageEditorActivity;
import com.fendevio.botstafa.activities.lists.TimedMessagesActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class TimedMessagesTest extends ListTestCase {
    @Test
    public void timedMessagesAreListedEditedAndDeleted() {
        TimedMessagesActivity list = open(TimedMessagesActivity.class);
        TimedMessageEditorActivity editor = add(list, TimedMessageEditorActivity.class);
        type(editor, R.id.messageTIL, "Follow {user}!");
        type(editor, R.id.intervalTIL, "15");
        type(editor, R.id.limitTIL, "3");
        finish(list, editor, R.id.saveBtn);
        // Each row reads message, interval and limit, in that order.
        waitRows(list, List.of("Follow {user}! | 15 | 3"));
        editor = tap(list, "Follow {user}!", TimedMessageEditorActivity.class);
        // Reopening the row loads the stored values back into the fields.
        assertEquals(List.of("Follow {user}!", "15", "3"),
                List.of(field(editor, R.id.messageTIL), field(editor, R.id.intervalTIL), field(editor, R.id.limitTIL)));
        type(editor, R.id.intervalTIL, "30");
        finish(list, editor, R.id.saveBtn);
        waitRows(list, List.of("Follow {user}! | 30 | 3"));
        finish(list, tap(list, "Follow {user}!", TimedMessageEditorActivity.class), R.id.deleteBtn);
        waitRows(list, List.of());
    }

    @Test
    public void editorRefusesEmptyFieldsAndWrongNumbers() {
        TimedMessagesActivity list = open(TimedMessagesActivity.class);
        TimedMessageEditorActivity editor = add(list, TimedMessageEditorActivity.class);
        // Each save reports the first empty field, checking message, then interval, then limit.
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.messageTIL));
        type(editor, R.id.messageTIL, "Hi");
        editor.findViewById(R.id.saveBtn).performClick();
        assertNull(error(editor, R.id.messageTIL));
        assertEquals("This field must not be empty.", error(editor, R.id.intervalTIL));
        // 10m is not empty, so the next save moves on to the limit. The interval's format is
        // reported only once every field is filled.
        type(editor, R.id.intervalTIL, "10m");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This field must not be empty.", error(editor, R.id.limitTIL));
        type(editor, R.id.limitTIL, "3");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("This input is not valid.", error(editor, R.id.intervalTIL));
        type(editor, R.id.intervalTIL, "10");
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647) and is refused, while the
        // interval of 10 is now accepted.
        type(editor, R.id.limitTIL, "3000000000");
        editor.findViewById(R.id.saveBtn).performClick();
        assertNull(error(editor, R.id.intervalTIL));
        assertEquals("This input is not valid.", error(editor, R.id.limitTIL));
        assertFalse(editor.isFinishing());
    }
}
