/*
 * Keeps OAuth state for the app: an AppAuth AuthState and its service configuration are cached in
 * static fields and persisted as JSON through one lazily created BotPreferences. Getters read from
 * preferences only on first use and then cache the result. Savers replace the cache and write
 * through. The update methods change the cached AuthState in place and then write it back. All
 * state is static and unsynchronized, so every caller shares one copy.
 */
package auth;

import android.content.Context;
import android.util.Log;

import app.settings.BotPreferences;

import com.fendevio.botstafa.util.RandomStringGenerator;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

public class AuthStore {

    /**
     * Null until the first read or save, and still null after a read that finds nothing or fails
     * to parse, so the next getAuthState tries preferences again.
     */
    private static AuthState authState;
    private static AuthorizationServiceConfiguration serviceConfig;

    private static String clientId;
    private static String redirectUri;

    /**
     * Built from whichever context first reaches a member that needs it; contexts passed later are
     * ignored.
     */
    private static BotPreferences prefs;

    public static String getClientId() {
        // Made on the first call and kept only in memory, so calls within one process get the same
        // string but a new process gets a different one.
        if (AuthStore.clientId == null) {
            AuthStore.clientId = new RandomStringGenerator(32).generate();
        }
        return AuthStore.clientId;
    }

    public static String getRedirectUri() {
        // Same lazy, per-process rule as getClientId.
        if (AuthStore.redirectUri == null) {
            AuthStore.redirectUri = new RandomStringGenerator(93).generate();
        }
        return AuthStore.redirectUri;
    }

    public static AuthState getAuthState(final Context context) {
        // Returns null when preferences hold no state or its JSON cannot be parsed.
        if (authState == null) {
            authState = readAuthState(context);
        }
        return authState;
    }

    public static void saveAuthState(final Context context, AuthState state) {
        authState = state;
        writeAuthState(context, state);
    }

    public static void updateAuthState(final Context context,
                                       AuthorizationResponse authResponse,
                                       AuthorizationException authException) {
        // Needs a state that was stored or saved before, since getAuthState returns null
        // otherwise; the cached object is changed in place, so references already handed out see
        // the update.
        AuthState current = getAuthState(context);
        current.update(authResponse, authException);
        writeAuthState(context, current);
    }

    public static void updateAuthStateFromResponse(final Context context, TokenResponse authResponse,
                                                   AuthorizationException authException) {
        AuthState current = getAuthState(context);
        // Same flow as updateAuthState, but it folds in a token response instead of an
        // authorization response.
        current.update(authResponse, authException);
        writeAuthState(context, current);
    }

    public static void initAuthState(Context context, AuthorizationServiceConfiguration config) {
        AuthState state = new AuthState(config);
        // Only writes to preferences; the cached authState is left alone, so getAuthState returns
        // this state only if nothing was cached before.
        writeAuthState(context, state);
    }

    public static AuthorizationServiceConfiguration getServiceConfig(final Context context) {
        // Returns null when no configuration is stored or it fails to parse.
        if (serviceConfig == null) {
            serviceConfig = readServiceConfig(context);
        }

        return serviceConfig;
    }

    public static void saveServiceConfig(final Context context, AuthorizationServiceConfiguration config) {
        serviceConfig = config;
        writeServiceConfig(context, config);
    }

    public static String getUsername(final Context context) {
        // Shares the one BotPreferences instance with the auth-state methods.
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        return prefs.getUserInfo();
    }

    public static void saveUsername(final Context context, String username) {
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        prefs.setUserInfo(username);
    }

    private static AuthState readAuthState(Context context) {
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        String stateJson = prefs.getAuthState();
        if (stateJson == null) {
            return null;
        }

        try {
            // A parse failure is logged and turned into null rather than thrown.
            return AuthState.jsonDeserialize(stateJson);
        } catch (JSONException jsonException) {
            Log.e("data", "com.example.botstafa - Failed to deserialize AuthState", jsonException);
            return null;
        }
    }

    private static void writeAuthState(Context context, AuthState state) {
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        // The state must be non-null, because it is serialized without a check.
        prefs.setAuthState(state.jsonSerializeString());
    }

    private static AuthorizationServiceConfiguration readServiceConfig(Context context) {
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        String stateJson = prefs.getAuthConfig();
        if (stateJson == null) {
            return null;
        }

        try {
            AuthorizationServiceConfiguration res = AuthorizationServiceConfiguration.fromJson(stateJson);
            return res;
        } catch (JSONException jsonException) {
            Log.e("data", "com.example.botstafa - Failed to deserialize AuthState", jsonException);
            return null;
        }
    }

    private static void writeServiceConfig(Context context, AuthorizationServiceConfiguration config) {
        if (prefs == null) {
            prefs = new BotPreferences(context);
        }
        prefs.setAuthConfig(config.toJsonString());
    }
}
