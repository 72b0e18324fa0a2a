/*
 * Lists user notices from the bot as inflated rows in a scrolling layout. When the view is created
 * while the bot runs, up to the last ten stored notices that are enabled are shown. Each notice
 * posted on EventBus is then appended. Registration lasts from onCreate to onDestroy, so it spans
 * view recreations. Clearing empties the list and disables the stored notices so later loads skip
 * them. A switch toggles auto-scroll and a button collapses the function bar.
 */
package com.fendevio.botstafa.fragments;

import android.content.Context;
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

import app.twitch.state.UserNoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserNoticeFragment extends BaseFragment{

    @BindView(R.id.chatTable) LinearLayout baseLL;
    @BindView(R.id.chatScrollView) ScrollView scroll;
    /**
     * Caps only the initial load. Notices appended from events are not trimmed.
     */
    private static int maxVisibleNotices = 10;
    /**
     * autoScroll starts false and changes only through the switch. functionsCollapsed tracks the
     * function bar's state for the toggle.
     */
    private boolean autoScroll, functionsCollapsed;
    /**
     * Set in onCreateView; addNotice inflates rows with it.
     */
    private LayoutInflater inflater;

    public UserNoticeFragment() {
    }

    public static UserNoticeFragment newInstance() {
        return new UserNoticeFragment();
    }

    protected void clearChat() {
        baseLL.removeAllViews();
    }

    protected void loadRecentNotices() {
        // Iterates a clone, so the bot's own list is not walked directly.
        List<UserNoticeInfo> temp = (ArrayList)BotService.getBot().getNotices().clone();
        // Example: 25 stored notices skip 15 and consider the last 10, while 4 skip 0. The filter
        // runs after the skip, so disabled notices among the last ten shrink the list rather than
        // pulling in older ones.
        long skip = Math.max(0,temp.size()-maxVisibleNotices);
        temp.stream().skip(skip).filter(UserNoticeInfo::isEnabled).forEach(this::addNotice);
    }

    public void registerEventBus() {
        // The check keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Not subscribed: EventBus would hand it every posted event, notices a second time included.
     */
    @Keep
    public void onEventReceived(Object object) {
        // Any argument that is not a notice fails the cast.
        onEventReceived((UserNoticeInfo) object);
    }
    /**
     * Delivered on the main thread, so the view updates in addNotice run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEventReceived(UserNoticeInfo notice) {
        addNotice(notice);
    }

    protected void addNotice(UserNoticeInfo u)
    {
        // Null notices are ignored.
        if(u==null) return;

        LinearLayout lL = (LinearLayout)inflater.inflate(R.layout.user_notice_layout_left, null);
        TextView temp = lL.findViewById(R.id.userNoticeTxtView);
        String text = u.toString(getContext());
        temp.setText(text);

        baseLL.addView(lL);
        // Posting the scroll lets it run after the new row is laid out, so it reaches the true
        // bottom.
        if(autoScroll) scroll.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregistering in onDestroy rather than with the view's lifecycle.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_usernotice, container, false);
        this.inflater = inflater;
        ButterKnife.bind(this, v);

        Button clearBtn = (Button)v.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(c -> {
            clearChat();
            // Disabling every stored notice keeps loadRecentNotices from showing them again.
            BotService.getBot().getNotices().forEach(l->l.setEnabled(false));
        });

        LinearLayout functionsLL = v.findViewById(R.id.functionsLL);
        final ImageButton collapseBtn = v.findViewById(R.id.collapseBtn);
        // Toggles the function bar and swaps the arrow icon to match.
        collapseBtn.setOnClickListener(c -> {
            if(functionsCollapsed) {
                functionsLL.setVisibility(View.VISIBLE);
                functionsCollapsed = false;
                collapseBtn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp);
            } else {
                functionsLL.setVisibility(View.GONE);
                functionsCollapsed = true;
                collapseBtn.setImageResource(R.drawable.ic_keyboard_arrow_up_black_36dp);
            }
        });

        if(BotService.getBot().isRunning()) {
            TextView titleTxtView = v.findViewById(R.id.titleTextView);
            titleTxtView.setText(getString(R.string.title_events)+"\r\n #"+BotService.getBot().getChannel());
            // Runs after binding and storing the inflater, which addNotice needs.
            loadRecentNotices();
        }

        Switch singleChannelSwitch = (Switch) v.findViewById(R.id.autoScrollSwitch);
        singleChannelSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the field changes, so notices already shown are not scrolled.
            autoScroll=isChecked;
        });

        // Without a running bot, the auto-scroll switch and the clear button stay disabled.
        if(!BotService.getBot().isRunning()) {
            singleChannelSwitch.setEnabled(false);
            clearBtn.setEnabled(false);
        }

        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Marker with no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }
}
