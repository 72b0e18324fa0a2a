/*
 * Wraps a context in a ContextThemeWrapper built from the style named by the materialThemeOverlay
 * attribute. Any android:theme or app theme set in the same attributes is then applied on top.
 * wrap is the only public entry point; the two private readers each pull one kind of theme id from
 * styled attributes. When no overlay is set, or the context is already wrapped with that overlay,
 * the original context comes back unchanged.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import androidx.appcompat.view.ContextThemeWrapper;

import com.fendevio.botstafa.R;

public class a {
    /**
     * The order matters: index 0 is android.R.attr.theme and index 1 is R.attr.theme.
     * obtainAndroidThemeOverlayId reads the ids by these positions.
     */
    private static final int[] a = {
            android.R.attr.theme,
            R.attr.theme
    };
    /**
     * Holds only materialThemeOverlay, read at index 0.
     */
    private static final int[] b = {R.attr.materialThemeOverlay};

    public a() {
    }

    @StyleRes
    private static int obtainAndroidThemeOverlayId(@NonNull Context context, AttributeSet set) {
        TypedArray array = context.obtainStyledAttributes(set, a);
        int androidThemeId = array.getResourceId(0, 0);
        int appCompatThemeId = array.getResourceId(1, 0);
        array.recycle();
        // The android attribute wins when both are set. For example, ids 7 and 9 give 7. If
        // neither is set, the result is 0.
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    @StyleRes
    private static int obtainMaterialThemeOverlayId(@NonNull Context context, @Nullable AttributeSet set, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // defStyleAttr and defStyleRes are passed through, so the overlay can come from a default
        // style as well as from the XML attributes.
        TypedArray array = context.obtainStyledAttributes(set, b, defStyleAttr, defStyleRes);
        int materialThemeOverlayId = array.getResourceId(0, 0);
        array.recycle();
        return materialThemeOverlayId;
    }

    @NonNull
    public static Context wrap(@NonNull Context context, @Nullable AttributeSet set, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int themeOverlay = obtainMaterialThemeOverlayId(context, set, defStyleAttr, defStyleRes);
        // A context already wrapped with the same overlay is returned unchanged.
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == themeOverlay;
        // A zero overlay id means none was set, so no wrapper is made.
        if (themeOverlay != 0 && !wrapped) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlay);
            // The set is read against the original context, so the theme attributes resolve the
            // same way as the overlay lookup.
            int androidThemeOverlayId = obtainAndroidThemeOverlayId(context, set);
            if (androidThemeOverlayId != 0) {
                // Force is true, so values from this theme replace matching values from the
                // material overlay.
                contextThemeWrapper.getTheme().applyStyle(androidThemeOverlayId, true);
            }

            return contextThemeWrapper;
        } else {
            return context;
        }
    }
}
