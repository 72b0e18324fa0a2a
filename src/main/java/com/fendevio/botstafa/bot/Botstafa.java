/*
 * Drives a Twitch chat bot over IRC. It builds a set of message filters and handlers, opens a
 * connection whose events arrive at the @Handler methods, and keeps the channel's chat log,
 * session timing and stats. initialize must run first, because the other methods use the objects
 * it creates. connect then makes a fresh chat log, session and sender, and disconnect ends the
 * session and drops the log. Each incoming message is logged, counted, posted on the EventBus and
 * offered to the filters in the order initialize adds them, while channelJoined, shuttingDown and
 * retryCount decide which connection events are acted on and when reconnecting stops.
 */
package com.fendevio.botstafa.bot;

import android.app.Application;
import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import rule.MessageFilter;
import rule.impl.LinkFilter;
import rule.impl.BlacklistFilter;
import rule.impl.CapsFilter;
import app.command.handlers.CustomCommandHandler;
import app.command.handlers.GiveawayHandler;
import app.command.handlers.HighlightHandler;
import app.command.handlers.PollHandler;
import app.session.SessionManager;
import app.session.TimedMessageLoader;
import chat.state.ChatState;
import irc.IrcManager;
import irc.listener.IrcListener;
import irc.sender.MessageSink;
import app.model.PollOption;
import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;
import app.twitch.state.GlobalUserStateInfo;
import app.twitch.state.RoomState;
import app.twitch.state.UserNoticeInfo;
import app.twitch.state.UserStateInfo;
import app.twitch.state.tags.AnonGiftPaidUpgradeNotice;
import app.twitch.state.tags.AnonSubGiftNotice;
import app.twitch.state.tags.BasicNotice;
import app.twitch.state.tags.BitsBadgeTierNotice;
import app.twitch.state.tags.GiftPaidUpgradeNotice;
import app.twitch.state.tags.NoticeType;
import app.twitch.state.tags.RaidNotice;
import app.twitch.state.tags.ResubNotice;
import app.twitch.state.tags.RewardGiftNotice;
import app.twitch.state.tags.RitualNotice;
import app.twitch.state.tags.SubGiftNotice;
import app.twitch.state.tags.SubMysteryGiftNotice;
import app.twitch.state.tags.SubNotice;
import app.twitch.state.tags.UnraidNotice;
import app.settings.BotPreferences;

import com.fendevio.botstafa.util.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.engio.mbassy.listener.Handler;

import org.greenrobot.eventbus.EventBus;
import org.kitteh.irc.client.library.event.channel.ChannelJoinEvent;
import org.kitteh.irc.client.library.event.channel.ChannelMessageEvent;
import org.kitteh.irc.client.library.event.connection.ClientConnectionClosedEvent;
import org.kitteh.irc.client.library.event.connection.ClientConnectionEstablishedEvent;
import org.kitteh.irc.client.library.event.connection.ClientConnectionFailedEvent;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.filter.EchoMessage;
import org.kitteh.irc.client.library.feature.twitch.event.ClearChatEvent;
import org.kitteh.irc.client.library.feature.twitch.event.GlobalUserStateEvent;
import org.kitteh.irc.client.library.feature.twitch.event.RoomStateEvent;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;
import org.kitteh.irc.client.library.feature.twitch.event.UserStateEvent;
import org.kitteh.irc.client.library.feature.twitch.event.WhisperEvent;
import org.kitteh.irc.client.library.feature.twitch.messagetag.MsgId;
import org.kitteh.irc.client.library.feature.twitch.messagetag.User;

public class Botstafa implements IrcListener
{
	/**
	 * channelJoined is true from connect until resetState handles the next connection event;
	 * shuttingDown is set by disconnect so that the close it causes is acted on.
	 */
	private boolean initialized, channelJoined, shuttingDown;
	/**
	 * Read and written only through the synchronized isRunning and setRunning, so the threads
	 * delivering connection events and the callers see the same value.
	 */
	@GuardedBy("this")      private boolean running;

	/**
	 * retryCount counts connection failures after the bot has run, and is cleared only by
	 * resetState and disconnect.
	 */
	private int counter, retryCount;

	/**
	 * Sender for the current connection, replaced by each connect and passed to the filters,
	 * polls, giveaways and session stats; null before the first connect.
	 */
	private MessageSink session;
	private IrcManager connectionHelper;
	private ChatState messageLog;
	private SessionManager connectionManager;

