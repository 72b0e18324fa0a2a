/*
 * Runs the bot app's main screen. On creation it binds views and shows a loader. It then wires the
 * drawer, the bottom bar and the pager, and initializes the shared bot from preferences if that
 * has not happened yet. Last, it checks authorization and battery optimization. The stored
 * AuthState decides what follows: an expired access token starts a refresh, and a missing or
 * unauthorized state logs out. The loader is hidden only once a valid token exists. Between
 * onStart and onStop the activity listens on the event bus, and a closed or failed IRC connection
 * restarts this screen.
 */
package com.fendevio.botstafa.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.auth.AuthorizationActivity;
import com.fendevio.botstafa.activities.battery.BatteryOptimizationActivity;
import com.fendevio.botstafa.activities.lists.BlacklistedExpressionsActivity;
import com.fendevio.botstafa.activities.lists.CommandsActivity;
import com.fendevio.botstafa.activities.lists.HighlightsActivity;
import com.fendevio.botstafa.activities.lists.TimedMessagesActivity;
import com.fendevio.botstafa.activities.lists.TimeoutsActivity;
import com.fendevio.botstafa.activities.shared.BaseActivity;
import com.fendevio.botstafa.fragments.HomeFragment;
import com.fendevio.botstafa.fragments.StatisticsFragment;
import com.fendevio.botstafa.fragments.UserNoticeFragment;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.CryptoUtils;
import com.fendevio.botstafa.util.EventBusUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Date;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.TokenResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kitteh.irc.client.library.event.connection.ClientConnectionClosedEvent;
import org.kitteh.irc.client.library.event.connection.ClientConnectionFailedEvent;

import auth.AuthStore;
import app.bot.core.pager.MainPagerAdapter;
import app.settings.BotPreferences;

/**
 * The fragment callbacks push a changed game or counter both to the shared bot and to the stored
 * preferences, so the value survives a restart of the bot.
 */
