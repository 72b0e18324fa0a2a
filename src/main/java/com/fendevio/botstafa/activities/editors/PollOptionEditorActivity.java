/*
 * Edits a poll option made of a vote key and a label, and returns it through a result intent that
 * names no target. Blacklisted expressions and custom commands are observed from their
 * repositories while the editor is open. Save refuses a vote key equal to an existing command
 * trigger, or one that contains a blacklisted expression. Create mode starts from a new
 * PollOption, while edit mode prefills the option that was passed in and enables delete. Save
 * checks an empty key, an empty label, a duplicate trigger and the blacklist in that order,
 * stopping at the first failure.
 */
package com.fendevio.botstafa.activities.editors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseEditorActivity;
import app.model.CustomCommand;
import app.model.PollOption;
import app.model.BlacklistedExpression;
import com.fendevio.botstafa.dal.repository.BlacklistedExpressionRepository;
import com.fendevio.botstafa.dal.repository.CommandRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

public class PollOptionEditorActivity extends BaseEditorActivity {

    private PollOption currentOption;
    private List<BlacklistedExpression> blacklistedExpressions;
    /**
     * Holds the custom commands, whose triggers isDuplicateTrigger compares the vote key against.
     */
    private List<CustomCommand> counters;

    /**
     * Matches when the trigger contains a blacklisted expression, ignoring case. The list is
     * observed while the editor is open, so a list not loaded yet rejects nothing.
     */
    private boolean isBlacklisted(String trigger) {
        if (blacklistedExpressions == null) {
            return false;
        }
        for (BlacklistedExpression vs : blacklistedExpressions) {
            if (ChatTextUtils.containsIgnoreCase(trigger.trim(), vs.expression)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses an exact, case-sensitive comparison after trimming the key, so a vote key "Yes" does
     * not clash with a command "yes". A list that has not loaded yet counts as no clash.
     */
    private boolean isDuplicateTrigger(String trigger) {
        if (counters == null) {
            return false;
        }
        for (int i = 0; i < counters.size(); i++) {
            if (counters.get(i).trigger.equals(trigger.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns RESULT_OK with PARCELABLE_ENTITY whenever currentOption is set, and adds
     * DELETING_ENTITY for a delete. The intent has no component, so it is only a carrier for the
     * extras.
     */
    protected void finishWithResult(boolean isDeleting) {
        Intent resultIntent = new Intent();
        if (isDeleting) {
            resultIntent.putExtra("DELETING_ENTITY", true);
        }

        int resultCode = Activity.RESULT_CANCELED;

        if (currentOption != null) {
            resultCode = Activity.RESULT_OK;
            resultIntent.putExtra("PARCELABLE_ENTITY", currentOption);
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
        setContentView(R.layout.activity_poll_option_editor);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button saveBtn = findViewById(R.id.saveBtn);
        Button deleteBtn = findViewById(R.id.deleteBtn);
        Intent intent = getIntent();
        TextInputLayout triggerTIL = findViewById(R.id.triggerTIL);
        TextInputLayout textTIL = findViewById(R.id.textTIL);
        new BlacklistedExpressionRepository(getApplication()).getItems().observe(this, items -> blacklistedExpressions = items);
        new CommandRepository(getApplication()).getItems().observe(this, items -> counters = items);

        if (!editing) {
            currentOption = new PollOption();
            setTitle(getString(R.string.poll_new_option));
            deleteBtn.setVisibility(View.GONE);
        } else {
            // Edit mode expects the option under PARCELABLE_ENTITY, and its voteKey and label are
            // copied into the fields right away.
            currentOption = intent.getParcelableExtra("PARCELABLE_ENTITY");
            setTitle(getString(R.string.poll_edit_option));

            Objects.requireNonNull(triggerTIL.getEditText()).setText(currentOption.voteKey);
            Objects.requireNonNull(textTIL.getEditText()).setText(currentOption.label);

            deleteBtn.setOnClickListener(v -> {
                showLoader();
                finishWithResult(true);
            });
        }

        saveBtn.setOnClickListener(v -> {
            showLoader();
            triggerTIL.setErrorEnabled(false);
            textTIL.setErrorEnabled(false);

            String trigger = Objects.requireNonNull(
                    triggerTIL.getEditText())
                    .getText()
                    .toString()
                    .trim();
            String text = Objects.requireNonNull(textTIL.getEditText())
                    .getText()
                    .toString()
                    .trim();
            if (trigger.isEmpty()) {
                triggerTIL.setErrorEnabled(true);
                triggerTIL.setError(getResources().getString(R.string.error_noInput));
                hideLoader();
                return;
            }
            if (text.isEmpty()) {
                textTIL.setErrorEnabled(true);
                textTIL.setError(getResources().getString(R.string.error_noInput));
                hideLoader();
                return;
            }

            // The duplicate check runs before the blacklist check, so a key that fails both shows
            // the duplicate error.
            if (isDuplicateTrigger(trigger)) {
                triggerTIL.setErrorEnabled(true);
                triggerTIL.setError(getResources().getString(R.string.error_command_trigger_exists));
                hideLoader();
                return;
            }

            if (isBlacklisted(trigger)) {
                triggerTIL.setErrorEnabled(true);
                triggerTIL.setError(getResources().getString(R.string.error_trigger_contains_blacklisted_expression));
                hideLoader();
                return;
            }

            // These are written only after every check passes, so a refused save leaves the option
            // unchanged.
            currentOption.voteKey = trigger;
            currentOption.label = text;

            hideLoader();
            finishWithResult(false);
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