	private HighlightHandler statsListener;
	private CustomCommandHandler commandListener;
	private GiveawayHandler giveawayListener;
	private PollHandler pollingListener;
	private BlacklistFilter blacklistFilter;
	private CapsFilter capsFilter;
	private LinkFilter linkFilter;

	private List<MessageFilter> listeners;

	private String game = "";

	public Botstafa()
	{
		counter = 0;
	}

	/**
	 * Returns the connection flags to idle: channelJoined and shuttingDown cleared, retries
	 * zeroed, and running set to the argument. Because channelJoined ends up false, later
	 * established events are ignored until the next connect.
	 */
	private void resetState(boolean running)
	{
		retryCount = 0;
		channelJoined = false;
		shuttingDown = false;
		this.setRunning(running);
	}

	private synchronized void setRunning(boolean running)   { this.running = running; }

	/**
	 * After this, getChannel returns null, while getMessages and getNotices, which do no null
	 * check, throw until connect runs again.
	 */
	private void clearMessages()
	{
		messageLog = null;
		connectionManager.clearSession();
	}

	private void stopConnector()
	{
		connectionHelper.disconnect();
	}

	/**
	 * Gives 0 while not running, so getFormattedUptime formats zero after a disconnect or failure;
	 * otherwise it gives the session manager's elapsed time in milliseconds.
	 */
	private long getUptime()
	{
		if (!isRunning())
			return 0;

		return connectionManager.elapsedMillis();
	}

	private void shutdownListeners()
	{
		// Hands the sender's and every filter's counters into the session's stats, then ends the
		// session, which stores it with them, and resets every filter.
		updateSessionStats();
		connectionManager.endSession();
		listeners.forEach(MessageFilter::reset);
	}

	//region Lifecycle
	public synchronized void initialize(final Application app)
	{
		listeners = new ArrayList<>();
		connectionHelper = new IrcManager();
		blacklistFilter = new BlacklistFilter(app);
		capsFilter = new CapsFilter();
		linkFilter = new LinkFilter();

		pollingListener = new PollHandler(app);
		giveawayListener = new GiveawayHandler(app);
		statsListener = new HighlightHandler(app);
		commandListener = new CustomCommandHandler(app);

		// Order matters: onPrivMsgEvent offers each message to these in list order and stops at
		// the first that returns true, so the blacklist gets the first look and the caps and link
		// filters only see messages that nothing earlier handled.
		listeners.add(blacklistFilter);
		listeners.add(commandListener);

		listeners.add(pollingListener);
		listeners.add(giveawayListener);

		listeners.add(statsListener);

		listeners.add(capsFilter);
		listeners.add(linkFilter);

		connectionManager = new SessionManager(app);

		new TimedMessageLoader(app, session);
		
		// Set last, so isInitialized turns true only once every filter, handler and the session
		// manager exist.
		initialized = true;
	}

	public void updateFromPreferences(@NonNull final BotPreferences preferences)
	{
		// Each Objects.requireNonNull throws NullPointerException with its message if initialize
		// has not run yet; capsFilter is checked once and then reused for its response.
		Objects.requireNonNull(capsFilter, "CapsFilter may not be null.").setEnabled(preferences.isCapsEnabled());
		capsFilter.setResponse(preferences.getCapsResponse());
		Objects.requireNonNull(linkFilter, "LinkFilter may not be null.").setEnabled(preferences.isLinkEnabled());
		linkFilter.setResponse(preferences.getLinkResponse());
		Objects.requireNonNull(blacklistFilter, "BlacklistFilter may not be null.").setEnabled(preferences.isBlacklistEnabled());
		Objects.requireNonNull(commandListener, "CommandListener may not be null.").setEnabled(preferences.isCommandsEnabled());
		Objects.requireNonNull(giveawayListener, "GiveawayListener may not be null.").setWinnerAnnouncement(preferences.getGiveawayWinner());

		// Overwrites any value set earlier through setGame or setCounter.
		game = preferences.getGame();
		counter = preferences.getCounter();
	}
	
	public synchronized void stopPolling(Context context)
	{
		pollingListener.stopPolling(session, context);
	}
	
	public void setGame(String game)
	{
		this.game = game;
	}
	
	public synchronized void startPolling(String pollCommand, Context context) 
	{
		pollingListener.startPolling(session, pollCommand, context);
	}
	
	public void setCounter(int counter)
	{
		this.counter = counter;
	}