public class DashboardActivity extends BaseActivity implements HomeFragment.OnFragmentInteractionListener, StatisticsFragment.OnFragmentInteractionListener,
        UserNoticeFragment.OnFragmentInteractionListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Created in onCreate before any method that reads it, including checkBatteryOptimization,
     * applyPreferences and the fragment callbacks.
     */
    private BotPreferences preferences;

    /**
     * Refreshes the access token
     *
     * @param state authState
     */
    private void refreshToken(AuthState state) {

        // A separate service is built for each refresh and is disposed inside the callback once
        // the single response arrives.
        AuthorizationService service = new AuthorizationService(this);

        // The decrypted client secret is sent with HTTP Basic client authentication on the refresh
        // request.
        ClientSecretBasic clientAuth = new ClientSecretBasic(CryptoUtils.decrypt(CryptoUtils.getClientSecret()));

        service.performTokenRequest(state.createTokenRefreshRequest(), clientAuth, new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException exception) {
                // The service serves this one request; disposing it releases its browser connection.
                service.dispose();
                // The stored state is updated from the response or the error before branching, so
                // both outcomes reach the auth store.
                AuthStore.updateAuthStateFromResponse(DashboardActivity.this, tokenResponse, exception);
                if (tokenResponse != null) {
                    hideLoader();
                } else {
                    // On failure the loader stays up here, and the authorization screen is opened
                    // on top of this one.
                    Log.e("data", "com.fendevio.botstafa - Failed to fetch Token", exception);
                    Intent authIntent = new Intent(DashboardActivity.this, AuthorizationActivity.class);
                    startActivity(authIntent);
                }
            }
        });
    }

    /**
     * Validates authorisation
     */
    private void checkAuthorization() {
        AuthState state = AuthStore.getAuthState(this);
        if (state == null) {
            logout();
        } else if (state.isAuthorized()) {
            // A missing expiration time becomes 1 ms after the epoch. Any real current time, such
            // as 1,700,000,000,000 ms, is greater than that, so the token is treated as expired
            // and refreshed.
            long sessionExpirationTime = (state.getAccessTokenExpirationTime() != null) ? state.getAccessTokenExpirationTime() : 1;
            Date now = new Date();

            // Both values are epoch milliseconds, and a token whose expiry equals the current time
            // still counts as valid.
            if (now.getTime() > sessionExpirationTime) {
                refreshToken(state);
            } else {
                hideLoader();
            }
        } else {
            logout();
        }
    }

    private void checkBatteryOptimization() {
        // Once the user has chosen to skip, the optimization screen is never offered again.
        if (preferences.isBatteryOptimizationSkipped()) {
            return;
        }
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The prompt opens only while the system still optimizes this package. A null PowerManager
        // skips the check.
        if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            startActivity(new Intent(this, BatteryOptimizationActivity.class));
        }
    }

    private void applyPreferences() {
        // Called only right after the bot's first initialization in onCreate, so settings are
        // copied into the bot once per initialization.
        BotService.getBot().updateFromPreferences(preferences);
    }

    /**
     * Sets bottom menu actions
     */
    private void setupBottomNavigation() {
        // Menu items map to pager pages home 0, chat 1, events 2 and statistics 3, and
        // onPageSelected relies on the same order in reverse. Returning true for every item lets
        // the tapped item show as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_home:
                    pager.setCurrentItem(0);
                    break;
                case R.id.action_chat:
                    pager.setCurrentItem(1);
                    break;
                case R.id.action_events:
                    pager.setCurrentItem(2);
                    break;
                case R.id.action_statistics:
                    pager.setCurrentItem(3);
                    break;
            }
            return true;
        });
    }

    /**
     * Sets click listeners for items in dashboard
     */
    private void setupNavigationDrawer() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // The dashboard item only closes the drawer. An unknown id returns before
                // closeDrawers, so the drawer stays open.
                switch (menuItem.getItemId()) {
                    case R.id.nav_dashboard:
                        break;
                    case R.id.nav_commands:
                        startActivity(new Intent(DashboardActivity.this, CommandsActivity.class));
                        break;
                    case R.id.nav_timeouts:
                        startActivity(new Intent(DashboardActivity.this, TimeoutsActivity.class));
                        break;
                    case R.id.nav_timedMessages:
                        startActivity(new Intent(DashboardActivity.this, TimedMessagesActivity.class));
                        break;
                    case R.id.nav_blacklist:
                        startActivity(new Intent(DashboardActivity.this, BlacklistedExpressionsActivity.class));
                        break;
                    case R.id.nav_highlights:
                        startActivity(new Intent(DashboardActivity.this, HighlightsActivity.class));
                        break;
                    case R.id.nav_logout:
                        logout();
                        break;
                    case R.id.nav_settings:
                        startActivity(new Intent(DashboardActivity.this, SettingsActivity.class));
                        break;
                    default:
                        return true;
                }

                drawer.closeDrawers();
                return true;
            }
        });
    }

    /**
     * A running bot is stopped before the credentials are dropped. This activity is not finished,
     * so it stays below the authorization screen.
     */
    private void logout() {
        if (BotService.getBot().isRunning()) {
            stopBot();
        }
        // Overwriting the store with an empty AuthState leaves it unauthorized, so the next
        // checkAuthorization also ends in logout.
        AuthStore.saveAuthState(this, new AuthState());
        startActivity(new Intent(this, AuthorizationActivity.class));
    }

    private void stopBot() {
        stopService(new Intent(this, BotService.class));
    }

    @Override
    public void onGameChanged(String newGame) {
        BotService.getBot().setGame(newGame);
        preferences.setGame(newGame);
    }

    @Override
    public void onCounterChanged(int newCounter) {
        BotService.getBot().setCounter(newCounter);
        preferences.setCounter(newCounter);
    }

    /**
     * Hides the three main views as a group, and showContent restores the same three.
     */
    @Override
    protected void hideContent() {
        navigationView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
    }

    @Override
    protected void showContent() {
        navigationView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
    }

    /**
     * Back is swallowed, so this screen cannot be closed with the back key.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * POSTING runs the handler on whatever thread posted the connection event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Keep
    public void onClientConnectionClosedEvent(ClientConnectionClosedEvent event) {
        // Unregistering before finish stops this instance from getting more events. The new
        // instance registers itself in its own onStart.
        EventBusUtils.unregister(this);
        finish();
        startActivity(new Intent(this, DashboardActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Keep
    public void onClientConnectionFailedEvent(ClientConnectionFailedEvent event) {
        EventBusUtils.unregister(this);
        finish();
        // The flag is read in onCreate and makes the new instance show the connection-interrupted
        // message.
        startActivity(new Intent(this, DashboardActivity.class).putExtra("IS_REFRESHING", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the loader or any bound field is used. The loader stays up
        // until checkAuthorization resolves.
        initViews();
        showLoader();

        // With readAgain false, the defaults from pref_main are applied only if they were never
        // applied before, so user-changed values are kept.
        PreferenceManager.setDefaultValues(this, R.xml.pref_main, false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        preferences = new BotPreferences(this);
        setupNavigationDrawer();
        setupBottomNavigation();

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //do nothing
            }

            @Override
            public void onPageSelected(int i) {
                // The bottom menu item index equals the page index, which keeps the bar in step
                // when the user swipes.
                bottomNavigationView.getMenu().getItem(i).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //do nothing
            }
        });

        // The bot lives beyond this activity, so it is initialized only once, and stored
        // preferences are applied only on that first initialization.
        if (!BotService.getBot().isInitialized()) {
            BotService.getBot().initialize(getApplication());
            applyPreferences();
        }

        final Button connectBtn = findViewById(R.id.connectBtn);
        // The connect button appears only while the bot is stopped and opens the connection
        // screen.
        if (!BotService.getBot().isRunning()) {
            connectBtn.setVisibility(View.VISIBLE);
            connectBtn.setOnClickListener(view -> startActivity(new Intent(
                    DashboardActivity.this, ConnectionActivity.class)));

        } else {
            connectBtn.setVisibility(View.GONE);
        }

        checkAuthorization();

        if (getIntent().getBooleanExtra("IS_REFRESHING", false)) {
            showLongMessage(getString(R.string.error_connection_interrupted));
            // Removing the extra keeps the message from showing again if this instance is
            // recreated with the same intent.
            getIntent().removeExtra("IS_REFRESHING");
        }
        checkBatteryOptimization();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The disconnect menu is inflated only while the bot runs. Returning true still shows the
        // empty menu.
        if (BotService.getBot().isRunning()) {
            getMenuInflater().inflate(R.menu.dashboard_connected, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer: it opens the drawer when closed and closes
                // it otherwise.
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                    return true;
                }
                drawer.closeDrawer(GravityCompat.START);
                return true;

            case R.id.action_disconnect:
                stopBot();
                // Recreating the activity reruns onCreate and onCreateOptionsMenu, so the connect
                // button and menu reflect the stopped service.
                recreate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so a hidden dashboard does not
        // restart itself.
        EventBusUtils.register(this);
    }

    @Override
    protected void onStop() {
        EventBusUtils.unregister(this);
        super.onStop();
    }
}
