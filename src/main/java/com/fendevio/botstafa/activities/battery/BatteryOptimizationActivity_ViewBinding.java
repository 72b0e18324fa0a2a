/*
 * Looks up the battery screen's three views by id, assigns them to the activity's fields, and
 * clears them again on unbind.
 */
package com.fendevio.botstafa.activities.battery;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity_ViewBinding;

public class BatteryOptimizationActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BatteryOptimizationActivity target;

    @UiThread
    public BatteryOptimizationActivity_ViewBinding(BatteryOptimizationActivity target) {
        // When no view is given, the window's decor view is searched, which holds everything set
        // through setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatteryOptimizationActivity_ViewBinding(BatteryOptimizationActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has a
        // different type, so the layout must contain all three ids.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.batteryLinearLayout, "field 'linearLayout'", LinearLayout.class);
        target.requestPermissionButton = Utils.findRequiredViewAsType(source, R.id.requestPermissionButton, "field 'requestPermissionButton'", Button.class);
        target.skipPermissionButton = Utils.findRequiredViewAsType(source, R.id.skipPermissionButton, "field 'skipPermissionButton'", Button.class);
    }

    @Override
    public void unbind() {
        BatteryOptimizationActivity target = this.target;
        // A second unbind is rejected with an exception, and the fields are not cleared a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.requestPermissionButton = null;
        target.skipPermissionButton = null;

        super.unbind();
    }
}
