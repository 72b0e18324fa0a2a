/*
 * Runs the OAuth authorization code flow with the AppAuth library against Twitch's identity
 * endpoints. A click on sign-in starts the browser request. onActivityResult receives the code,
 * requestToken trades it for tokens, and fetchUsername asks the users API for the account before
 * the dashboard opens. Each step writes to AuthStore as it goes: first the authorization response,
 * then the token result and the service configuration, and last the login. A failure at any step
 * hides the loader, shows the error message and leaves the button usable.
 */
package com.fendevio.botstafa.activities.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.shared.BaseActivity;
import com.fendevio.botstafa.rest.model.UserResponse;
import com.fendevio.botstafa.services.TwitchService;
import com.fendevio.botstafa.util.CryptoUtils;

import auth.AuthStore;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in through AppAuth: the authorization request in the browser, then the token
 * request. It stores the state, the service configuration and the signed-in user's login, under
 * which the bot joins chat, and opens the dashboard. A refused or failed sign-in says so and leaves
 * the sign-in button to try again.
 */
public class AuthorizationActivity extends BaseActivity {
    /**
     * Request code for the browser round trip started in authorize.
     */
    private static final int AUTHORIZATION_REQUEST = 1;
    /**
     * Received by AppAuth's RedirectUriReceiverActivity, which the manifest declares for this
     * scheme and host.
     */
    private static final String REDIRECT_URI = "com.fendevio.botstafa://oauth2redirect";

    private Button signInBtn;
    /**
     * Created in onCreate and disposed in onDestroy; every request in the flow goes through it.
     */
    private AuthorizationService authService;
    /**
     * Holds the authorize and token endpoints. It is saved to AuthStore only after a token
     * arrives.
     */
    private AuthorizationServiceConfiguration serviceConfig;

    /**
     * Opens the sign-in page. Chat needs the chat and moderation scopes, the channel API calls
     * the broadcast and commercial ones.
     */
    private void authorize() {
        // The loader hides the button until a result or an error brings it back.
        showLoader();
        // Response type CODE asks for an authorization code, which requestToken exchanges. The
        // redirect URI must be the one registered for this client id.
        AuthorizationRequest request = new AuthorizationRequest.Builder(serviceConfig,
                getString(R.string.client_id), ResponseTypeValues.CODE, Uri.parse(REDIRECT_URI))
                .setScopes("chat:read", "chat:edit", "channel:moderate",
                        "channel:manage:broadcast", "channel:edit:commercial")
                .build();
        // Opens the request in the browser. The outcome returns through onActivityResult.
        startActivityForResult(authService.getAuthorizationRequestIntent(request), AUTHORIZATION_REQUEST);
    }

    /**
     * Exchanges the authorization code for the tokens, with the client secret as the dashboard's
     * refresh sends it.
     */
    private void requestToken(AuthorizationResponse response) {
        // ClientSecretBasic sends the client id and secret as HTTP Basic credentials on the token
        // request.
        ClientSecretBasic clientAuth = new ClientSecretBasic(CryptoUtils.decrypt(CryptoUtils.getClientSecret()));

        authService.performTokenRequest(response.createTokenExchangeRequest(), clientAuth, new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException exception) {
                // Runs for success and failure alike, so the stored state also records a failed
                // exchange.
                AuthStore.updateAuthStateFromResponse(AuthorizationActivity.this, tokenResponse, exception);
                if (tokenResponse != null) {
                    AuthStore.saveServiceConfig(AuthorizationActivity.this, serviceConfig);
                    // The new access token authorizes the users request.
                    fetchUsername(tokenResponse.accessToken);
                } else {
                    Log.e("data", "com.fendevio.botstafa - Failed to fetch Token", exception);
                    showSignInError();
                }
            }
        });
    }

    /**
     * Without a login, the users API answers the token's own user.
     */
    private void fetchUsername(String accessToken) {
        TwitchService.createApi(getString(R.string.twitch_api_base_url), getString(R.string.client_id), accessToken)
                .getUsers(null).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                // All three checks guard the read of users[0]. An empty list counts as user not
                // found.
                if (response.isSuccessful() && response.body() != null && response.body().users.length > 0) {
                    // The login is stored before the dashboard starts, so it is in place when the
                    // dashboard reads it.
                    AuthStore.saveUsername(AuthorizationActivity.this, response.body().users[0].login);
                    // The dashboards below are cleared, and a new one checks the stored state.
                    startActivity(new Intent(AuthorizationActivity.this, DashboardActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // Removes the sign-in screen, so back does not return to it.
                    finish();
                } else {
                    Log.e("data", "Error while fetching User information: User not found!");
                    showSignInError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                // Network errors and unreadable responses end here with the same message as a
                // missing user.
                Log.e("data", "Error while fetching User information: Connection Failed!", t);
                showSignInError();
            }
        });
    }

    private void showSignInError() {
        // Brings the sign-in button back, so the user can start a fresh request.
        hideLoader();
        showLongMessage(getString(R.string.error_authorization));
    }

    @Override
    protected void hideContent() {
        signInBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_authorization);
        signInBtn = findViewById(R.id.signInBtn);
    }

    @Override
    protected void showContent() {
        signInBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused sign-in comes back with an exception and no response, a cancelled one
        // possibly with no data at all.
        AuthorizationResponse response = (data != null) ? AuthorizationResponse.fromIntent(data) : null;
        if (response == null) {
            Log.e("data", "com.fendevio.botstafa - Authorization failed",
                    (data != null) ? AuthorizationException.fromIntent(data) : null);
            showSignInError();
            return;
        }
        // Stores the code response before the exchange, so the state already holds it if the
        // exchange fails.
        AuthStore.updateAuthState(this, response, null);
        requestToken(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, because the click listener below needs the button.
        initViews();

        authService = new AuthorizationService(this);
        // The endpoints are given directly instead of discovered, so no network call is needed
        // before sign-in.
        serviceConfig = new AuthorizationServiceConfiguration(
                Uri.parse("https://id.twitch.tv/oauth2/authorize"),
                Uri.parse("https://id.twitch.tv/oauth2/token"));

        signInBtn.setOnClickListener(view -> authorize());
    }

    @Override
    protected void onDestroy() {
        // Releases what the AuthorizationService holds for the browser before the activity goes
        // away.
        authService.dispose();
        super.onDestroy();
    }
}
