/*
 * Helpers for the "_DRAINAGE" marker on model keys: adding it, removing it, and testing whether a
 * key carries it under the drainage environment type. Empty or null keys yield null from the two
 * string helpers and false from the test.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;

import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrainageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String stripDrainageSuffix(String modelKey) {
        Object[] objArr = {modelKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4067567)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4067567);
        } else if (TextUtils.isEmpty(modelKey)) {
            return null;
        } else {
            // String.replace removes every occurrence, not only a trailing one, so "abc_DRAINAGE"
            // gives "abc".
            return modelKey.replace("_DRAINAGE", "");
        }
    }

    public static String addDrainageSuffix(String modelKey) {
        Object[] objArr = {modelKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16420825)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16420825);
        } else if (TextUtils.isEmpty(modelKey)) {
            return null;
        } else {
            // There is no check for an existing marker, so "abc_DRAINAGE" becomes
            // "abc_DRAINAGE_DRAINAGE".
            return modelKey + "_DRAINAGE";
        }
    }

    public static boolean isDrainageModel(String modelKey, int environmentType) {
        Object[] objArr = {modelKey, new Integer(environmentType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9548081)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9548081)).booleanValue();
        } else if (TextUtils.isEmpty(modelKey)) {
            return false;
        } else {
            // Both conditions are required: the marker anywhere in the key and environmentType
            // equal to ENVIRONMENT_TYPE_DRAINAGE; a marked key under any other environment type
            // returns false.
            if (!modelKey.contains("_DRAINAGE") || BmModelData.ENVIRONMENT_TYPE_DRAINAGE != environmentType) {
                return false;
            }
            return true;
        }
    }
}
