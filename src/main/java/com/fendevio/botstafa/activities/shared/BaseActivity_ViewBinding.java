/*
 * Binding object for BaseActivity that keeps a reference to its target activity only until unbind.
 * The one-argument constructor takes the window's decor view as the source. Subclass bindings must
 * call unbind through super so the reference is released.
 */
package com.fendevio.botstafa.activities.shared;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * ButterKnife binding of BaseActivity, which binds no views: it only holds its target until
 * unbind. The subclass bindings call it through super.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        // source is never read, since nothing is bound.
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference lets the activity be collected even if this binding outlives it.
        this.target = null;
    }
}
