/*
 * Editor screens share this start-up order: base activity setup, the editing flag, the subclass's
 * views, then the up arrow in the action bar. Their show and hide hooks are empty.
 */
package com.fendevio.botstafa.activities.shared;

import android.os.Bundle;

/**
 * Base of the editors. editing comes from the EDITING_ENTITY extra, and initViews runs when the
 * editor is created, so each editor finds its views right after super.onCreate.
 */
public abstract class BaseEditorActivity extends BaseActivity {
    protected boolean editing;

    /**
     * The loader shows over the form, which stays as it is.
     */
    @Override
    protected void showContent() {
        //do nothing
    }

    @Override
    protected void hideContent() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means a new entity is created.
        editing = getIntent().getBooleanExtra("EDITING_ENTITY", false);
        // editing is already set here, so a subclass's initViews may read it.
        initViews();
        // Each editor handles the up button itself.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
