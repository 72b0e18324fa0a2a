/*
 * Runs a giveaway from chat to the list screen. The moderator's entry is ignored, and a repeated
 * entry, even in capitals, counts once. Entrants are listed in the order they entered. Drawing
 * picks one of them, shows the name and announces it in chat. Disconnecting stores the
 * participation count, and the reset menu item clears the list and the winner.
 */
package com.fendevio.botstafa;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.activities.lists.GiveawayActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiveawayTest extends BotCase {
    @Test
    public void nonModeratorsEnterOnceAndTheWinnerIsShownAndAnnounced() throws Exception {
        connect(CHANNEL);
        GiveawayActivity giveaway = fromHome(R.id.giveawayBtn, GiveawayActivity.class);
        RecyclerView entrants = giveaway.findViewById(R.id.list_recyclerview);
        TextView winner = giveaway.findViewById(R.id.winnerTxt);
        try (Chatter moderator = moderator(); Chatter viewer = new Chatter("viewer", CHANNEL);
             Chatter chatbot = new Chatter("chatbot", CHANNEL)) {
            acts(moderator, "!giveaway");
            acts(viewer, "!giveaway");
            waitFor("the viewer's entry", () -> texts(entrants).equals(List.of("Viewer")));
            // The repeat in capitals must add no row: the next wait expects exactly two names,
            // with the viewer still first.
            acts(viewer, "!GIVEAWAY");
            chatbot.say(CHANNEL, "!giveaway");
            waitFor("both entries", () -> texts(entrants).equals(List.of("Viewer", "ChatBot")));

            giveaway.findViewById(R.id.giveawayBtn).performClick();
            String name = winner.getText().toString();
            // The draw is random, so either entrant is accepted, and the shown name is then used
            // for the chat and on-screen checks.
            assertTrue(name, List.of("Viewer", "ChatBot").contains(name));
            viewer.expect(said("And the winner iiiiisss... @" + name + "!!"));
            assertTrue(texts(giveaway).contains("The winner is @" + name + "!"));
        }
        disconnectFrom(giveaway);
        // Two participations are stored, the viewer and the chatbot; the moderator's command adds
        // none.
        assertEquals(2, storedStat("giveawayParticipations"));
        shadowOf(giveaway).clickMenuItem(R.id.action_reset);
        waitFor("the entries to go", () -> texts(giveaway).contains(app.getString(R.string.list_empty)));
        assertEquals("", winner.getText().toString());
    }
}
