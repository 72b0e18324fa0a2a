/*
 * Binds HomeFragment's counter label by id when ButterKnife.bind runs and clears it on unbind; the
 * lookup throws if the view is missing or is not a TextView.
 */
package com.fendevio.botstafa.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendevio.botstafa.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.counter = Utils.findRequiredViewAsType(source, R.id.counterTxt, "field 'counter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.counter = null;
  }
}
