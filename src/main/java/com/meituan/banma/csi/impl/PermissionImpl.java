/*
 * Adapts IPermission to the privacy library's IPermissionGuard, using the current activity from
 * CsiInfoHelper. checkPermission answers synchronously, and requestPermission reports through a
 * ResponseCallback via notifyPermissionResult. Both fall back to a result of 0 when the needed
 * guard or activity is unavailable, so no failure callback is ever used.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.service.basic.IPermission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionImpl implements IPermission {
	public static ChangeQuickRedirect changeQuickRedirect;

	public PermissionImpl() {
	}

	/**
	 * Passes path before permission, matching the guard's parameter order. The current activity is
	 * not null-checked here, unlike in requestPermission.
	 */
	@Override // com.meituan.banma.csi.service.basic.IPermission
	public int checkPermission(String permission, String path) {
		Object[] objArr = {permission, path};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13075389)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13075389)).intValue();
		}
		IPermissionGuard guard = Privacy.createPermissionGuard();
		if (guard != null) {
			return guard.checkPermission(CsiInfoHelper.getCurActivity(), path, permission);
		}
		// With no guard available, 0 is returned as the check result.
		return 0;
	}

	/**
	 * The callback always succeeds. It carries either the guard's grant result or 0.
	 */
	@Override // com.meituan.banma.csi.service.basic.IPermission
	public void requestPermission(String permission, String path, ResponseCallback<Integer> resp) {
		Object[] objArr = {permission, path, resp};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4086594)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4086594);
			return;
		}
		Activity activity = CsiInfoHelper.getCurActivity();
		IPermissionGuard guard = Privacy.createPermissionGuard();
		if (activity != null && guard != null) {
			guard.requestPermission(activity, path, permission, (requestedPermission, grantResult) -> notifyPermissionResult(resp, requestedPermission, grantResult));
		} else {
			// Without an activity or guard, no request is made, and 0 is reported at once as a
			// success.
			resp.onSuccess(0);
		}
	}

	/**
	 * Forwards the guard's grant result unchanged as the success value. The requested permission
	 * name is not used.
	 */
	static void notifyPermissionResult(ResponseCallback<Integer> resp, String permission, int grantResult) {
		Object[] objArr = {resp, permission, Integer.valueOf(grantResult)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15130106)) {
			PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15130106);
		} else {
			resp.onSuccess(Integer.valueOf(grantResult));
		}
	}
}