	public void connect(String channelName, String userPass)
	{
		// Trimmed so that surrounding spaces reach neither the chat log, the connection nor the
		// sender.
		channelName = channelName.trim();
		// The log must exist before connection events arrive, because the chat handlers write to
		// messageLog without a null check.
		messageLog = new ChatState(channelName, userPass);

		connectionManager.newSession();

		connectionHelper.connect(channelName, userPass, this);
		// Set before createSender starts the connection, so that its established event marks the bot running.
		channelJoined = true;
		shuttingDown = false;
		session = connectionHelper.createSender(channelName, userPass);
		// Filters start only after session holds the new sender.
		listeners.forEach(MessageFilter::start);
	}

	public void disconnect()
	{
		// Runs before shuttingDown is set and the connection stops, while session and the
		// listeners still belong to the ending session.
		shutdownListeners();
		// Lets onClientConnectionClosedEvent act on the close that stopConnector causes: turn off
		// reconnecting, post the event and reset the state.
		shuttingDown = true;
		retryCount = 0;
		stopConnector();
		clearMessages();
	}
	//endregion

	public void announceGiveawayWinner()
	{
		giveawayListener.announceWinner(session);
	}

	public String pickGiveawayWinner() 
	{
		return giveawayListener.pickWinner();
	}
	
	public String getChannel()
	{
		// Copied to a local so that the null check and the read use the same reference even if
		// disconnect clears the field in between.
		ChatState log = messageLog;
		if (log == null)
		{
			return null;
		}
		return log.channel;
	}
	
	public ArrayList<ChannelMessageInfo> getMessages() 
	{
		return messageLog.getMessages();
	}
	
	public int getCounter() 
	{
		return counter;
	}
	
	public String getGame() 
	{
		return game;
	}

	public SessionStats getSessionStats()
	{
		return connectionManager.buildStats();
	}

	public String getFormattedUptime()
	{
		return TimeUtils.formatHoursMinutesSeconds(getUptime());
	}
	
	public ArrayList<UserNoticeInfo> getNotices() 
	{
		return messageLog.getNotices();
	}

	public synchronized boolean isRunning()				{ return running; }
	public boolean isInitialized()				{ return initialized; }

	public boolean isPolling()                          { return pollingListener.isPolling(); }
	public List<PollOption> getPollOptions()            { return pollingListener.getPollOptions(); }

	/**
	 * Also called by shutdownListeners just before the session ends.
	 */
	public void updateSessionStats()
	{
		connectionManager.startSession(session, listeners);
	}

	@Handler
	@Keep
	public void onChannelJoinEvent(final ChannelJoinEvent event)
	{
		EventBus.getDefault().post(event);
	}

	@Handler
	@Keep
	public void onClearChatEvent(final ClearChatEvent event)
	{
		// Only clears that carry a user tag hide anything; a clear without one leaves the log
		// unchanged.
		event.getTag("user", User.class)
				.ifPresent(user -> messageLog.hideUserMessages(user.getName()));
	}
	
	@Handler
	@Keep
	public void onClientConnectionClosedEvent(final ClientConnectionClosedEvent event)
	{
		// Acts only on the close that follows disconnect, and only on this exact event class, not
		// on subclasses.
		if( !shuttingDown || !event.getClass().equals(ClientConnectionClosedEvent.class) )
			return;
		event.setAttemptReconnect(false);
		EventBus.getDefault().post(event);
		resetState(false);
	}

	@Handler
	@Keep
	public void onClientConnectionEstablishedEvent(final ClientConnectionEstablishedEvent event) 
	{
		// Only the first established event after connect counts: resetState clears channelJoined,
		// so later reconnects by the library neither reset retryCount nor post again.
		if( !channelJoined )
			return;

		EventBus.getDefault().post(event);
		resetState(true);
	}

	@Handler
	@Keep
	public void onClientConnectionFailedEvent(ClientConnectionFailedEvent event) 
	{
		// Subclasses of the failure event are ignored, as in the close handler.
		if( !event.getClass().equals(ClientConnectionFailedEvent.class) )
			return;
		// Still true only when the connection failed before it was ever established, and the bot
		// then gives up at once without retrying.
		if( channelJoined )
		{
			event.setAttemptReconnect(false);
			EventBus.getDefault().post(event);
			resetState(false);
			return;
		}

		// Once the bot has run, the library may reconnect: failures one to five only raise
		// retryCount, and the sixth, with retryCount at 5, stops reconnecting, ends the session
		// and posts the event.
		if( retryCount < 5 )
		{
			retryCount++;
			return;
		}

		event.setAttemptReconnect(false);
		// The filters' observers can only be removed on the main thread, not on this connection's.
		AndroidSchedulers.mainThread().scheduleDirect(this::shutdownListeners);
		// shutdownListeners runs later on the main thread, so it may finish after this reset and
		// the post below.
		resetState(false);
		EventBus.getDefault().post(event);
	}

