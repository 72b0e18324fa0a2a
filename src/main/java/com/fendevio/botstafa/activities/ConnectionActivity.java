/*
 * Lets the user pick a Twitch channel, checks that it exists, and starts the bot on it. A click
 * validates the typed name, then ChannelLookupTask asks the Twitch users endpoint for it with the
 * stored access token. If the user is found, joinChannel starts BotService. The EventBus join or
 * failure events then either open DashboardActivity or show an error. The button stays disabled
 * from the lookup until one of these outcomes re-enables it, and the typed channel is saved in
 * BotPreferences when the screen stops.
 */
package com.fendevio.botstafa.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity;
import com.fendevio.botstafa.rest.model.UserResponse;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.services.TwitchService;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.EventBusUtils;
import com.google.android.material.textfield.TextInputLayout;

import app.model.Preferences;

import auth.AuthStore;

import app.settings.BotPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;

import net.openid.appauth.AuthState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kitteh.irc.client.library.event.channel.ChannelJoinEvent;
import org.kitteh.irc.client.library.event.connection.ClientConnectionFailedEvent;

public class ConnectionActivity extends BaseActivity {

    @BindView(R.id.channelTxt)
    TextInputLayout channelTxt;

    @BindView(R.id.connectBtn)
    Button connectBtn;

    @BindView(R.id.connectionLL)
    LinearLayout linearLayout;

    /**
     * Created in onCreate before restoreSavedChannel reads from it, and written again in onStop.
     */
    BotPreferences channelStore;
    /**
     * The last channel value read from or written to channelStore, so onStop can skip writing an
     * unchanged value.
     */
    private String savedChannel;

    private void restoreSavedChannel() {
        savedChannel = channelStore.getChannel();
        // With an empty stored value the field keeps whatever text the layout gives it.
        if (!savedChannel.isEmpty()) {
            channelTxt.getEditText().setText(savedChannel);
        }
    }


    /**
     * Wraps the channel in a Preferences object and passes it to BotService as an intent extra.
     * Success is only known later, through the ChannelJoinEvent handler.
     */
    protected void joinChannel(String channelName) {
        Preferences connectionPreferences = new Preferences(channelName);

        Intent serviceIntent = new Intent(this, BotService.class);
        // putExtra with an object requires Preferences to be Parcelable or Serializable.
        serviceIntent.putExtra("com.fendevio.botstafa.services.extra.VALUE", connectionPreferences);
        startService(serviceIntent);
    }

    @Override
    protected void onBeforeMessage() {
        connectBtn.setEnabled(false);
    }

    @Override
    protected void hideContent() {
        // Hides the container and both controls together; showContent reverses exactly these
        // three.
        linearLayout.setVisibility(View.GONE);
        channelTxt.setVisibility(View.GONE);
        connectBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_connection__twitch);
        ButterKnife.bind(this);
    }

    @Override
    protected void showContent() {
        linearLayout.setVisibility(View.VISIBLE);
        channelTxt.setVisibility(View.VISIBLE);
        connectBtn.setVisibility(View.VISIBLE);
    }

    protected void enableConnectButton() {
        connectBtn.setEnabled(true);
    }

    /**
     * Used when the lookup answered but found no such user. It clears the loader and re-enables
     * the button so the user can correct the name.
     */
    protected void showNoChannelError() {
        hideLoader();
        channelTxt.setError(getString(R.string.error_no_channel));
        channelTxt.setErrorEnabled(true);
        connectBtn.setEnabled(true);
    }

    /**
     * Used both for a missing sign-in or network failure and for the bot's
     * ClientConnectionFailedEvent.
     */
    protected void showConnectionError() {
        showLongMessage(getString(R.string.error_connection));
        enableConnectButton();
    }

    /**
     * Static and holding only a weak reference, so a pending lookup does not keep a closed
     * activity in memory. channelName must be set before execute().
     */
    protected static class ChannelLookupTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<ConnectionActivity> activityRef;
        public String channelName;

        ChannelLookupTask(ConnectionActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This only enqueues the request. Retrofit delivers onResponse and onFailure on the
            // Android main thread, which allows the UI calls in them. A screen closed in the
            // meantime gets no answer; without a stored sign-in the lookup fails as a connection.
            ConnectionActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            AuthState authState = AuthStore.getAuthState(activity);
            if (authState == null) {
                // doInBackground runs off the main thread, so the UI error is posted with
                // runOnUiThread.
                activity.runOnUiThread(activity::showConnectionError);
                return null;
            }

            TwitchService.createApi(activity.getString(R.string.twitch_api_base_url),
                    activity.getString(R.string.client_id), authState.getAccessToken())
                    .getUsers(channelName).enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(@NonNull Call<UserResponse> call,
                                       @NonNull Response<UserResponse> response) {
                    ConnectionActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }

                    // Only a successful HTTP reply whose body has at least one user counts as
                    // found. A 404, a null body or an empty users array all end in the no-channel
                    // error.
                    if (response.isSuccessful() && response.body() != null && response.body().users.length > 0) {
                        activity.joinChannel(channelName);
                    } else {
                        Log.e("data", "Error while fetching User information: Channel not found!");
                        activity.showNoChannelError();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserResponse> call,
                                      @NonNull final Throwable t) {
                    Log.e("data", "Error while fetching User information: Connection Failed!", t);
                    ConnectionActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.showConnectionError();
                    }
                }
            });

            return null;
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        channelStore = new BotPreferences(this);
        restoreSavedChannel();

        // Empty input and input rejected by isValidTwitchUserName stop here with a field error,
        // and the loader is hidden again before any network call.
        connectBtn.setOnClickListener((view) -> {
            showLoader();
            // Clears an error left from a previous attempt before the new checks run.
            channelTxt.setErrorEnabled(false);

            String channel = channelTxt.getEditText().getText().toString();

            if (channel.isEmpty()) {
                channelTxt.setError(getString(R.string.error_field_empty));
                channelTxt.setErrorEnabled(true);
                hideLoader();
                return;
            }

            if (!ChatTextUtils.isValidTwitchUserName(channel)) {
                channelTxt.setError(getString(R.string.error_wrongInput));
                channelTxt.setErrorEnabled(true);
                hideLoader();
                return;
            }

            // Disabled so a second lookup cannot start while one is pending. It is re-enabled by
            // the error paths or by the join event.
            connectBtn.setEnabled(false);
            ChannelLookupTask task = new ChannelLookupTask(ConnectionActivity.this);
            // Validation ran on the raw text, but the trimmed name is what gets looked up and
            // joined.
            task.channelName = channel.trim();
            task.execute();

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.not_connected, menu);
        return true;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ChannelJoinEvent event) {
        // A successful join moves on to the dashboard and re-enables the button, so the screen is
        // usable again when the user returns.
        Intent runningIntent = new Intent(ConnectionActivity.this, DashboardActivity.class);
        startActivity(runningIntent);
        enableConnectButton();
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ClientConnectionFailedEvent event) {
        showConnectionError();
    }

    /**
     * Registered while the screen is started, so a connect after coming back still gets its join
     * and failure events.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);

        // Only a changed value is written. savedChannel holds the value last loaded or written.
        String newChannel = channelTxt.getEditText().getText().toString();
        // Compares the field text directly, so clearing the field stores an empty channel.
        if (!newChannel.equals(savedChannel)) {
            channelStore.setChannel(newChannel);
            savedChannel = newChannel;
        }
    }
}
