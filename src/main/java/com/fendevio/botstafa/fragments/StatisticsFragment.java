/*
 * Shows bot statistics in a TabHost with an all-time tab and, while the bot is running, a session
 * tab. A ViewModel's LiveData of stored sessions feeds sumStats, which rebuilds the stored total
 * in accumulatedStats and redraws the all-time table. refreshStats runs on every start and on the
 * refresh button. It copies that total, merges in the bot's live session counters when the bot
 * runs, and redraws the tables. Each table is rebuilt from rows made by buildRows and inflated by
 * fillTable, so every draw needs the fragment's view to exist.
 */
package com.fendevio.botstafa.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.TimeUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.model.SessionStats;
import app.viewmodel.StatisticsViewModel;

import java.util.List;
import java.util.Locale;

public class StatisticsFragment extends Fragment {
    /**
     * Not private because the binding class assigns these fields directly after inflation.
     */
    @BindView(R.id.loader_progressBar) protected ProgressBar progressBar;
    @BindView(R.id.tabhost) TabHost tabHost;

    private Observer<List<SessionStats>> statsObserver;
    private StatisticsViewModel statsViewModel;
    /**
     * Total of the stored sessions from the latest emission. refreshStats works on a copy, so
     * merging the live session never changes this value.
     */
    private SessionStats accumulatedStats;


