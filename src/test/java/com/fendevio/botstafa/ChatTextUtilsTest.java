/*
 * Unit tests of the chat text and time helpers: user name validation at its length and character
 * limits, literal placeholder filling, case-insensitive containment, and duration and timestamp
 * formatting that parses back.
 */
package com.fendevio.botstafa;

import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.TimeUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTextUtilsTest extends TwitchTestCase {
    @Test
    public void channelNamesAreCheckedAsTwitchNames() {
        // Valid names are 3 to 25 characters long and may start with one "#" or a digit; otherwise
        // they hold only letters, digits and underscores.
        for (String valid : new String[]{"abc", "#abc", "a_b", "9lives", "streamer_2024", "a".repeat(25)}) {
            assertTrue(valid, ChatTextUtils.isValidTwitchUserName(valid));
        }
        for (String invalid : new String[]{"", "ab", "_abc", "##abc", "a b c", " abc", "abc!", "ab-c", "a".repeat(26)}) {
            assertFalse(invalid, ChatTextUtils.isValidTwitchUserName(invalid));
        }
    }

    @Test
    public void placeholdersAreFilledLiterally() {
        // A game title full of regex replacement symbols shows that placeholders are substituted
        // literally.
        BotService.getBot().setGame("$1 \\o/ (x+)");
        BotService.getBot().setCounter(7);
        // Unknown placeholders such as {other} stay as they are, and uptime formats as 0h 0m 0s
        // here.
        assertEquals("@Viewer plays $1 \\o/ (x+) at 7, 7 up for 0h 0m 0s {other}",
                ChatTextUtils.formatMessage("{user} plays {game} at {counter}, {counter} up for {uptime} {other}", "Viewer"));
        assertEquals("", ChatTextUtils.formatMessage(null, "Viewer"));
        assertEquals("no placeholders", ChatTextUtils.formatMessage("no placeholders", "Viewer"));
        // An empty target leaves the text unchanged and inserts nothing between characters.
        assertEquals("a.b", ChatTextUtils.replaceLiteral("a.b", "", "x"));
        assertEquals("axb a.b", ChatTextUtils.replaceLiteral("axb a.b", ".", "."));
        assertEquals("A-b-C", ChatTextUtils.replaceLiteral("A.b.C", ".", "-"));
        assertTrue(ChatTextUtils.containsIgnoreCase("say !GAME now", "!game"));
        // The dot is matched literally, and an empty needle never counts as contained.
        assertFalse(ChatTextUtils.containsIgnoreCase("axb", "a.b"));
        assertFalse(ChatTextUtils.containsIgnoreCase("anything", ""));
    }

    @Test
    public void timesAreFormattedAndParsedBack() {
        // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second; anything under a full second rounds
        // down to zero.
        assertEquals("1d 1h 1m 1s", TimeUtils.formatDuration(90061000L));
        assertEquals("0d 0h 0m 0s", TimeUtils.formatDuration(999));
        // The hours form drops whole days, so the same 90061000 ms shows 1h rather than 25h.
        assertEquals("1h 1m 1s", TimeUtils.formatHoursMinutesSeconds(90061000L));
        assertEquals("23h 59m 59s", TimeUtils.formatHoursMinutesSeconds(86399000L));

        Calendar midnight = Calendar.getInstance();
        midnight.set(2024, Calendar.MARCH, 9, 0, 0, 5);
        midnight.set(Calendar.MILLISECOND, 120);
        String shown = TimeUtils.formatTimestamp(midnight.getTimeInMillis());
        // Midnight shows as hour 24 rather than 00, and parsing that text gives back the same
        // instant.
        assertEquals("2024-03-09 24:00:05:120", shown);
        assertEquals(midnight.getTime(), TimeUtils.parseDate(shown));
        assertEquals(shown, TimeUtils.formatDate(midnight.getTime()));
        // Unparseable text and a null date both fall back to the epoch.
        assertEquals(new Date(0), TimeUtils.parseDate("not a time"));
        assertEquals(TimeUtils.formatDate(new Date(0)), TimeUtils.formatDate(null));
    }
}
