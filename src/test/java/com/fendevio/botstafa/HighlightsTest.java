/*
 * Checks that !h records a highlight stamped with the current time and draws no chat reply. The
 * list screen hides its add button and shows the highlight as "Highlight | " followed by its time.
 */
package com.fendevio.botstafa;

import android.view.View;

import com.fendevio.botstafa.activities.lists.HighlightsActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HighlightsTest extends ListTestCase {
    @Test
    public void bangHRecordsAHighlightWithItsTime() throws Exception {
        // The fields run from year down to millisecond with fixed widths, so comparing the
        // formatted strings orders them by time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS", Locale.getDefault());
        connect(CHANNEL);
        HighlightsActivity list = open(HighlightsActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.addBtn).getVisibility());
        String before = format.format(new Date());
        try (Chatter viewer = new Chatter("viewer", CHANNEL)) {
            assertEquals(List.of(), acts(viewer, "!h", "!h please"));
        }
        waitFor("a highlight", () -> rows(list).size() == 1);
        String after = format.format(new Date());
        String shown = rows(list).get(0);
        assertTrue(shown, shown.startsWith("Highlight | "));
        String time = shown.substring("Highlight | ".length());
        // The stamp must lie between the two clock readings taken around the messages, both
        // formatted with the same pattern.
        assertTrue(time, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
    }
}
