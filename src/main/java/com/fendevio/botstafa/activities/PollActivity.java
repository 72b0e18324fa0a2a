/*
 * Manages a poll on the shared bot: a question field, a stored list of options, and a toggle that
 * starts or stops polling. Options live in PollOptionViewModel, whose LiveData feeds the
 * PollAdapter and the empty view. Adding and editing go through PollOptionEditorActivity, and its
 * results become an insert, update or delete. The toggle is enabled only while the bot runs and at
 * least one option exists. The question is saved to preferences when a poll starts and again on
 * stop.
 */
package com.fendevio.botstafa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.editors.PollOptionEditorActivity;
import com.fendevio.botstafa.activities.shared.BackToDashboardActivity;
import com.fendevio.botstafa.activities.shared.BaseActivity;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.ItemClickSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import com.fendevio.botstafa.adapter.PollAdapter;
import app.model.PollOption;
import app.settings.BotPreferences;
import app.viewmodel.PollOptionViewModel;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PollActivity extends BackToDashboardActivity {

    @BindView(R.id.addBtn)
    FloatingActionButton addOptionButton;
    @BindView(R.id.pollList)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;

    private PollOptionViewModel viewModel;
    private BotPreferences preferences;
    /**
     * Holds the last question: loaded from preferences, set when a poll starts, and cleared by
     * resetPoll. onStop persists it when the question field cannot be found.
     */
    private String question;

    private void startPoll() {
        BotService.getBot().startPolling(question, this);
        // Hiding the add button keeps the option list fixed while votes are counted. stopPoll
        // shows it again once the results open.
        onBeforeMessage();
    }

    /**
     * The observer fires once, which LiveData does on subscribe when a value exists. It then removes
     * itself, so later option changes do not reopen the results screen. The results are the bot's
     * own options, which hold the counted voters; the options read from the database hold none.
     */
    private void stopPoll() {
        showLoader();
        BotService.getBot().stopPolling(this);

        final Intent intent = new Intent(this, PollResultsActivity.class);
        Observer<List<PollOption>> observer = new Observer<List<PollOption>>() {
            @Override
            public void onChanged(List<PollOption> options) {
                intent.putParcelableArrayListExtra("POLL_RESULT", new ArrayList<>(BotService.getBot().getPollOptions()));
                startActivity(intent);
                viewModel.getItems().removeObserver(this);
                hideLoader();
                showAddButton();
            }
        };
        viewModel.getItems().observe(this, observer);
    }

    @Override
    protected void onBeforeMessage() {
        addOptionButton.setVisibility(View.GONE);
    }

    @Override
    protected void hideContent() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_poll);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_poll));
    }

    @Override
    protected void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the add button that onBeforeMessage hid when the poll started.
     */
    protected void showAddButton() {
        addOptionButton.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        showContent();
    }

    /**
     * The adapter is cleared at once instead of waiting for LiveData. Stored preferences are not
     * touched here, but onStop later saves the now-empty field.
     */
    public void resetPoll() {
        question = "";
        TextInputLayout questionTIL = findViewById(R.id.questionTIL);
        Objects.requireNonNull(questionTIL.getEditText()).setText("");
        // A Completable does nothing until subscribed, so subscribe() is what runs the delete.
        viewModel.deleteAll().subscribe();
        PollAdapter adapter = (PollAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView() {
        hideContent();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted editor results are handled, and data is read assuming the editor set
        // PARCELABLE_ENTITY.
        if (resultCode == RESULT_OK) {
            PollOption option = data.getParcelableExtra("PARCELABLE_ENTITY");
            try {
                // RESULT_FIRST_USER (1) is the request code for a new option. Any other code, in
                // practice RESULT_FIRST_USER + 1 from an item tap, means the option is edited or
                // deleted.
                if (requestCode == RESULT_FIRST_USER) {
                    viewModel.insertAndGetId(option)
                            .subscribe(new SingleObserver<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    //do nothing
                                }

                                @Override
                                public void onSuccess(Long s) {
                                    //do nothing
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any insert failure is reported as a duplicate.
                                    showLongMessage(getString(R.string.error_duplicate));
                                }
                            });

                } else {
                    CompletableObserver observer;
                    Completable completable;

                    // The editor marks a delete with DELETING_ENTITY. Without that extra the
                    // option is updated.
                    boolean deleting = data.getBooleanExtra("DELETING_ENTITY", false);
                    if (deleting) {
                        observer = new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                //do nothing
                            }

                            @Override
                            public void onComplete() {
                                //do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLongMessage(getString(R.string.error_standard));
                            }
                        };
                        completable = viewModel.delete(option);

                    } else {
                        observer = new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                //do nothing
                            }

                            @Override
                            public void onComplete() {
                                //do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLongMessage(getString(R.string.error_duplicate));
                            }
                        };
                        completable = viewModel.update(option);
                    }
                    // Subscribing starts the delete or update, and the list observer then redraws
                    // the changed options.
                    completable.subscribe(observer);
                }

            } catch (Exception e) {
                // A synchronous failure while starting the database work shows the standard error
                // with the default length.
                showMessage(getString(R.string.error_standard), BaseActivity.DEFAULT_MESSAGE_LENGTH);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        preferences = new BotPreferences(this);

        // New options open the editor with RESULT_FIRST_USER, which onActivityResult treats as an
        // insert.
        addOptionButton.setOnClickListener((View view) -> startActivityForResult(new Intent(PollActivity.this, PollOptionEditorActivity.class), RESULT_FIRST_USER));

        final PollAdapter adapter = new PollAdapter(this, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        final ToggleButton pollToggleBtn = findViewById(R.id.pollToggleBtn);

        viewModel = new ViewModelProvider(this).get(PollOptionViewModel.class);
        // An empty or null list shows the empty view and disables the toggle. A non-empty list
        // enables the toggle only while the bot runs.
        viewModel.getItems().observe(this, options -> {
            if (options == null || options.size() == 0) {
                showEmptyView();
                pollToggleBtn.setEnabled(false);
            } else {
                if (BotService.getBot().isRunning()) {
                    pollToggleBtn.setEnabled(true);
                }
                hideEmptyView();
                adapter.setItems(options);
            }
        });

        // A tap opens the editor in edit mode with the tapped option. Its request code
        // RESULT_FIRST_USER + 1 routes the result to update or delete.
        ItemClickSupport.of(recyclerView).setOnItemClickListener((recyclerView, position, view) -> {
            Intent intent = new Intent(PollActivity.this, PollOptionEditorActivity.class);
            intent.putExtra("EDITING_ENTITY", true);
            intent.putExtra("PARCELABLE_ENTITY",
                    adapter.getItem(position));
            startActivityForResult(intent, RESULT_FIRST_USER + 1);

        });

        TextInputLayout questionTIL = findViewById(R.id.questionTIL);
        // A null stored question leaves the field as it was inflated.
        question = preferences.getPollQuestion();
        if (question != null) {
            Objects.requireNonNull(questionTIL.getEditText()).setText(question);
        }

        if (!BotService.getBot().isRunning()) {
            pollToggleBtn.setEnabled(false);
        } else {
            // The restored checked state is set before the listener is attached, so mirroring a
            // running poll neither starts nor stops one.
            pollToggleBtn.setChecked(BotService.getBot().isPolling());
        }
        pollToggleBtn.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {

            // Toggle changes while the bot is stopped do nothing.
            if (BotService.getBot().isRunning()) {
                questionTIL.setErrorEnabled(false);

                // This local copy shadows the field. The field changes only when a poll starts.
                String question = Objects.requireNonNull(questionTIL.getEditText()).getText().toString();
                // Starting and stopping both require a non-empty question. An empty one shows the
                // field error and turns the toggle back, without calling this listener again.
                if (question.isEmpty()) {
                    questionTIL.setError(getString(R.string.error_field_empty));
                    questionTIL.setErrorEnabled(true);
                    buttonView.setChecked(!isChecked);
                } else {
                    if (isChecked) {
                        this.question = question;
                        preferences.setPollQuestion(question);
                        startPoll();
                    } else {
                        // Stopping does not change the stored question.
                        stopPoll();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (BotService.getBot().isRunning()) {
            // The menu shows the connected or disconnected variant according to the bot state when
            // it is created.
            getMenuInflater().inflate(R.menu.resetable_connected, menu);
        } else {
            getMenuInflater().inflate(R.menu.resetable_not_connected, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_reset:
                // Reset is ignored while a poll runs, so options are not deleted mid-vote.
                if (!BotService.getBot().isPolling()) resetPoll();
                return true;

            case R.id.action_disconnect:
                stopBotService();
                // After the service is stopped, the dashboard is opened to show the disconnected
                // state.
                startActivity(new Intent(this, DashboardActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field text is persisted when the view exists. Otherwise the in-memory question is
        // saved.
        TextInputLayout questionTIL = findViewById(R.id.questionTIL);
        if (questionTIL != null) {
            String question = Objects.requireNonNull(questionTIL.getEditText()).getText().toString();
            preferences.setPollQuestion(question);

        } else {
            preferences.setPollQuestion(question);
        }
    }
}
