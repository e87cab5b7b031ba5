/*
 * Static entry point for keyed values that writes through SecureDataBoard, which keeps both key
 * and value encrypted, while still reading entries stored under the plain key. A read checks the
 * encrypted key first and only falls back to the plain key with a typed getter, so an encrypted
 * entry shadows a plain one of the same name. Clearing and removal touch both forms so neither is
 * left to be read back.
 */
package com.meituan.banma.databoard;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.databoard.crypto.DataCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataBoard {
    /**
     * Read by PatchProxy at the top of every method here; when isSupport accepts the call, the
     * dispatched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty or null keys are ignored. Non-null values go only to the encrypted entry; an existing
     * plain entry under the same key is left in place but hidden by get.
     */
    public static void put(@Nullable String key, @Nullable Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7294274)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7294274);
        } else if (!TextUtils.isEmpty(key)) {
            // A null value blanks both the plain and the encrypted entry with empty strings; a
            // later get that finds the encrypted key reads empty ciphertext and returns null.
            if (value == null) {
                DataBoardCore.getInstance().putLocal(key, "");
                DataBoardCore.getInstance().putLocal(DataCipher.encrypt(key), "");
                return;
            }
            SecureDataBoard.put(key, value);
        }
    }

    /**
     * Returns null for an empty key, a null class, a missing entry or an unsupported class on the
     * plain path; the plain fallback handles only String and the five boxed Integer, Long, Float,
     * Boolean and Double types, not JSON objects.
     */
    @Nullable
    public static <T> T get(@Nullable String key, @Nullable Class<T> tClass) {
        Object[] objArr = {key, tClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6251494)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6251494);
        } else if (TextUtils.isEmpty(key) || tClass == null) {
            return null;
        } else {
            String cipheredKey = DataCipher.encrypt(key);
            if (DataBoardCore.getInstance().contains(cipheredKey)) {
                return SecureDataBoard.get(key, tClass);
            }
            if (DataBoardCore.getInstance().contains(key)) {
                if (tClass == String.class) {
                    return (T) DataBoardCore.getInstance().getString(key, "");
                }
                if (tClass == Integer.class) {
                    return (T) Integer.valueOf(DataBoardCore.getInstance().getInt(key, 0));
                }
                if (tClass == Long.class) {
                    return (T) Long.valueOf(DataBoardCore.getInstance().getLong(key, 0));
                }
                if (tClass == Float.class) {
                    return (T) Float.valueOf(DataBoardCore.getInstance().getFloat(key, 0.0f));
                }
                if (tClass == Boolean.class) {
                    return (T) Boolean.valueOf(DataBoardCore.getInstance().getBoolean(key, false));
                }
                if (tClass == Double.class) {
                    return (T) Double.valueOf(DataBoardCore.getInstance().getDouble(key, 0.0d));
                }
                DataBoardUtils.logError(new Throwable("get not support class type"));
                return null;
            }
            return null;
        }
    }

    /**
     * SecureDataBoard skips empty keys, while the plain-key removal passes the key to
     * DataBoardCore as given.
     */
    public static void remove(@Nullable String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3820710)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3820710);
            return;
        }
        SecureDataBoard.remove(key);
        DataBoardCore.getInstance().remove(key);
    }
}
