/*
 * Base type for model objects with a long id that can be read and replaced; every subclass is also
 * Parcelable.
 */
package app.model;

import android.os.Parcelable;

public abstract class Entity implements Parcelable {
    public abstract long getId();

    public abstract void setId(long id);
}
