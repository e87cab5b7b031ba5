/*
 * Stores values with both the key and the content passed through DataCipher, on top of
 * DataBoardCore's local storage. put turns a value into text, encrypts it and stores it under the
 * encrypted key; get reads that entry, decrypts it and converts it to the requested class. Lookups
 * depend on DataCipher.encrypt giving the same output for the same key on every call, since get
 * recomputes the key rather than keeping it. Writes use putLocal and so are not sent to other
 * processes.
 */
package com.meituan.banma.databoard;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.databoard.crypto.DataCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecureDataBoard {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing for an empty or null key.
     */
    public static void put(@Nullable String key, @Nullable Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15595876)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15595876);
        } else if (!TextUtils.isEmpty(key)) {
            String cipheredKey = DataCipher.encrypt(key);
            // Null is stored as an unencrypted empty string, which get treats as absent and
            // returns null for.
            if (value == null) {
                DataBoardCore.getInstance().putLocal(cipheredKey, "");
                return;
            }
            String target = "";
            // Basic types are stored by String.valueOf, so Integer 42 becomes "42"; other objects
            // go through JsonUtils.
            if (DataBoardUtils.isBasicType(value)) {
                target = String.valueOf(value);
            } else {
                try {
                    target = JsonUtils.toJson(value);
                } catch (WrappedException e) {
                    DataBoardUtils.logError(e);
                    return;
                }
            }
            DataBoardCore.getInstance().putLocal(cipheredKey, DataCipher.encrypt(target));
        }
    }

    /**
     * Example: after put("n", 42L) the entry holds encrypt("42"); get("n", Long.class) decrypts
     * "42" and returns 42. A parse failure, such as Integer on "abc", is caught and gives null,
     * while Boolean.valueOf gives false for any text other than "true" in any case.
     */
    @Nullable
    public static <T> T get(@Nullable String key, @Nullable Class<T> tClass) {
        Object[] objArr = {key, tClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6275743)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6275743);
        } else if (TextUtils.isEmpty(key) || tClass == null) {
            return null;
        } else {
            String cipheredKey = DataCipher.encrypt(key);
            String ciphertext = DataBoardCore.getInstance().getString(cipheredKey, "");
            // Covers both a missing entry and one blanked by a null put.
            if (TextUtils.isEmpty(ciphertext)) {
                return null;
            }
            String json = DataCipher.decrypt(ciphertext);
            try {
                // String returns the decrypted text as is, even when it holds JSON.
                if (tClass == String.class) {
                    return (T) json;
                }
                if (tClass == Integer.class) {
                    return (T) Integer.valueOf(json);
                }
                if (tClass == Long.class) {
                    return (T) Long.valueOf(json);
                }
                if (tClass == Float.class) {
                    return (T) Float.valueOf(json);
                }
                if (tClass == Boolean.class) {
                    return (T) Boolean.valueOf(json);
                }
                if (tClass == Double.class) {
                    return (T) Double.valueOf(json);
                }
                if (tClass == Byte.class) {
                    return (T) Byte.valueOf(json);
                }
                if (tClass == Short.class) {
                    return (T) Short.valueOf(json);
                }
                // Any other class is parsed as JSON, matching how put stored non-basic values.
                return JsonUtils.fromJson(json, tClass);
            } catch (Throwable throwable) {
                DataBoardUtils.logError(throwable);
                return null;
            }
        }
    }

    /**
     * Falls back to defaultValue whenever get returns null, including for empty keys and blanked
     * entries.
     */
    public static String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12238372)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12238372);
        }
        String resFromDB = get(key, String.class);
        return resFromDB == null ? defaultValue : resFromDB;
    }

    /**
     * Only the encrypted entry is removed; DataBoard.remove also clears the plain one.
     */
    public static void remove(@Nullable String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11287014)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11287014);
        } else if (!TextUtils.isEmpty(key)) {
            DataBoardCore.getInstance().remove(DataCipher.encrypt(key));
        }
    }
}
