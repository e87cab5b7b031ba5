/*
 * Holds a set of full-link timing intervals covering request, compression, encryption, server
 * forwarding, decryption, decompression and response, each read through its own getter. Unless
 * PatchProxy dispatches to a registered replacement, every getter returns -1D, so code reading
 * this default model gets -1 for all seven intervals.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultNVFullLinkIntervalModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public double getResponseDecompressInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7988080)) {
            // The dispatched result is cast to Double and unboxed, so a replacement that returned
            // null would make doubleValue throw NullPointerException; the same holds in every
            // getter below.
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7988080)).doubleValue();
        } else {
            // The -1D is returned as is; this class measures and stores no interval.
            return -1D;
        }
    }

    public double getRequestEncryptInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2534200)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2534200)).doubleValue();
        } else {
            return -1D;
        }
    }

    public double getRequestInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16750511)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16750511)).doubleValue();
        } else {
            return -1D;
        }
    }

    public double getSharkServerForwardInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16241043)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16241043)).doubleValue();
        } else {
            return -1D;
        }
    }

    public double getResponseDecryptInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9999734)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9999734)).doubleValue();
        } else {
            return -1D;
        }
    }

    public double getResponseInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7190773)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7190773)).doubleValue();
        } else {
            return -1D;
        }
    }

    public double getRequestCompressInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8691119)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8691119)).doubleValue();
        } else {
            return -1D;
        }
    }
}
