/*
 * Holds the live view of one chat channel: messages in arrival order, messages removed from view,
 * user notices, and the bot user's own settings built from the given username. User-state and
 * global-user-state updates go to that settings object. Hiding a user's messages moves them out of
 * the visible list into a separate one.
 */
package chat.state;

import app.twitch.state.ChannelMessageInfo;
import app.twitch.state.ChatUser;
import app.twitch.state.GlobalUserStateInfo;
import app.twitch.state.RoomState;
import app.twitch.state.UserNoticeInfo;
import app.twitch.state.UserStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ChatState {

    public String channel;
    public ChatUser settings;

    private ArrayList<ChannelMessageInfo> messages;
    private ArrayList<ChannelMessageInfo> hiddenMessages;
    private ArrayList<UserNoticeInfo> highlights;

    public ChatState(String channel, String username) {
        this.channel = channel;
        this.settings = new ChatUser(username);
        this.messages = new ArrayList<>();
        this.hiddenMessages = new ArrayList<>();
        this.highlights = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect this state.
     */
    public ArrayList<ChannelMessageInfo> getMessages() {
        return messages;
    }

    /**
     * Returns the live highlights list.
     */
    public ArrayList<UserNoticeInfo> getNotices() {
        return highlights;
    }

    public void addMessage(ChannelMessageInfo info) {
        this.messages.add(info);
    }

    /**
     * Reads the room flags into locals only; no field of this object changes.
     */
    public void updateRoomState(RoomState state) {
        boolean emoteOnly = state.emoteOnly;
        int followersOnly = state.followersOnly;
        boolean r9k = state.r9k;
        int slow = state.slow;
        boolean subsOnly = state.subsOnly;
    }

    public void applyUserState(UserStateInfo info) {
        settings.applyUserState(info);
    }

    public void applyGlobalUserState(GlobalUserStateInfo info) {
        settings.applyGlobalUserState(info);
    }

    public void addNotice(UserNoticeInfo info) {
        highlights.add(info);
    }

    /**
     * Matching is exact and case-sensitive, and each message needs a non-null displayName. For
     * example, with messages from Bob, Ann and Bob, hideUserMessages("Bob") moves both Bob
     * messages to hiddenMessages and leaves only Ann's.
     */
    public void hideUserMessages(String displayName) {
        List<ChannelMessageInfo> list = messages
                .stream()
                .filter(m -> m.displayName.equals(displayName))
                .collect(Collectors.toList());
        hiddenMessages.addAll(list);
        messages.removeAll(list);
    }
}
