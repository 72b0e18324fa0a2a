/*
 * Binds ConnectionActivity's three annotated fields to their views by id, extending the base
 * activity's bindings. Each lookup fails at construction if the view is missing or has the wrong
 * type. unbind nulls the fields once.
 */
package com.fendevio.botstafa.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class ConnectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConnectionActivity target2;

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target2) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target2, target2.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target2, View source) {
    super(target2, source);

    this.target2 = target2;

    target2.channelTxt = Utils.findRequiredViewAsType(source, R.id.channelTxt, "field 'channelTxt'", TextInputLayout.class);
    target2.connectBtn = Utils.findRequiredViewAsType(source, R.id.connectBtn, "field 'connectBtn'", Button.class);
    target2.linearLayout = Utils.findRequiredViewAsType(source, R.id.connectionLL, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConnectionActivity target2 = this.target2;
    // A second unbind throws, because target2 is cleared on the first call.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.channelTxt = null;
    target2.connectBtn = null;
    target2.linearLayout = null;

    // The subclass fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
