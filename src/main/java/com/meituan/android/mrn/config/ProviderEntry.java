/*
 * A mutable name/value pair, as returned in IMRNConfigProvider's config lists, compared by
 * content. equals and hashCode both use name and value and handle null fields consistently.
 * Entries therefore work in hash-based collections, as long as they are not modified after
 * insertion.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 配置提供者的key value对
 */
public class ProviderEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String value;

    /**
     * Leaves both fields null.
     */
    public ProviderEntry() {

    }

    public ProviderEntry(String name, String value) {

        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 13868146)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 13868146);
            return;
        }
        this.name = name;
        this.value = value;
    }


    @Override
    public boolean equals(Object o) {

        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 935229)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 935229);
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProviderEntry)) {
            return false;
        }
        ProviderEntry entry = (ProviderEntry) o;
        // TextUtils.equals treats two nulls as equal, so ("a", null) equals another ("a", null).
        return TextUtils.equals(name, entry.name) && TextUtils.equals(value, entry.value);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, matching the null handling in equals. For example, (null,
        // null) hashes to 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
