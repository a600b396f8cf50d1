/*
 * Lets a list of JunkItem objects cross a Parcel. writeToParcel writes the list with writeList,
 * and the Parcel constructor reads it back with readArrayList using JunkItem's class loader.
 * CREATOR routes Android's unparcelling calls to those constructors.
 */
package com.wc.wow.futy.clean.jnk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.wc.wow.futy.clean.jnk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * junk item node parcelable
 */
public class JunkItemNode implements Parcelable, Serializable {
    /**
     * Android looks this field up to rebuild nodes; it hands off to ParcelCreator.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * junk items
     */
    private List items = new ArrayList();

    public JunkItemNode() {
    }

    public JunkItemNode(final Parcel source) {
        // Replaces the default empty list with the list written by writeToParcel, so reads must
        // follow that write's format.
        items = source.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the items list is written; flags are ignored.
        dest.writeList(items);
    }

    static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(final Parcel source) {
            return createNode(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createNodeArray(size);
        }

        public final JunkItemNode createNode(final Parcel source) {
            return new JunkItemNode(source);
        }

        public final JunkItemNode[] createNodeArray(final int size) {
            return new JunkItemNode[size];
        }
    }
}
