/*
 * Shows the bot's channel chat as a scrolling list of name-and-text rows. On creation it registers
 * with EventBus, so chat messages and the bot's own comments posted there are appended on the main
 * thread until onDestroy unregisters it. When the view is built and the bot is running, the latest
 * remembered messages are replayed. The clear button empties the list and marks those messages
 * disabled, so a replay skips them. A switch controls whether each new row scrolls the view to the
 * bottom.
 */
package com.fendevio.botstafa.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.services.BotService;

import app.model.Comment;
import app.twitch.state.ChannelMessageInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {
    /**
     * Upper bound on how many remembered messages loadRecentMessages replays.
     */
    private static int maxMessages = 10;

    @BindView(R.id.chatTable)
    LinearLayout baseLL;

    @BindView(R.id.chatScrollView)
    ScrollView scroll;

    /**
     * Mirrors the auto-scroll switch; addMessageView reads it for each new row.
     */
    private boolean autoScroll;
    private boolean functionsCollapsed;

    /**
     * Kept from onCreateView because rows are inflated later, from event handlers.
     */
    private LayoutInflater inflater;

    public ChatFragment() {
        // Required empty public constructor
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    protected void clearMessages() {
        baseLL.removeAllViews();
    }

    /**
     * Republish messages remembered by the bot, ignoring the ones that have already been cleared.
     */
    protected void loadRecentMessages() {
        // Streams a shallow copy, so messages the bot adds meanwhile do not affect this pass. Only
        // the last maxMessages are kept before filtering, so disabled ones lower the count: with
        // 25 messages, skip(15) leaves the last 10, and if 3 of those were cleared only 7 show;
        // with 4 messages, max(0, -6) skips none.
        ArrayList<ChannelMessageInfo> messages = (ArrayList<ChannelMessageInfo>) BotService.getBot().getMessages().clone();
        messages.stream().skip(Math.max(0, messages.size() - maxMessages))
                .filter(ChannelMessageInfo::isEnabled).forEach(this::showMessage);
    }

    /**
     * The isRegistered check keeps a second call from failing, since EventBus rejects registering
     * the same subscriber twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A null message is ignored, which also covers null passed through the untyped onEventReceived
     * overload.
     */
    protected void showMessage(ChannelMessageInfo message) {
        if (message == null) {
            return;
        }
        addMessageView(message.displayName, message.color, message.message);
    }

    protected void addMessageView(String displayName, String color, String msg) {
        // Inflated without a parent, then appended to the chat column further down.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.chat_message_layout_left, null);
        TextView nameTV = ll.findViewById(R.id.senderTxtView);
        nameTV.setText(displayName.concat(":"));
        // A null or empty colour also leaves the layout's default text colour in place.
        if (color != null && !color.isEmpty() && color.charAt(0) == '#') {
            nameTV.setTextColor(Color.parseColor(color));
        }
        TextView msgTV = ll.findViewById(R.id.msgTxtView);
        msgTV.setText(msg);
        baseLL.addView(ll);
        if (autoScroll) {
            // Posted so the scroll runs after the new row has been laid out and reaches the real
            // bottom.
            scroll.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts across view
        // recreations between those two calls.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        // Stored for addMessageView before loadRecentMessages below needs it.
        this.inflater = inflater;
        ButterKnife.bind(this, v);

        Button clearBtn = v.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener((view) -> {
            clearMessages();
            // Disabling the bot's stored messages keeps a later replay from showing what was just
            // cleared.
            BotService.getBot().getMessages().forEach((msg) -> msg.setEnabled(false));
        });

        final LinearLayout functionsLL = v.findViewById(R.id.functionsLL);
        ImageButton collapseBtn = v.findViewById(R.id.collapseBtn);
        // Toggles the function panel; the arrow points down while the panel is visible and up
        // while it is collapsed.
        collapseBtn.setOnClickListener((view) -> {
            int icon;
            if (functionsCollapsed) {
                functionsLL.setVisibility(View.VISIBLE);
                functionsCollapsed = false;
                icon = R.drawable.ic_keyboard_arrow_down_black_36dp;
            } else {
                functionsLL.setVisibility(View.GONE);
                functionsCollapsed = true;
                icon = R.drawable.ic_keyboard_arrow_up_black_36dp;
            }
            collapseBtn.setImageResource(icon);
        });

        if (BotService.getBot().isRunning()) {
            TextView titleTxt = v.findViewById(R.id.titleTextView);
            String channel = BotService.getBot().getChannel();
            if (channel != null) {
                // Puts the channel name on a second line under the title, prefixed with '#'.
                titleTxt.setText(getString(R.string.title_chat).concat("\r\n #").concat(channel));
            }
            loadRecentMessages();
        }

        final Switch autoScrollSw = v.findViewById(R.id.autoScrollSwitch);
        autoScrollSw.setOnCheckedChangeListener((button, isChecked) -> this.autoScroll = isChecked);
        // With the bot stopped there is nothing to clear or scroll, so both controls are disabled.
        if (!BotService.getBot().isRunning()) {
            autoScrollSw.setEnabled(false);
            clearBtn.setEnabled(false);
        }
        // The starting value comes from the switch's current state; later changes arrive through
        // the listener.
        autoScroll = autoScrollSw.isChecked();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEventReceived(ChannelMessageInfo chMessage) {
        showMessage(chMessage);
    }

    /**
     * Not subscribed: EventBus would hand it every posted event, messages a second time included.
     */
    @Keep
    public void onEventReceived(Object obj) {
        // The cast throws ClassCastException for any other event type.
        onEventReceived((ChannelMessageInfo) obj);
    }

    /**
     * Shows comments the bot posts itself, using the comment's author and body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onOwnMessageReceived(Comment comment) {
        // The colour is applied only if it starts with '#'.
        addMessageView(comment.author, comment.color, comment.body);
    }
}
