/*
 * Edits one blacklisted chat expression and the timeout attached to it, and returns the entity to
 * the caller instead of saving it. Command triggers and poll vote keys are loaded into fields by
 * LiveData observers while the editor is open, and save refuses an expression that clashes with
 * either list. The timeout spinner is fed from the timeout repository. A timeout created in
 * TimeoutEditorActivity is inserted there and then selected. Save checks empty text, commands,
 * poll options and the selected timeout in that order, and stops at the first failure.
 */
package com.fendevio.botstafa.activities.editors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.lifecycle.LiveData;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.lists.BlacklistedExpressionsActivity;
import com.fendevio.botstafa.activities.shared.BaseEditorActivity;
import com.fendevio.botstafa.adapter.SpinnerAdapter;
import app.model.CustomCommand;
import app.model.PollOption;
import app.model.Timeout;
import app.model.BlacklistedExpression;
import com.fendevio.botstafa.dal.repository.CommandRepository;
import com.fendevio.botstafa.dal.repository.TimeoutRepository;
import com.fendevio.botstafa.dal.repository.PollOptionRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

/**
 * Creates or edits a BlacklistedExpression: expression holds the text, timeoutId the chosen
 * timeout's id and timeout the Timeout. The result goes back through the result intent.
 */
public class BlacklistedExpressionEditorActivity extends BaseEditorActivity {

    private BlacklistedExpression currentExpression;
    /**
     * Despite its name this is the timeout repository: it inserts new timeouts and supplies the
     * spinner's list.
     */
    private TimeoutRepository expressionRepository;
    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    private List<CustomCommand> commands;
    /**
     * Both lists are filled by observers in onCreate and stay null until the first delivery.
     */
    private List<PollOption> options;

