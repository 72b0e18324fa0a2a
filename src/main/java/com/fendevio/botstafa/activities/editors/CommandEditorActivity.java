/*
 * Edits a custom chat command, made of a trigger, a response and a moderator-only flag, and hands
 * it back to the caller through the result intent instead of storing it. Blacklisted expressions
 * are observed from their repository while the editor is open, and a trigger containing one is
 * refused. Create mode fills a new CustomCommand. Edit mode prefills the command that was passed
 * in, and its delete button returns that command flagged for deletion. Save trims both fields,
 * checks an empty trigger, an empty response and the blacklist in that order, and only then writes
 * the fields and finishes.
 */
package com.fendevio.botstafa.activities.editors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.lifecycle.LiveData;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.lists.CommandsActivity;
import com.fendevio.botstafa.activities.shared.BaseEditorActivity;
import app.model.CustomCommand;
import app.model.BlacklistedExpression;
import com.fendevio.botstafa.dal.repository.BlacklistedExpressionRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

public class CommandEditorActivity extends BaseEditorActivity {

    private CustomCommand currentCommand;
    private List<BlacklistedExpression> blacklistedExpressions;

    /**
     * The trigger is passed first and each blacklisted expression second, so a trigger that
     * includes a blacklisted expression anywhere is refused. While the list has not loaded yet,
     * nothing is refused.
     */
    private boolean isBlacklisted(String expression) {
        if (blacklistedExpressions == null) {
            return false;
        }
        for (BlacklistedExpression vs : blacklistedExpressions) {
            if (ChatTextUtils.containsIgnoreCase(expression, vs.expression)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns RESULT_OK with PARCELABLE_ENTITY whenever currentCommand is set, and adds
     * DELETING_ENTITY for a delete. RESULT_CANCELED is returned only if no command was ever
     * assigned.
     */
    protected void finishWithResult(boolean isDeleting) {
        Intent resultIntent = new Intent(this, CommandsActivity.class);
        if (isDeleting) {
            resultIntent.putExtra("DELETING_ENTITY", true);
        }

        int resultCode = Activity.RESULT_CANCELED;

        if (currentCommand != null) {
            resultCode = Activity.RESULT_OK;
            resultIntent.putExtra("PARCELABLE_ENTITY", currentCommand);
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
        setContentView(R.layout.activity_command_editor);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button saveBtn = findViewById(R.id.saveBtn);
        Button deleteBtn = findViewById(R.id.deleteBtn);
        TextInputLayout triggerTIL = findViewById(R.id.commandTriggerTIL);
        TextInputLayout messageTIL = findViewById(R.id.commandMessageTIL);
        Switch modSwitch = findViewById(R.id.modOnlySwitch);
        modSwitch.setText(R.string.command_is_moderator_only);

        Intent intent = getIntent();

        BlacklistedExpressionRepository cmRepo = new BlacklistedExpressionRepository(getApplication());
        LiveData<List<BlacklistedExpression>> vsData = cmRepo.getItems();
        // Observed while the editor is open; a list not loaded yet stays null.
        vsData.observe(this, expressions -> this.blacklistedExpressions = expressions);

        if (!editing) {
            currentCommand = new CustomCommand();
            setTitle(getString(R.string.title_create_commands));
            deleteBtn.setVisibility(View.GONE);
        } else {
            // Edit mode expects the command under PARCELABLE_ENTITY, because the prefill below
            // reads its fields straight away.
            currentCommand = intent.getParcelableExtra("PARCELABLE_ENTITY");
            setTitle(getString(R.string.title_edit_commands));

            Objects.requireNonNull(triggerTIL.getEditText())
                    .setText(currentCommand.trigger);
            Objects.requireNonNull(messageTIL.getEditText())
                    .setText(currentCommand.response);
            modSwitch.setChecked(currentCommand.modOnly);

            deleteBtn.setOnClickListener(v -> finishWithResult(true));
        }

        saveBtn.setOnClickListener(v -> {
            showLoader();
            triggerTIL.setErrorEnabled(false);
            messageTIL.setErrorEnabled(false);
            // Both inputs are trimmed, so text made only of spaces counts as empty and the stored
            // values have no outer whitespace.
            String trigger = Objects.requireNonNull(triggerTIL.getEditText()).getText().toString().trim();
            String message = Objects.requireNonNull(messageTIL.getEditText()).getText().toString().trim();
            boolean isModOnly = modSwitch.isChecked();
            if (trigger.isEmpty()) {
                triggerTIL.setError(getString(R.string.error_field_empty));
                triggerTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            if (message.isEmpty()) {
                messageTIL.setError(getString(R.string.error_field_empty));
                messageTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            // The blacklist is checked last, so an empty trigger or response is reported before a
            // blacklisted one.
            if (isBlacklisted(trigger)) {
                triggerTIL.setError(getString(R.string.error_trigger_contains_blacklisted_expression));
                triggerTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            // The fields are written only after every check passes, so the entity that was passed
            // in stays unchanged when a save is refused.
            currentCommand.trigger = trigger;
            currentCommand.response = message;
            currentCommand.modOnly = isModOnly;

            hideLoader();
            finishWithResult(false);
        });

        // Only the response field is given the input toolbar.
        InputToolbarUtils.setupInputToolbar(findViewById(R.id.cmdRootView), messageTIL.getEditText());
    }
}
