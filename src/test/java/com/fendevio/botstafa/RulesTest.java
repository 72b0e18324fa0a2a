/*
 * Checks the order in which the bot's chat rules apply and whom they skip. Moderators and the
 * channel owner draw no response from the caps, link or blacklist rules. A viewer gets the reply
 * of the first rule that matches, and blacklisted expressions are tried before any other rule. The
 * last test checks the caps and URL detectors directly.
 */
package com.fendevio.botstafa;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.util.ChatTextUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends BotCase {
    @Test
    public void moderatorsAreExemptAndTheFirstMatchWins() throws Exception {
        connect(CHANNEL);
        try (Chatter moderator = moderator(); Chatter viewer = new Chatter("viewer", CHANNEL);
             Chatter owner = new Chatter(CHANNEL, CHANNEL)) {
            assertEquals(List.of(), acts(viewer, "!modOnly"));
            assertEquals(List.of("@Moderator this command answers moderators only."),
                    acts(moderator, "HELLO EVERYONE", "www.example.com", "!modOnly"));
            assertEquals(List.of(), acts(owner, "HELLO EVERYONE", "www.example.com"));
            assertEquals(List.of("@Viewer the current game is .", "STOP SHOUTING @Viewer!", "timeout 1"),
                    acts(viewer, "!counter or !game", "WWW.EXAMPLE.COM"));
        }
    }

    @Test
    public void blacklistComesFirstAndBansAt9999() throws Exception {
        SupportSQLiteDatabase db = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        // The length of 9999 is what turns the second timeout into a ban below.
        db.execSQL("INSERT INTO Timeout VALUES (1, 5, 'Short', '{user} no spam'), (2, 9999, 'Ban', '{user} is banned')");
        db.execSQL("INSERT INTO BlacklistedExpression VALUES (1, 'spam', 1), (2, 'scam', 2)");
        connect(CHANNEL);
        try (Chatter moderator = moderator(); Chatter viewer = new Chatter("viewer", CHANNEL)) {
            assertEquals(List.of(), acts(moderator, "spam or scam"));
            // The first line holds a command, caps and both expressions, yet only the spam timeout
            // follows. The blacklist runs first and matches regardless of case, and the spam entry
            // wins even though SCAM comes earlier in the text.
            assertEquals(List.of("@Viewer no spam", "timeout 5", "@Viewer is banned", "ban"),
                    acts(viewer, "!uptime SCAM SPAM", "a scam"));
        }
    }

    @Test
    public void capsAndUrlsAreDetected() {
        // Digits and punctuation do not spoil an upper-case line, but an empty line does not count
        // as one.
        assertTrue(ChatTextUtils.isAllUpperCase("HELLO, WORLD 2!"));
        assertFalse(ChatTextUtils.isAllUpperCase("HELLO world"));
        assertFalse(ChatTextUtils.isAllUpperCase(""));
        assertTrue(ChatTextUtils.isUrl("see https://example.com/a?b=c now"));
        assertTrue(ChatTextUtils.isUrl("go to www.example.com"));
        // A bare domain counts as a URL, while dots between words with no spaces do not.
        assertTrue(ChatTextUtils.isUrl("example.org"));
        assertFalse(ChatTextUtils.isUrl("well...that was close"));
        assertFalse(ChatTextUtils.isUrl("hello world"));
    }
}
