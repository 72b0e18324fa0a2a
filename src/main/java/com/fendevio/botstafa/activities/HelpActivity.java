/*
 * Shows the help layout and reads the module type to describe from the intent, stored under a key
 * taken from a string resource. None of the type cases changes the screen.
 */
package com.fendevio.botstafa.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity;

import feature.type.ModuleType;

public class HelpActivity extends BaseActivity {

    /**
     * With no loader-managed content, hiding and showing content do nothing.
     */
    @Override
    protected void hideContent() {
        //do nothing
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }

    @Override
    protected void showContent() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        //description of modules
        ModuleType type = (ModuleType) getIntent().getSerializableExtra(getString(R.string.key_help_type));
        // The type is null when the extra is absent, and switching on a null enum throws
        // NullPointerException, so the method returns first.
        if (type == null) {
            return;
        }
        switch (type) {
            case BLACKLIST:
                break;
            case COMMAND:
                break;
            case TIMEOUT:
                break;
            case POLL:
                break;
            case HIGHLIGHTS:
                break;
            case GIVEAWAY:
                break;
            case START:
                break;
        }
    }
}
