/*
 * Binds the dashboard's four views by id from a source view into the activity's fields and clears
 * them on unbind. A required view that is missing or of the wrong type fails during binding.
 */
package com.fendevio.botstafa.activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity_ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class DashboardActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DashboardActivity target;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // With no source given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        super(target, source);

        this.target = target;

        // The quoted field name is used in the error message when the id is absent or has another
        // type.
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawer = null;
        target.navigationView = null;
        target.bottomNavigationView = null;
        target.pager = null;

        // The base binding is released after this class's own fields.
        super.unbind();
    }
}
