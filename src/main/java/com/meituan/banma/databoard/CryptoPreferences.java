/*
 * Implements the PreferenceStore getters and setters by turning each value into text, encrypting
 * it with DataCipher and saving it through DataBoardCore under a key that KeyCipher prefixes. Each
 * put method goes through writeValue and each get method through readValue, then parses the
 * decrypted text back to the requested type, falling back to the caller's default when nothing
 * readable is stored. All types share one key space, so putInt("n", 42) followed by getString("n",
 * null) returns "42". Every method first asks PatchProxy whether a replacement is registered for
 * its id and, if so, dispatches there instead of running its own body.
 */
package com.meituan.banma.databoard;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.databoard.crypto.DataCipher;
import com.meituan.banma.databoard.crypto.KeyCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CryptoPreferences implements PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PreferenceStore delegate;

    public CryptoPreferences(@NonNull PreferenceStore store) {
        if (PatchProxy.isSupport(new Object[]{store}, this, changeQuickRedirect, 2469467)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, changeQuickRedirect, 2469467);
        } else {
            delegate = store;
        }
    }

    @Override
    public void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15036379)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15036379);
        } else {
            writeValue(key, value);
        }
    }

    @Override
    public String getString(String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, 6994666)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, 6994666);
        }
        String result = readValue(key);
        // A missing key and a stored empty string both come back from readValue as "", so either
        // case returns defValue; putString(k, "") therefore reads back as the default.
        return !TextUtils.isEmpty(result) ? result : defValue;
    }

    @Override
    public void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 16641704)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 16641704);
        } else {
            writeValue(key, value);
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, 15432199)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, 15432199);
        }
        String result = readValue(key);
        if (!TextUtils.isEmpty(result)) {
            try {
                // Values are written as decimal text, e.g. 42 becomes "42". Text that does not
                // parse, such as a key written through putString with "abc", is logged and falls
                // back to defValue.
                return Integer.parseInt(result);
            } catch (Throwable e) {
                Logger2.error("CryptoCipsAdapter", e);
            }
        }

        return defValue;
    }

    @Override
    public void putLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15360231)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15360231);
        } else {
            writeValue(key, value);
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, 3899700)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, 3899700);
        }
        String result = readValue(key);
        if (!TextUtils.isEmpty(result)) {
            try {
                // Same rule as getInt: text that does not parse or is out of range, such as
                // "9223372036854775808", is logged and defValue is returned.
                return Long.parseLong(result);
            } catch (Throwable e) {
                Logger2.error("CryptoCipsAdapter", e);
            }
        }

        return defValue;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before being handed to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2666477)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2666477);
        } else {
            writeValue(key, value);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7788354)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7788354);
        }
        String result = readValue(key);
        if (!TextUtils.isEmpty(result)) {
            try {
                // parseBoolean gives true only for "true" in any letter case and false for any
                // other text without throwing, so a key holding "42" yields false rather than
                // defValue.
                return Boolean.parseBoolean(result);
            } catch (Throwable e) {
                Logger2.error("CryptoCipsAdapter", e);
            }
        }

        return defValue;
    }

    // Values are stored as encrypted strings under a prefixed key.
    public void writeValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15476940)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15476940);
            return;
        }
        // An empty or null key, or a null value, is dropped silently, and whatever is already
        // stored under that key stays as it was.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // String.valueOf gives the text the getters parse back, e.g. 42L becomes "42" and true
        // becomes "true".
        String plainValue = String.valueOf(value);

        // The key only gains a fixed prefix, so "token" is stored as "after_crypto_token", and
        // readValue must build the same prefix to find it.
        String encodedKey = KeyCipher.withCryptoPrefix(key);
        String encodedValue = DataCipher.encrypt(plainValue);

        DataBoardCore.getInstance().putLocal(encodedKey, encodedValue);
    }

    private String readValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 13355667)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 13355667);
        }
        String encodedKey = KeyCipher.withCryptoPrefix(key);
        // An absent key yields "", which decrypt returns as "" without calling the cipher, so
        // callers see an empty result and use their default.
        String encodedValue = DataBoardCore.getInstance().getString(encodedKey, "");
        return DataCipher.decrypt(encodedValue);
    }

}
