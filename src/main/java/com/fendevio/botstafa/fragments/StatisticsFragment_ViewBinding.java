/*
 * Binds StatisticsFragment's progress bar and tab host from the inflated view, and clears them
 * again on unbind. The binding holds the target only until unbind.
 */
package com.fendevio.botstafa.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabHost;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendevio.botstafa.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  @UiThread
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loader_progressBar, "field 'progressBar'", ProgressBar.class);
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'tabHost'", TabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tabHost = null;
  }
}