    private boolean isInCommands(String expression) {
        // commands is null until the LiveData has loaded, and that case counts as no conflict.
        if (commands == null) {
            return false;
        }
        for (CustomCommand c : commands) {
            // The command's trigger is the first argument and the typed expression the second. The
            // loop stops at the first command that matches.
            if (ChatTextUtils.containsIgnoreCase(c.trigger, expression)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInPollOptions(String expression) {
        if (options == null) {
            return false;
        }
        for (PollOption po : options) {
            if (ChatTextUtils.containsIgnoreCase(po.voteKey, expression)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns RESULT_OK with the entity whenever currentExpression is set, and that includes a
     * delete, where DELETING_ENTITY tells the caller to remove it. RESULT_CANCELED is returned
     * only when no entity was ever assigned.
     */
    protected void finishWithResult(boolean isDeleting) {
        Intent resultIntent = new Intent(this, BlacklistedExpressionsActivity.class);
        if (isDeleting) {
            resultIntent.putExtra("DELETING_ENTITY", true);
        }

        int resultCode = Activity.RESULT_CANCELED;

        if (currentExpression != null) {
            resultCode = Activity.RESULT_OK;
            resultIntent.putExtra("PARCELABLE_ENTITY", currentExpression);
        }
        setResult(resultCode, resultIntent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_blacklisted_expression_editor);
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only request started here is the timeout request with code 21, so an OK result is
        // expected to carry a Timeout under PARCELABLE_ENTITY.
        if (resultCode == Activity.RESULT_OK) {
            Timeout defaultTimeout = data.getParcelableExtra("PARCELABLE_ENTITY");

            // store the new timeout, then select it in the spinner
            expressionRepository.insert(defaultTimeout).subscribe(new SingleObserver<Long>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Long aLong) {
                    // The Long from the insert becomes timeoutId and is compared with Timeout ids
                    // to select the spinner entry.
                    currentExpression.timeoutId = aLong;
                    List<Timeout> timeouts = spinnerAdapter.getItems();
                    if (timeouts == null) {
                        return;
                    }
                    // Selects the index whose id equals the new id. If the adapter's list does not
                    // yet include the inserted row, nothing is selected here, and the LiveData
                    // observer in onCreate selects it on its next update because timeoutId is
                    // already set.
                    IntStream.range(0, timeouts.size())
                            .filter(i -> currentExpression.timeoutId == timeouts.get(i).id)
                            .findAny()
                            .ifPresent(spinner::setSelection);
                }

                @Override
                public void onError(Throwable e) {
                    // Any insert failure is reported as a duplicate. timeoutId and the spinner
                    // selection are left as they were.
                    showLongMessage(getString(R.string.error_duplicate));
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button saveBtn = findViewById(R.id.saveBtn);
        Button deleteBtn = findViewById(R.id.deleteBtn);
        ImageButton addTimeoutBtn = findViewById(R.id.addTimeoutBtn);

        Intent intent = getIntent();
        TextInputLayout expressionTIL = findViewById(R.id.expressionTIL);

        expressionRepository = new TimeoutRepository(getApplication());
        // These observers only store the latest lists, so the checks on save use whatever has
        // arrived by then.
        new CommandRepository(getApplication()).getItems().observe(this, items -> commands = items);
        new PollOptionRepository(getApplication()).getItems().observe(this, items -> options = items);
        LiveData<List<Timeout>> expressionTimeouts = expressionRepository.getItems();

        spinner = findViewById(R.id.spinner);
        // The adapter starts with whatever value the LiveData holds at this moment, which may be
        // null. The observer below replaces it through setItems.
        spinnerAdapter = new SpinnerAdapter(this, expressionTimeouts.getValue());
        spinner.setAdapter(spinnerAdapter);

        // Each list update selects the timeout matching timeoutId again. currentExpression is
        // assigned further down, which works because LiveData only delivers once the activity is
        // started.
        expressionTimeouts.observe(this, timeouts -> {
            if (timeouts == null) {
                return;
            }
            spinnerAdapter.setItems(timeouts);
            // getValue returns the list that was just delivered, so the indexes match the
            // adapter's items.
            IntStream.range(0, Objects.requireNonNull(expressionTimeouts.getValue()).size())
                    .filter(i -> currentExpression.timeoutId == expressionTimeouts.getValue().get(i).id)
                    .findAny()
                    .ifPresent(spinner::setSelection);
        });

        addTimeoutBtn.setOnClickListener(v -> {
            Intent newTimeoutIntent = new Intent(this, TimeoutEditorActivity.class);
            newTimeoutIntent.putExtra("EDITING_ENTITY", false);
            // Request code 21 is the request whose OK result onActivityResult inserts as a new
            // timeout.
            startActivityForResult(newTimeoutIntent, 21);
        });

        if (!editing) {
            currentExpression = new BlacklistedExpression();
            setTitle(getString(R.string.title_create_blacklist));
            deleteBtn.setVisibility(View.GONE);
        } else {
            // Edit mode expects the entity under PARCELABLE_ENTITY. Its timeoutId drives the
            // spinner selection in the observer above.
            currentExpression = intent.getParcelableExtra("PARCELABLE_ENTITY");
            setTitle(getString(R.string.title_edit_blacklist));

            Objects.requireNonNull(expressionTIL.getEditText(), "Expression EditText must not be null.")
                    .setText(currentExpression.expression);

            deleteBtn.setOnClickListener(v -> finishWithResult(true));
        }

        saveBtn.setOnClickListener(v -> {
            showLoader();
            expressionTIL.setErrorEnabled(false);

            // The text is trimmed, so input made only of spaces counts as empty.
            String expression = Objects.requireNonNull(expressionTIL.getEditText(), "Expression EditText must not be null.")
                    .getText()
                    .toString()
                    .trim();

            if (expression.isEmpty()) {
                expressionTIL.setErrorEnabled(true);
                expressionTIL.setError(getResources().getString(R.string.error_noInput));
                hideLoader();
                return;
            }

            if (isInCommands(expression)) {
                expressionTIL.setErrorEnabled(true);
                expressionTIL.setError(getResources().getString(R.string.error_blacklisted_expression_expression_is_contained_in_commands));
                hideLoader();
                return;
            }

            if (isInPollOptions(expression)) {
                expressionTIL.setErrorEnabled(true);
                expressionTIL.setError(getResources().getString(R.string.error_blacklisted_expression_expression_is_contained_in_poll_options));
                hideLoader();
                return;
            }

            // getSelectedItem is null when the adapter holds no timeouts, so at least one timeout
            // has to exist before a save can succeed.
            Timeout timeout = ((Timeout) spinner.getSelectedItem());
            if (timeout == null) {
                showLongMessage(getString(R.string.error_noInput));
                hideLoader();
                return;
            }

            // The fields are written only after every check passes, so a refused save leaves the
            // entity as it was.
            currentExpression.expression = expression;
            currentExpression.timeoutId = timeout.id;
            currentExpression.timeout = timeout;
            hideLoader();
            finishWithResult(false);
        });
    }
}