	@Handler
	@Keep
	public void onGlobalUserStateEvent(GlobalUserStateEvent event)
	{
		GlobalUserStateInfo state = new GlobalUserStateInfo(event);
		messageLog.applyGlobalUserState(state);
	}

	@Handler
	@Keep
	@EchoMessage
	public void onOwnMessageEvent(final ChannelMessageEvent event)
	{
		// As the @EchoMessage handler, it logs and posts the echoed message but neither counts it
		// nor passes it to the filters.
		ChannelMessageInfo userMsg = new ChannelMessageInfo(event);

		messageLog.addMessage(userMsg);

		EventBus.getDefault().post(userMsg);
	}

	@Handler
	@Keep
	public void onPrivMsgEvent(final ChannelMessageEvent event) 
	{
		ChannelMessageInfo userMsg = new ChannelMessageInfo(event);
		
		// Logging, counting and the EventBus post happen for every message, including one that a
		// filter then handles.
		messageLog.addMessage(userMsg);
		connectionManager.countMessage();
		EventBus.getDefault().post(userMsg);
		// Stop at the first listener that handles the message
		for (MessageFilter filter : listeners)
		{
			if (filter.filter(userMsg, session))
			{
				break;
			}
		}
	}

	@Handler
	@Keep
	public void onRoomStateEvent(RoomStateEvent event)
	{
		RoomState state = new RoomState(event);
		messageLog.updateRoomState(state);
	}

	@Handler
	@Keep
	public void onUserNoticeEvent(final UserNoticeEvent event)
	{
		// A notice with no msg-id tag or no tag value is neither logged nor posted.
		Optional<MsgId> noticeCommand = event.getTag("msg-id", MsgId.class);
		Optional<String> notice = noticeCommand.flatMap(MessageTagManager.DefaultMessageTag::getValue);

		notice.ifPresent( noticeMessageId ->
		{
			// A msg-id with no NoticeType constant becomes a BasicNotice that names it, as do
			// constants without a dedicated class.
			NoticeType currentSubNotice = Arrays.stream(NoticeType.values())
					.filter(type -> type.name().equals(noticeMessageId)).findFirst().orElse(null);

			// Matching compares the exact, case-sensitive constant name, so a msg-id of "resub"
			// yields a ResubNotice built with that constant.
			UserNoticeInfo userNoticeInfo = currentSubNotice == null
					? new BasicNotice(event, null, noticeMessageId) : switch (currentSubNotice) 
			{
				case sub                ->  new SubNotice(event, currentSubNotice);
				case resub              ->  new ResubNotice(event, currentSubNotice);
				case subgift            ->  new SubGiftNotice(event, currentSubNotice);
				case anonsubgift        ->  new AnonSubGiftNotice(event, currentSubNotice);
				case submysterygift     ->  new SubMysteryGiftNotice(event, currentSubNotice);
				case giftpaidupgrade    ->  new GiftPaidUpgradeNotice(event, currentSubNotice);
				case anongiftpaidupgrade->  new AnonGiftPaidUpgradeNotice(event, currentSubNotice);
				case raid               ->  new RaidNotice(event, currentSubNotice);
				case ritual             ->  new RitualNotice(event, currentSubNotice);
				case bitsbadgetier      ->  new BitsBadgeTierNotice(event, currentSubNotice);
				case unraid             ->  new UnraidNotice(event, currentSubNotice);
				case rewardgift         ->  new RewardGiftNotice(event, currentSubNotice);
				default                 ->  new BasicNotice(event, currentSubNotice, noticeMessageId);
			};
			messageLog.addNotice(userNoticeInfo);
			EventBus.getDefault().post(userNoticeInfo);
		});
	}
	
	@Handler
	@Keep
	public void onUserStateEvent(UserStateEvent event)
	{
		UserStateInfo state = new UserStateInfo(event);
		messageLog.applyUserState(state);
	}
	
	@Keep
	public void onWhisperEvent(WhisperEvent event){}
}
