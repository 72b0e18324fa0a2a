/*
 * Binds UserNoticeFragment's notice container and scroll view from the inflated view, and clears
 * them again on unbind. The binding holds the target only until unbind.
 */
package com.fendevio.botstafa.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendevio.botstafa.R;

public class UserNoticeFragment_ViewBinding implements Unbinder {
  private UserNoticeFragment target;

  @UiThread
  public UserNoticeFragment_ViewBinding(UserNoticeFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.baseLL = Utils.findRequiredViewAsType(source, R.id.chatTable, "field 'baseLL'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.chatScrollView, "field 'scroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNoticeFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLL = null;
    target.scroll = null;
  }
}
