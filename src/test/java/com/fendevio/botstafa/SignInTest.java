/*
 * Runs the AppAuth sign-in flow entirely inside Robolectric. A fake browser is installed so
 * AppAuth has something to open. Opening the dashboard with no stored state starts
 * AuthorizationActivity. signInAs then walks the request through AuthorizationManagementActivity,
 * the authorize helper that answers the page, and RedirectUriReceiverActivity, handing each result
 * back by hand. The saved state is read back from BotPreferences as JSON, and the tests cover
 * sign-in and log-out, a refused sign-in followed by a retry, and an expired token that is
 * refreshed once and then fails to refresh.
 */
package com.fendevio.botstafa;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.activities.auth.AuthorizationActivity;
import com.google.android.material.navigation.NavigationView;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.RedirectUriReceiverActivity;
import net.openid.appauth.TokenResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import app.settings.BotPreferences;
import auth.AuthStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends TwitchTestCase {

    /** A browser for AppAuth to open the sign-in page in. */
    private void installBrowser() {
        // The package name and class are invented. The package also gets a version name and a
        // signature, because a browser is looked up through its installed package details.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.versionName = "1";
        info.signatures = new Signature[]{new Signature("01")};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(browser);
        // A view intent filter for browsable http and https links is what lets this activity be
        // found as a browser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    private AuthorizationActivity openSignIn() {
        installBrowser();
        // With no stored sign-in, the dashboard starts the sign-in screen, which next then builds.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        return next(AuthorizationActivity.class);
    }

    /** Taps sign-in; the page approves as the login, and AppAuth's activities hand the redirect back. */
    private void signInAs(AuthorizationActivity screen, String login) throws Exception {
        screen.findViewById(R.id.signInBtn).performClick();
        // The sign-in button starts AppAuth's management activity for a result, and its intent
        // carries the authorization request.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<AuthorizationManagementActivity> manager =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request.intent).setup();
        // The first activity the management activity starts is the browser, whose data is the
        // authorization page.
        Uri page = shadowOf(manager.get()).getNextStartedActivity().getData();
        assertTrue(page.toString().startsWith(AUTHORIZE));
        // The login query parameter tells authorize which user to approve. It answers with the
        // redirect URI the browser would have followed.
        Uri redirect = authorize(page.buildUpon().appendQueryParameter("login", login).build());
        RedirectUriReceiverActivity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, redirect)).create().get();
        // Pausing, delivering the redirect as a new intent and resuming mirrors the management
        // activity being brought back from the browser; only then does it set its result.
        manager.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        shadowOf(screen).receiveResult(request.intent, shadowOf(manager.get()).getResultCode(),
                shadowOf(manager.get()).getResultIntent());
    }

    private AuthState stored() throws Exception {
        // Reads the saved JSON anew on each call, so it reflects whatever was stored last.
        return AuthState.jsonDeserialize(new BotPreferences(app).getAuthState());
    }

    @Test
    public void signInStoresTheUserAndLogOutShowsSignInAgain() throws Exception {
        AuthorizationActivity screen = openSignIn();
        signInAs(screen, "viewer");
        waitFor("the dashboard", screen::isFinishing);
        BotPreferences prefs = new BotPreferences(app);
        assertTrue(stored().isAuthorized());
        assertEquals(TOKEN, AuthorizationServiceConfiguration.fromJson(prefs.getAuthConfig()).tokenEndpoint.toString());
        assertEquals("viewer", prefs.getUserInfo());

        DashboardActivity dashboard = next(DashboardActivity.class);
        // Once the user is signed in, opening the dashboard starts no sign-in screen.
        assertNull(started(AuthorizationActivity.class));
        assertTrue(texts(dashboard).contains(app.getString(R.string.action_connect)));

        ((NavigationView) dashboard.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertFalse(stored().isAuthorized());
        assertTrue(texts(next(AuthorizationActivity.class)).contains(app.getString(R.string.action_sign_in)));
    }

    @Test
    public void refusedSignInSaysSoAndCanBeRetried() throws Exception {
        AuthorizationActivity screen = openSignIn();
        signInAs(screen, "nobody");
        // Idling lets the error reach the screen before its texts are read.
        idle();
        assertTrue(texts(screen).contains(app.getString(R.string.error_authorization)));
        assertFalse(stored().isAuthorized());
        // The button is visible again, so the same screen is reused for the second attempt below.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.signInBtn).getVisibility());

        signInAs(screen, "streamer");
        waitFor("the dashboard", screen::isFinishing);
        assertEquals("streamer", new BotPreferences(app).getUserInfo());
    }

    /** Stores the state with its access token expired and the given refresh token. */
    private void expire(AuthState state, String refreshToken) {
        // The response is built on the state's own refresh request and keeps the current access
        // token. Its expiry, 1 ms after the epoch, lies in the past, so the state counts as
        // expired.
        state.update(new TokenResponse.Builder(state.createTokenRefreshRequest()).setTokenType("bearer")
                .setAccessToken(state.getAccessToken()).setAccessTokenExpirationTime(1L)
                .setRefreshToken(refreshToken).build(), null);
        AuthStore.saveAuthState(app, state);
    }

    @Test
    public void expiredTokenIsRefreshedAndAFailedRefreshShowsSignIn() throws Exception {
        AuthState state = signIn("streamer");
        String expired = state.getAccessToken();
        expire(state, state.getRefreshToken());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The bottom navigation becoming visible is taken as the sign that the refresh has
        // finished.
        waitFor("the refresh", () -> dashboard.findViewById(R.id.bottomNavigationView).getVisibility() == View.VISIBLE);
        assertNotEquals(expired, stored().getAccessToken());
        // The refreshed token's expiry lies in the future.
        assertTrue(stored().getAccessTokenExpirationTime() > System.currentTimeMillis());
        assertNull(started(AuthorizationActivity.class));

        // A refresh token of revoked makes the refresh fail, so the next dashboard must send the
        // user to sign-in.
        expire(stored(), "revoked");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor("the sign-in screen", () -> started(AuthorizationActivity.class) != null);
    }
}
