/*
 * Lets the user edit one message text, passed in under the extra named by the key_edit_message
 * string resource, and returns the edited text as EDIT_MESSAGE_RESULT with RESULT_OK. Cancel, back
 * and the up arrow all finish without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.fendevio.botstafa.activities.editors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fendevio.botstafa.R;
import app.settings.BotPreferences;
import com.fendevio.botstafa.util.InputToolbarUtils;
import com.google.android.material.textfield.TextInputLayout;

public class EditMessageActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextInputLayout editMessageTIL = findViewById(R.id.messageTIL);
        BotPreferences prefs = new BotPreferences(this);

        Intent i = getIntent();

        // getExtras must not be null, so the starting intent has to carry at least one extra. An
        // absent key simply leaves the field empty.
        String message = i.getExtras().getString(getString(R.string.key_edit_message));
        editMessageTIL.getEditText().setText(message);

        InputToolbarUtils.setupInputToolbar(findViewById(R.id.editMessageRootView), editMessageTIL.getEditText());

        Button saveBtn = findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(v -> {
            editMessageTIL.setErrorEnabled(false);
            // Unlike the other editors this text is not trimmed, so a message made only of spaces
            // passes the empty check and is returned as it is.
            String message1 = editMessageTIL.getEditText().getText().toString();
            if (message1.isEmpty()) {
                editMessageTIL.setErrorEnabled(true);
                editMessageTIL.setError(getString(R.string.error_field_empty));
                return;
            }

            if (getIntent().getExtras().getString(getString(R.string.key_edit_message)) == null) {
                onBackPressed();
            }

            Intent resultMessageIntent = new Intent();
            resultMessageIntent.putExtra("EDIT_MESSAGE_RESULT", message1);
            // The result carries only the text. The caller decides where to store it.
            setResult(Activity.RESULT_OK, resultMessageIntent);
            finish();

        });

        Button cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
    }

}
