/*
 * Binds the poll screen's add button, option list and empty view by id from a source view into the
 * activity's fields and clears them on unbind. A required view that is missing or of the wrong
 * type fails during binding.
 */
package com.fendevio.botstafa.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity_ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PollActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PollActivity target;

    @UiThread
    public PollActivity_ViewBinding(PollActivity target) {
        // With no source given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PollActivity_ViewBinding(PollActivity target, View source) {
        super(target, source);

        this.target = target;

        // The quoted field name appears in the error when the id is absent or has another type.
        target.addOptionButton = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addOptionButton'", FloatingActionButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pollList, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        PollActivity target = this.target;
        // Unbinding twice throws, since the target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addOptionButton = null;
        target.recyclerView = null;
        target.emptyView = null;

        super.unbind();
    }
}
