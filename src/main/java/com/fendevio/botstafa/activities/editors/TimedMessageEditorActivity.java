/*
 * Edits a timed message, made of a text, an interval in minutes and a message limit, and returns
 * it to the caller through the result intent without storing it. Create mode starts from a new
 * TimedMessage. Edit mode prefills all three fields from the message that was passed in and
 * enables delete. Save trims the three inputs, refuses any empty one in the order message,
 * interval, limit, and then parses the two numbers before finishing.
 */
package com.fendevio.botstafa.activities.editors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.lists.TimedMessagesActivity;
import com.fendevio.botstafa.activities.shared.BaseEditorActivity;
import app.model.TimedMessage;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.Objects;

/**
 * Creates or edits a TimedMessage: message is the text, minutes the interval
 * and messageLimit the limit.
 */
public class TimedMessageEditorActivity extends BaseEditorActivity {

    private TimedMessage currentMessage;

    /**
     * Returns RESULT_OK with PARCELABLE_ENTITY whenever currentMessage is set, and adds
     * DELETING_ENTITY for a delete. RESULT_CANCELED is returned only if no message was ever
     * assigned.
     */
    protected void finishWithResult(boolean isDeleting) {
        Intent resultIntent = new Intent(this, TimedMessagesActivity.class);
        if (isDeleting) {
            resultIntent.putExtra("DELETING_ENTITY", true);
        }

        int resultCode = Activity.RESULT_CANCELED;

        if (currentMessage != null) {
            resultCode = Activity.RESULT_OK;
            resultIntent.putExtra("PARCELABLE_ENTITY", currentMessage);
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
        setContentView(R.layout.activity_timed_message_editor);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button saveBtn = findViewById(R.id.saveBtn);
        Button deleteBtn = findViewById(R.id.deleteBtn);
        TextInputLayout intervalTIL = findViewById(R.id.intervalTIL);
        TextInputLayout limitTIL = findViewById(R.id.limitTIL);
        TextInputLayout messageTIL = findViewById(R.id.messageTIL);

        Intent intent = getIntent();

        if (!editing) {
            currentMessage = new TimedMessage();
            setTitle(getString(R.string.title_create_timed_messages));
            deleteBtn.setVisibility(View.GONE);
        } else {
            // Edit mode expects the message under PARCELABLE_ENTITY. Its numbers are written back
            // into text fields and parsed again on save.
            currentMessage = intent.getParcelableExtra("PARCELABLE_ENTITY");
            setTitle(getString(R.string.title_edit_timed_messages));

            // %d with the default locale writes the integer as a plain decimal, for example 15
            // shows as "15".
            Objects.requireNonNull(intervalTIL.getEditText())
                    .setText(String.format(Locale.getDefault(), "%d", currentMessage.minutes));
            Objects.requireNonNull(messageTIL.getEditText()).setText(currentMessage.message);
            Objects.requireNonNull(limitTIL.getEditText())
                    .setText(String.format(Locale.getDefault(), "%d", currentMessage.messageLimit));

            deleteBtn.setOnClickListener(v -> finishWithResult(true));
        }

        saveBtn.setOnClickListener(v -> {
            showLoader();
            messageTIL.setErrorEnabled(false);
            intervalTIL.setErrorEnabled(false);
            limitTIL.setErrorEnabled(false);
            String message = Objects.requireNonNull(
                    messageTIL.getEditText())
                    .getText()
                    .toString()
                    .trim();
            String interval = Objects.requireNonNull(intervalTIL.getEditText())
                    .getText()
                    .toString()
                    .trim();
            String limit = Objects.requireNonNull(limitTIL.getEditText())
                    .getText()
                    .toString()
                    .trim();

            // The empty checks run in the order message, interval, limit, so only the first empty
            // field shows an error.
            if (message.isEmpty()) {
                messageTIL.setError(getString(R.string.error_field_empty));
                messageTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            if (interval.isEmpty()) {
                intervalTIL.setError(getString(R.string.error_field_empty));
                intervalTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            if (limit.isEmpty()) {
                limitTIL.setError(getString(R.string.error_field_empty));
                limitTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            // The text is assigned before the numbers are parsed. After a failed parse the entity
            // already holds the new text, while minutes and messageLimit keep their earlier
            // values.
            currentMessage.message = message;
            try {
                // parseInt accepts a sign, so "0" and "-5" pass. Text such as "5m", or a value
                // above Integer.MAX_VALUE, throws and shows the wrong-input error on the interval
                // field.
                currentMessage.minutes = Integer.parseInt(interval);
            } catch (
                    NumberFormatException e) {
                intervalTIL.setError(getString(R.string.error_wrongInput));
                intervalTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            try {
                // The limit is parsed only after the interval succeeds, so a bad interval is
                // reported first even when both numbers are bad.
                currentMessage.messageLimit = Integer.parseInt(limit);
            } catch (
                    NumberFormatException e) {
                limitTIL.setError(getString(R.string.error_wrongInput));
                limitTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            hideLoader();
            finishWithResult(false);
        });

        // The message field gets the input toolbar in its sender variant, with false passed as the
        // extra argument.
        InputToolbarUtils.setupInputToolbarWithSender(findViewById(R.id.tmRootView), messageTIL.getEditText(), false);
    }

}
