/*
 * Carries out Twitch REST calls requested by intents. onHandleIntent maps each action to a method
 * that gets the API through getApi and enqueues one call. APIClient reuses its Retrofit client or
 * rebuilds it for a new token. Channel calls target the channel held by the shared bot from
 * BotService. Only the user lookup reports its result, as a UserInfo or NameHolder posted on the
 * default EventBus; the other calls only log failures.
 */
package com.fendevio.botstafa.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.rest.APIClient;
import com.fendevio.botstafa.rest.APIInterface;
import com.fendevio.botstafa.rest.model.Channel;
import com.fendevio.botstafa.rest.model.ChannelRequest;
import com.fendevio.botstafa.rest.model.CommercialResponse;
import com.fendevio.botstafa.rest.model.UserResponse;

import auth.AuthStore;
import model.NameHolder;
import model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class TwitchService extends IntentService {

    /**
     * IntentService runs onHandleIntent on a worker thread, one intent at a time; the name labels
     * that thread.
     */
    public TwitchService() {
        super("TwitchService");
    }

    /**
     * The base URL and client id come from string resources; APIClient keeps its client while the
     * token stays the same.
     */
    public APIInterface getApi() {
        net.openid.appauth.AuthState authState = AuthStore.getAuthState(this);
        // The token is read on every call, so a refreshed token is sent.
        return createApi(getString(R.string.twitch_api_base_url), getString(R.string.client_id), authState.getAccessToken());
    }

    /**
     * Needs no service instance, since all three values are passed in.
     */
    public static APIInterface createApi(String apiUrl, String clientId, String token) {
        return APIClient.getClient(apiUrl, clientId, token).create(APIInterface.class);
    }

    /**
     * The reply is not used; only a failure is logged.
     */
    private void fetchChannel() {
        final Call<Channel> call = getApi().getChannel(BotService.getBot().getChannel());
        call.enqueue(new Callback<Channel>() {
            @Override
            public void onResponse(@NonNull Call<Channel> call, @NonNull Response<Channel> response) {
            }

            @Override
            public void onFailure(@NonNull Call<Channel> call, @NonNull Throwable t) {
                Log.e("data", getString(R.string.log_tag_exception) + "Error while fetching ChannelRequest Information!", t);
            }
        });
    }

    /**
     * Sends the new status and game for the bot's channel; success is not reported.
     */
    private void updateChannel(String status, String game) {
        final Call<Channel> call = getApi().updateChannel(BotService.getBot().getChannel(), new ChannelRequest(status, game));
        call.enqueue(new Callback<Channel>() {
            @Override
            public void onResponse(@NonNull Call<Channel> call, @NonNull Response<Channel> response) {
            }

            @Override
            public void onFailure(@NonNull Call<Channel> call, @NonNull Throwable t) {
                Log.e("data", getString(R.string.log_tag_exception) + "Error while Updating ChannelRequest Information!", t);
            }
        });
    }

    /**
     * A non-empty users array yields a UserInfo for its first entry. An unsuccessful reply or an
     * empty result yields a NameHolder with the searched name. A network failure posts nothing.
     */
    private void fetchUsers(String name) {
        final Call<UserResponse> call = getApi().getUsers(name);
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null
                        && response.body().users != null && response.body().users.length > 0) {
                    EventBus.getDefault().post(new UserInfo(response.body().users[0]));
                } else {
                    EventBus.getDefault().post(new NameHolder(name));
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                Log.e("data", getString(R.string.log_tag_exception) + "Error while Updating ChannelRequest Information!", t);
            }
        });
    }

    /**
     * Asks for a commercial of the given length on the bot's channel; the CommercialResponse is
     * not read.
     */
    private void startCommercial(int length) {
        final Call<CommercialResponse> call = getApi().startCommercial(BotService.getBot().getChannel(), length);
        call.enqueue(new Callback<CommercialResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommercialResponse> call, @NonNull Response<CommercialResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<CommercialResponse> call, @NonNull Throwable t) {
                Log.e("data", getString(R.string.log_tag_exception) + "Error while starting Commercial!", t);
            }
        });
    }

    /**
     * Each call is enqueued, so this returns before any reply arrives; Retrofit delivers the
     * callbacks on Android's main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // An unknown action falls through the switch with no effect.
            switch (action) {
                case "CHECK_CHANNEL":
                    String name = intent.getStringExtra("CHANNEL");
                    fetchUsers(name);
                    break;
                case "UPDATE_CHANNEL_INFORMATION":
                    String game = intent.getStringExtra("GAME");
                    String status = intent.getStringExtra("STATUS");
                    updateChannel(status, game);
                    break;
                case "START_COMMERCIAL":
                    // A missing LENGTH extra gives 0.
                    int length = intent.getIntExtra("LENGTH", 0);
                    startCommercial(length);
                    break;
                case "GET_CHANNEL_INFORMATION":
                    fetchChannel();
                    break;
            }
        }
    }
}
