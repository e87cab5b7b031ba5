/*
 * Identifies one parameter by rootName and position. Equality and hashing use both fields, so keys
 * can be matched with List.contains and collected in hash sets during white-rule merging.
 */
package com.meituan.banma.base.net.sensitive.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class SensitiveKey extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String position;
    public String rootName;

    @Override
    public boolean equals(Object o) {
        Object[] args = {o};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1089626)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1089626);
        }
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a SensitiveKey, even when
        // its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        SensitiveKey that = (SensitiveKey) o;
        return Objects.equals(rootName, that.rootName) && Objects.equals(position, that.position);
    }

    @Override
    public int hashCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4784527)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4784527);
        }
        // Hashes the same two fields that equals compares, so equal keys collapse into one HashSet
        // entry.
        return Objects.hash(rootName, position);
    }
}
