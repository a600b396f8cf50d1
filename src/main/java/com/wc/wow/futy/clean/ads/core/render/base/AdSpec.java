/*
 * Describes one ad placement by unit id, subtype and kind. Two specs are equal when all three
 * match, and TextUtils.equals treats two null ids as equal.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class AdSpec {
    String adUnitId;
    int subtype;
    int kind;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AdSpec)) return false;
        AdSpec adSpec = (AdSpec) obj;
        return subtype == adSpec.subtype
                && kind == adSpec.kind
                && TextUtils.equals(adUnitId, adSpec.adUnitId);
    }

    @Override
    public int hashCode() {
        // The hash comes from a string that concatenates adUnitId, subtype and kind, the same
        // fields equals compares. A null adUnitId contributes the text null.
        return (adUnitId + XorDecoder.decode("") + subtype + XorDecoder.decode("") + kind).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + XorDecoder.decode("") + adUnitId + XorDecoder.decode("") + subtype + XorDecoder.decode("") + kind + XorDecoder.decode("");
    }
}