    /**
     * Reverses showLoading: the tabs become visible and the progress bar is removed from layout.
     */
    private void showContent() {
        tabHost.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Label and value text for one inflated table row.
     */
    private static class StatisticsRow {
        String label, value;
        StatisticsRow(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    /**
     * Loading is shown, then content, on the same call. updateSessionStats is called before the
     * live stats are read so the merged figures are current. Example: stored received 8 and live
     * received 2 show 10 in the all-time table, while accumulatedStats stays at 8. The session
     * table is redrawn only while the bot runs.
     */
    private void refreshStats() {
        showLoading();
        SessionStats sessionStats = new SessionStats(accumulatedStats);
        if(BotService.getBot().isRunning()) {
            BotService.getBot().updateSessionStats();
            sessionStats.merge(BotService.getBot().getSessionStats());
            showSessionStats();
        }
        showAllTimeStats(sessionStats);
        showContent();
    }

    private void showLoading() {
        tabHost.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showSessionStats() {
        // Draws from a copy of the bot's live stats, without the stored totals.
        SessionStats stats = new SessionStats(BotService.getBot().getSessionStats());
        StatisticsRow[] rows = buildRows(stats);
        // requireView throws if the fragment's view is gone.
        TableLayout tableLayout = requireView().findViewById(R.id.sessionStatsTable);
        fillTable(rows, tableLayout);
    }

    /**
     * Observer callback. It starts from an empty sum each time so repeated emissions don't double
     * count. For example, stored sessions with received 3 and 5 give 8. A null list leaves an
     * empty sum and the table is not redrawn.
     */
    private void sumStats(List<SessionStats> list) {
        accumulatedStats = new SessionStats();
        if(list==null) return;

        for(SessionStats stats:list) {
            accumulatedStats.merge(stats);
        }
        // The all-time table here holds stored sessions only. The live session is added back only
        // by the next refreshStats.
        showAllTimeStats(accumulatedStats);

    }

    /**
     * Clearing first makes each redraw replace the rows instead of appending. An empty array
     * leaves the table empty.
     */
    private void fillTable(StatisticsRow[] rows, TableLayout tableLayout) {
        tableLayout.removeAllViews();
        for(StatisticsRow row: rows) {
            TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.stats_table_row, null);
            TextView labelTxtView = tableRow.findViewById(R.id.label_txt);
            TextView valueTxtView = tableRow.findViewById(R.id.value_txt);
            labelTxtView.setText(row.label);
            valueTxtView.setText(row.value);
            tableLayout.addView(tableRow);
        }
    }

    /**
     * Returns no rows when the fragment has no activity, so fillTable then just clears the table.
     * Otherwise it builds eleven rows in a fixed order: the duration is formatted by TimeUtils,
     * and each count is formatted in the default locale.
     */
    private StatisticsRow[] buildRows(SessionStats stats) {
        Activity a = getActivity();
        if(a==null) return new StatisticsRow[]{};
        return new StatisticsRow[] {
                new StatisticsRow(a.getString(R.string.statistics_upTime),
                        TimeUtils.formatDuration(stats.durationMs)),
                new StatisticsRow(a.getString(R.string.statistics_received),
                        String.format(Locale.getDefault(),"%d", stats.received)),
                new StatisticsRow(a.getString(R.string.statistics_sent),
                        String.format(Locale.getDefault(),"%d", stats.sent)),
                new StatisticsRow(a.getString(R.string.statistics_timeouts),
                        String.format(Locale.getDefault(),"%d", stats.timeouts)),
                new StatisticsRow(a.getString(R.string.statistics_commands),
                        String.format(Locale.getDefault(),"%d", stats.commandReplies)),
                new StatisticsRow(a.getString(R.string.statistics_links),
                        String.format(Locale.getDefault(),"%d", stats.links)),
                new StatisticsRow(a.getString(R.string.statistics_caps),
                        String.format(Locale.getDefault(),"%d", stats.caps)),
                new StatisticsRow(a.getString(R.string.statistics_blacklist),
                        String.format(Locale.getDefault(),"%d", stats.blacklistTriggered)),
                new StatisticsRow(a.getString(R.string.statistics_polls),
                        String.format(Locale.getDefault(),"%d", stats.pollVotes)),
                new StatisticsRow(a.getString(R.string.statistics_giveaway),
                        String.format(Locale.getDefault(),"%d", stats.giveawayEntries)),
                new StatisticsRow(a.getString(R.string.statistics_highlights),
                        String.format(Locale.getDefault(),"%d", stats.highlightsCount)),
        };
    }

    /**
     * Used both for stored-only totals from sumStats and for stored-plus-live totals from
     * refreshStats.
     */
    private void showAllTimeStats(SessionStats stats) {
        StatisticsRow[] rows = buildRows(stats);
        TableLayout tableLayout = requireView().findViewById(R.id.alltimeStatsTable);
        fillTable(rows, tableLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, or attaching fails with a
        // RuntimeException.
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

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics, container, false);
        // Binding must happen before tabHost is used below.
        ButterKnife.bind(this, v);
        // A TabHost found in a layout must be set up before tabs are added.
        tabHost.setup();
        FloatingActionButton refreshBtn = v.findViewById(R.id.refreshBtn);
        // The button does nothing unless the bot is running, and it is only made visible when the
        // bot runs at view creation.
        refreshBtn.setOnClickListener(c -> {
            if(BotService.getBot().isRunning()) refreshStats();
        });
        // Scoped to this fragment, so the same ViewModel outlives view recreation.
        statsViewModel = new ViewModelProvider(this).get(StatisticsViewModel.class);

        statsObserver = this::sumStats;
        // Tied to the view's lifecycle, so sumStats only runs while the view exists and is
        // started.
        statsViewModel.getItems().observe(getViewLifecycleOwner(),statsObserver);

        // The session tab is decided once per view. If the bot starts later, the tab appears only
        // after the view is recreated.
        if(BotService.getBot().isRunning()) {
            refreshBtn.setVisibility(View.VISIBLE);
            TabHost.TabSpec tab1Spec = tabHost.newTabSpec("sessionTab");
            tab1Spec.setContent(R.id.sessionLL);
            tab1Spec.setIndicator(getActivity().getResources().getString(R.string.statistics_tab_session));
            tabHost.addTab(tab1Spec);
        }

        // Always added, so at least this tab exists. It comes second when the session tab is
        // present.
        TabHost.TabSpec tab2Spec = tabHost.newTabSpec("alltimeTab");
        tab2Spec.setContent(R.id.alltimeLL);
        tab2Spec.setIndicator(getActivity().getResources().getString(R.string.statistics_tab_alltime));
        tabHost.addTab(tab2Spec);

        return v;
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView ();
        // Drops the observers tied to the view lifecycle owner.
        statsViewModel.getItems().removeObservers(getViewLifecycleOwner());

    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws both tables each time the fragment starts, whether the bot is running or not.
        refreshStats();

    }

    /**
     * Marker with no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }
}
