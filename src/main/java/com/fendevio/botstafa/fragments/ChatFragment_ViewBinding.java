/*
 * Binds ChatFragment's chat column and scroll view by id when ButterKnife.bind runs, and clears
 * them again on unbind. The lookup throws if a view is missing or is of another type.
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

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.baseLL = Utils.findRequiredViewAsType(source, R.id.chatTable, "field 'baseLL'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.chatScrollView, "field 'scroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLL = null;
    target.scroll = null;
  }
}
