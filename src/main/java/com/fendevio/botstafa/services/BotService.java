/*
 * Runs the chat bot inside a started foreground service. onStartCommand registers for events,
 * builds a silent notification and connects the shared bot, then takes a Wi-Fi lock and goes
 * foreground. All teardown goes through shutdown: stop, onDestroy and task removal disconnect the
 * bot first, while a connection failure event or an exception from connect skip the disconnect.
 * Each path unregisters, clears notifications, releases the lock and stops the service.
 */
package com.fendevio.botstafa.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.bot.Botstafa;
import com.fendevio.botstafa.util.EventBusUtils;

import auth.AuthStore;
import app.model.Preferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kitteh.irc.client.library.event.connection.ClientConnectionFailedEvent;

public class BotService extends Service {
    private Notification foregroundNotification;
    /**
     * Set only when a notification channel is created, which happens from Android O on.
     */
    private NotificationManager notificationManager;
    private WifiManager.WifiLock wifiLock;
    /**
     * Static, so the same bot outlives service instances and TwitchService reaches it through
     * getBot.
     */
    private static Botstafa bot = null;

    /**
     * Creates the bot on the first call and returns that same instance afterwards.
     */
    public static Botstafa getBot() {
        if (bot == null) {
            bot = new Botstafa();
        }
        return bot;
    }

    /**
     * A new lock is made on each call, and the field points at the latest one, which
     * releaseWifiLock releases.
     */
    private void acquireWifiLock() {
        wifiLock = newWifiLock();
        wifiLock.acquire();
    }

    /**
     * Creates Notification Channel so the service can be run in background.
     * @return true if Notification Channel was set up, otherwise false.
     */
    private boolean setUpNotificationChannel() {
        // NotificationChannel exists only from Android O. Below it no channel is built, and
        // notificationManager stays null, so cancelNotifications does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // The id of the channel.
        String id = "com.fendevio.botstafa.foreground.service.channel";
        // The user-visible name of the channel.
        CharSequence name = getString(R.string.notification_channel_title);

        // Default importance with no sound and no badge keeps the ongoing notification quiet.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setSound(null, null);
        channel.setShowBadge(false);
        notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    private WifiManager.WifiLock newWifiLock() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "com.fendevio.botstafa.wifilock");
    }

    private void releaseWifiLock() {
        // The isHeld check lets shutdown run more than once, or before any lock exists, without
        // releasing an unheld lock.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    private void cancelNotifications() {
        // Null below Android O or before onStartCommand, so there is nothing to cancel.
        if (notificationManager == null) {
            return;
        }

        notificationManager.cancelAll();
    }

    /**
     * Called on the main thread when the chat client reports a failed connection; no disconnect is
     * sent, since no connection was made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onClientConnectionFailedEvent(ClientConnectionFailedEvent e) {
        shutdown(false);
    }

    public void stop() {
        shutdown(true);
    }

    /**
     * The bot is disconnected only when asked and only if running; then the service stops
     * receiving events, clears its notifications, drops the Wi-Fi lock and stops itself.
     */
    public void shutdown(boolean disconnect) {
        if (disconnect) {
            if (bot != null && bot.isRunning()) {
                bot.disconnect();
            }
        }
        EventBusUtils.unregister(this);
        cancelNotifications();
        releaseWifiLock();
        stopSelf();
    }

    /**
     * Binding is not offered; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();
    }

    /**
     * Destruction goes through stop, so the bot is disconnected even when the system ends the
     * service.
     */
    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        stop();
        super.onDestroy();
    }

    // Called when someone explicitly calls Context.startService()
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        // Registering here lets onClientConnectionFailedEvent end the service if the connection
        // fails after start.
        EventBusUtils.register(this);

        // The notification is built on every version: startForeground needs one. Below Android O
        // the builder ignores the channel id.
        setUpNotificationChannel();
        Intent notificationIntent = new Intent(this, DashboardActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.fendevio.botstafa.foreground.service.channel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setSmallIcon(R.drawable.ic_stat_steering_wheel_white)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setTicker(null);
        foregroundNotification = notificationBuilder.build();

        Preferences details = intent.getParcelableExtra("com.fendevio.botstafa.services.extra.VALUE");
        try {
            // The label from the Preferences extra and the stored username go to connect. The
            // Wi-Fi lock is taken and the service goes foreground only after connect returns
            // normally; any exception leads to shutdown without a disconnect.
            bot.connect(details.getLabel(), AuthStore.getUsername(getApplicationContext()));
            acquireWifiLock();
            startForeground(1, foregroundNotification);
        } catch (Exception e) {
            Log.d("data", "com.fendevio.botstafa.debug: Exception while connecting.", e);
            shutdown(false);
        }
        // If the process is killed, the service is not restarted, so the bot stays down until
        // started again.
        return Service.START_NOT_STICKY;
    }

    /**
     * Removing the app's task from recents disconnects the bot and stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        shutdown(true);
    }
}
