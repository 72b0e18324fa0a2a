/*
 * Edits one Timeout (title, length and message) and hands it back to the caller through the
 * activity result, without writing it to storage. A new screen starts from an empty Timeout. When
 * editing, the Timeout is read from the PARCELABLE_ENTITY extra and its fields fill the three
 * inputs. Save checks the inputs in a fixed order and copies them into the shared timeout field.
 * Delete first looks through the observed blacklisted expressions for one that refers to this
 * timeout's id. Both paths end in finishWithResult, which packs the timeout and an optional delete
 * flag.
 */
package com.fendevio.botstafa.activities.editors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseEditorActivity;
import com.fendevio.botstafa.dal.repository.BlacklistedExpressionRepository;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.google.android.material.textfield.TextInputLayout;

import app.model.Timeout;
import app.model.BlacklistedExpression;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TimeoutEditorActivity extends BaseEditorActivity {
    /**
     * Target of both save and delete: created or read in onCreate, changed by the save handler and
     * sent back by finishWithResult.
     */
    private Timeout timeout;
    /**
     * Latest list from the repository observer, compared by the delete handler; it stays null
     * until the first emission.
     */
    private List<BlacklistedExpression> usedEntities;

    /**
     * Finishes with RESULT_OK and the timeout under PARCELABLE_ENTITY whenever timeout is set;
     * DELETING_ENTITY true marks a delete request. Nothing is deleted or stored here; the caller
     * only receives the entity and the flag.
     */
    protected void finishWithResult(boolean deleting) {
        Intent intent = new Intent();
        int result = RESULT_CANCELED;
        if (deleting) {
            intent.putExtra("DELETING_ENTITY", true);
        }
        if (timeout != null) {
            result = RESULT_OK;
            intent.putExtra("PARCELABLE_ENTITY", this.timeout);
        }
        setResult(result, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_timeout_editor);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button saveBtn = findViewById(R.id.saveBtn);
        Button deleteBtn = findViewById(R.id.deleteBtn);
        TextInputLayout titleTIL = findViewById(R.id.timeoutTitleTIL);
        TextInputLayout lengthTIL = findViewById(R.id.timeoutLengthTIL);
        TextInputLayout messageTIL = findViewById(R.id.timeoutMessageTIL);

        Intent intent = getIntent();
        BlacklistedExpressionRepository  chatMessageRepository  = new BlacklistedExpressionRepository(getApplication());

        // Observed while the editor is open. The delete check treats a list not loaded yet as no
        // references.
        chatMessageRepository.getItems().observe(this, entities -> usedEntities = entities);

        // editing is inherited from the base editor. A new timeout has nothing to delete, so the
        // button is hidden and gets no listener.
        if (!(editing)) {
            timeout = new Timeout();
            setTitle(getString(R.string.title_create_timeouts));
            deleteBtn.setVisibility(View.GONE);
        } else {
            timeout = intent.getParcelableExtra("PARCELABLE_ENTITY");
            setTitle(getString(R.string.title_edit_timeouts));
            // length is an int written as plain decimal digits, the same text the save handler
            // parses back with Integer.parseInt.
            Objects.requireNonNull(lengthTIL.getEditText()).setText(String.format(Locale.getDefault(), "%d", timeout.length));
            Objects.requireNonNull(messageTIL.getEditText()).setText(timeout.message);
            Objects.requireNonNull(titleTIL.getEditText()).setText(timeout.title);
            deleteBtn.setOnClickListener((View v) -> {
                showLoader();
                // A timeout still referenced by an entity must not be deleted
                boolean used = false;
                if (usedEntities != null) {
                    for (BlacklistedExpression entity : usedEntities) {
                        // Matches by id only: with timeout.id 5, any expression whose timeoutId is
                        // 5 blocks the delete.
                        if (entity.timeoutId == timeout.id) {
                            used = true;
                            break;
                        }
                    }
                }
                if (!used) {
                    finishWithResult(true);
                } else {
                    showMessage(getString(R.string.toast_timeout_is_used), 3000);
                    // After a refused delete, the button stays disabled for the rest of this
                    // screen.
                    deleteBtn.setEnabled(false);
                    hideLoader();
                }
            });
        }
        saveBtn.setOnClickListener((View v) -> {
            showLoader();
            // Clears errors from an earlier attempt so that only the field failing now shows one.
            titleTIL.setErrorEnabled(false);
            lengthTIL.setErrorEnabled(false);
            messageTIL.setErrorEnabled(false);
            String title = Objects.requireNonNull(titleTIL.getEditText()).getText().toString().trim();
            String length = Objects.requireNonNull(lengthTIL.getEditText()).getText().toString().trim();
            String message = Objects.requireNonNull(messageTIL.getEditText()).getText().toString().trim();
            // Checks run title, then length, then message; the first empty field stops the save,
            // so at most one error is shown at a time.
            if (title.isEmpty()) {
                titleTIL.setError(getString(R.string.error_field_empty));
                titleTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            if (length.isEmpty()) {
                lengthTIL.setError(getString(R.string.error_field_empty));
                lengthTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            if (message.isEmpty()) {
                messageTIL.setError(getString(R.string.error_field_empty));
                messageTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            // Runs only after every empty check passes. "12" becomes 12, and "-3" is also
            // accepted. "abc", or "99999999999" (beyond int range), throws NumberFormatException
            // and leaves the timeout unchanged.
            try {
                this.timeout.length = Integer.parseInt(length);
            } catch (NumberFormatException exception) {
                lengthTIL.setError(getResources().getString(R.string.error_wrongInput));
                lengthTIL.setErrorEnabled(true);
                hideLoader();
                return;
            }
            // Message and title are set after the length parses, so a failed parse leaves all
            // three fields as they were.
            this.timeout.message = message;
            this.timeout.title = title;
            hideLoader();
            finishWithResult(false);
        });
        View viewById = findViewById(R.id.timeoutRootView);
        // The message input is the field passed, with the root view, to the input toolbar setup.
        EditText hiddenEditText = messageTIL.getEditText();
        InputToolbarUtils.setupInputToolbar(viewById,hiddenEditText);
    }
}
