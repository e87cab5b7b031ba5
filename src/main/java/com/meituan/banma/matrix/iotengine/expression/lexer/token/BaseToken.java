/*
 * Holds the source position and text shared by every token kind and defines value equality for
 * tokens. Subclasses supply getType, isConstant and evaluate, while toString, hashCode and equals
 * here use only rawString, index and the runtime class. Each method first asks PatchProxy whether
 * a patch is registered for it. If one is, the method returns the patched result instead of
 * running the body below.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseToken<T> implements Token<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the token in the source expression. Together with rawString, it is the identity
     * that equals and hashCode compare.
     */
    public int index;
    public String rawString;

    public BaseToken(int index, String rawString) {
        Object[] objArr = new Object[]{new Integer(index), rawString};
        ChangeQuickRedirect changeQuickRedirect = BaseToken.changeQuickRedirect;
        // When a patch handles the constructor, the method returns before the fields are assigned,
        // so index stays 0 and rawString stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4238576)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4238576);
            return;
        }
        this.index = index;
        this.rawString = rawString;
    }

    @Override
    public String getRawString() {
        return this.rawString;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13077343)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13077343);
        }
        // getType() is resolved by the subclass, so a number token at index 3 with text 42 prints
        // as [type='Number',rawString='42',index=3].
        return "[type='" + getType().name() + "',rawString='" + this.rawString + "',index=" + this.index + "]";
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11931237)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11931237)).intValue();
        }
        int i;
        String str = this.rawString;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        // For example, rawString "ab" hashes to 3105, and with index 2 this gives (3105 + 31) * 31
        // + 2 = 97218. A null rawString contributes 0, which gives 961 + index.
        return ((i + 31) * 31) + this.index;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = BaseToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 824487)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 824487)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the exact class is compared, a StringToken and a VariableToken with the same
        // text and index are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseToken baseToken = (BaseToken) obj;
        // TextUtils.equals treats two null strings as equal, which matches the 0 that hashCode
        // uses for null.
        if (!TextUtils.equals(this.rawString, baseToken.rawString)) {
            return false;
        }
        if (this.index != baseToken.index) {
            return false;
        }
        return true;
    }
}
