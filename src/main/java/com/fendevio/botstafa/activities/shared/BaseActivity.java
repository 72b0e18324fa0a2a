/*
 * Shared screen base that swaps a screen's content for a centered progress bar and back, and shows
 * Snackbar messages over the content root. Subclasses supply initViews, showContent and
 * hideContent. showLoader and hideLoader call the last two, so both must work once the views
 * exist.
 */
package com.fendevio.botstafa.activities.shared;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screens. Each subclass sets its layout in initViews and names its content
 * through showContent and hideContent, which the loader swaps with a progress indicator. Messages
 * show as a Snackbar, after onBeforeMessage.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The same as Snackbar.LENGTH_SHORT, for callers that pass a length to showMessage.
     */
    public static final int DEFAULT_MESSAGE_LENGTH = Snackbar.LENGTH_SHORT;

    /**
     * Null until the first showLoader, then created once and reused.
     */
    private ProgressBar loader;

    protected abstract void initViews();

    protected abstract void showContent();

    protected abstract void hideContent();

    /**
     * Runs before each message shows. Does nothing unless a subclass overrides it.
     */
    protected void onBeforeMessage() {
    }

    /**
     * The progress bar is made in code on first use and added over the content view. A later
     * setContentView removes it, so it is added again when it has no parent.
     */
    public void showLoader() {
        if (loader == null) {
            loader = new ProgressBar(this);
        }
        if (loader.getParent() == null) {
            // Added beside the existing content with centered FrameLayout params, so it sits over
            // the content rather than replacing it.
            addContentView(loader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Runs on every call, even when the loader is already visible.
        hideContent();
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Also shows the content when the loader was never shown.
     */
    public void hideLoader() {
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
        showContent();
    }

    /**
     * length is a Snackbar length constant or a duration in milliseconds.
     */
    public void showMessage(String message, int length) {
        onBeforeMessage();
        // Snackbar searches upward from the content root for a suitable parent to attach the bar
        // to.
        Snackbar.make(findViewById(android.R.id.content), message, length).show();
    }

    public void showLongMessage(String message) {
        showMessage(message, Snackbar.LENGTH_LONG);
    }

    public void showTimedMessage(String message, int milliseconds) {
        // milliseconds should be positive. Zero or a negative value is read as one of Snackbar's
        // own length constants instead.
        showMessage(message, milliseconds);
    }
}
