/*
 * Binds GiveawayActivity's list, empty view and draw button to their views by id, and releases
 * them on unbind. The one-argument constructor searches the window's decor view. Each lookup is
 * required and fails with an exception when the id is missing or the view has the wrong type.
 * After a first unbind the three fields are null, and a second unbind throws
 * IllegalStateException.
 */
package com.fendevio.botstafa.activities.lists;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.shared.BaseActivity_ViewBinding;

public class GiveawayActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and the first unbind; unbind uses null as its already-cleared
     * marker.
     */
    private GiveawayActivity target;

    @UiThread
    public GiveawayActivity_ViewBinding(GiveawayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiveawayActivity_ViewBinding(GiveawayActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
        target.giveawayBtn = Utils.findRequiredViewAsType(source, R.id.giveawayBtn, "field 'giveawayBtn'", Button.class);
    }

    @Override
    public void unbind() {
        GiveawayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.emptyView = null;
            target.giveawayBtn = null;
            // This class clears its own three fields before the base binding clears its own.
            super.unbind();
        }
    }
}
