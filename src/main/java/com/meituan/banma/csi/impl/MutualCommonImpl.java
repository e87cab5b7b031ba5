/*
 * Exposes common client services behind IMutualCommon: identity verification through YodaConfirm,
 * a synced clock from TimeManager, monitoring reports, flow-degrade lookups, AES decryption and
 * toasts. Results reach callers as return values, thrown CsiError values or ResponseCallback
 * calls. Verification and toast display run asynchronously: Yoda outcomes arrive later on the
 * listener built in startYodaVerify, and short custom toasts pass from showToast to
 * showToastOnMainThread on the main thread, then to cancelToast after the requested delay. The
 * only state shared by all methods is the static changeQuickRedirect checked at the top of each
 * one.
 */
package com.meituan.banma.csi.impl;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AesUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.bizcommon.flowdegrade.FlowDegradeModel;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FlowDegradedConfig;
import com.meituan.banma.csi.bean.YodaVerifyBean;
import com.meituan.banma.csi.service.business.IMutualCommon;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MutualCommonImpl implements IMutualCommon {
	/**
	 * Static, so every instance and the static helpers share it. Each method passes it to
	 * PatchProxy.isSupport with its own numeric id. When that returns true, the arguments go to
	 * PatchProxy.accessDispatch, and its result, if any, is returned in place of running the body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public MutualCommonImpl() {
	}

	/**
	 * Starts a verification against the current activity and reports the outcome only through
	 * resp, never through a return value or a thrown error.
	 */
	@Override
	public void startYodaVerify(String yodaRequestCode, String businessId, final ResponseCallback<YodaVerifyBean> resp) {
		Object[] objArr = {yodaRequestCode, businessId, resp};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8672279)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8672279);
			return;
		}
		// Maps the three Yoda outcomes onto the callback: a response becomes onSuccess carrying
		// both codes, a cancel becomes YODA_VERIFY_CANCEL, and an error becomes a failure.
		YodaResponseListener listener = new YodaResponseListener() {
			@Override // com.meituan.android.yoda.YodaResponseListener
			public void onYodaResponse(String requestCode, String responseCode) {
				YodaVerifyBean bean = new YodaVerifyBean();
				bean.requestCode = requestCode;
				bean.responseCode = responseCode;
				resp.onSuccess(bean);
			}

			@Override // com.meituan.android.yoda.YodaResponseListener
			public void onCancel(String requestCode) {
				resp.onFailure(CsiError.YODA_VERIFY_CANCEL);
			}

			@Override // com.meituan.android.yoda.YodaResponseListener
			public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
				// A null Yoda error still fails the callback, using the generic YODA_VERIFY_ERROR
				// instead of the error's own code and message.
				CsiError e = error != null ? new CsiError(error.code, error.message) : CsiError.YODA_VERIFY_ERROR;
				resp.onFailure(e);
			}
		};
		// Any exception while preparing or starting verification is reported as EXECUTE_FAILED and
		// logged. That includes a ClassCastException when the current activity is not a
		// FragmentActivity.
		try {
			com.meituan.android.yoda.e uiConfig = com.meituan.android.yoda.e.a().a(businessId);
			YodaConfirm.getInstance((FragmentActivity) CsiInfoHelper.getCurActivity(), listener).registerBusinessUIConfig(uiConfig).startConfirm(yodaRequestCode);
		} catch (Exception e) {
			resp.onFailure(CsiError.EXECUTE_FAILED);
			Logger2.error("IMutualCommon", e);
		}
	}

	/**
	 * Returns TimeManager's synced time in milliseconds rather than the device clock;
	 * getSyncOffsetMillis measures how far apart the two are.
	 */
	@Override
	public long getSyncTimeMillis() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2498722)) {
			return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2498722)).longValue();
		}
		return TimeManager.currentTime();
	}

	@Override
	public long getSyncOffsetMillis() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8455269)) {
			return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8455269)).longValue();
		}
		// The offset is synced minus device time, so a synced 1000500 against a device 1000000
		// gives 500, meaning the device clock is 500 ms behind.
		return TimeManager.currentTime() - System.currentTimeMillis();
	}

	@Override
	public void uploadImageOffline(Map<String, String> paramMap, Map<String, String> filePathMap, String logEnv, Map<String, String> failRetryParamMap, long retryDeadline, long retryMaxInterval) {
		Object[] objArr = {paramMap, filePathMap, logEnv, failRetryParamMap, Long.valueOf(retryDeadline), Long.valueOf(retryMaxInterval)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15305938)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15305938);
			return;
		}
		CommonUtils.logNotImplemented((Object) null);
	}

	/**
	 * A non-positive ts is replaced by the synced time in seconds, so 12345678 ms becomes 12345. A
	 * positive ts is passed on unchanged apart from the int narrowing.
	 */
	@Override
	public void report2DaBai(String mgeId, Map<String, Object> params, long ts) {
		Object[] objArr = {mgeId, params, Long.valueOf(ts)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 33762)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 33762);
		} else {
			MonitorReporter.report(mgeId, (int) (ts <= 0 ? CsiServiceHelper.getSyncTimeMillis() / 1000 : ts), params);
		}
	}

	@Override
	public void report2ES(int type, int code, int time, String queryField1, String queryField2, String queryField3, String message) {
		Object[] objArr = {Integer.valueOf(type), Integer.valueOf(code), Integer.valueOf(time), queryField1, queryField2, queryField3, message};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16388574)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16388574);
			return;
		}
		ESData esData = new ESData();
		esData.type = type;
		esData.code = code;
		// Same fallback as report2DaBai: a time of 0 or below becomes the synced time in whole
		// seconds, so 12345678 ms gives 12345.
		if (time <= 0) {
			time = (int) (CsiServiceHelper.getSyncTimeMillis() / 1000);
		}
		esData.time = time;
		esData.queryField1 = queryField1;
		esData.queryField2 = queryField2;
		esData.queryField3 = queryField3;
		esData.message = message;
		MonitorReporter.report(esData);
	}

	/**
	 * Always returns a non-null config. degrade stays false and msg untouched unless the model
	 * reports a degradation for cmd.
	 */
	@Override
	public FlowDegradedConfig isFlowDegrade(String cmd) {
		Object[] objArr = {cmd};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3384629)) {
			return (FlowDegradedConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3384629);
		}
		FlowDegradedConfig config = new FlowDegradedConfig();
		try {
			Pair result = FlowDegradeModel.getInstance().getDegradation(cmd);
			// The pair's first value is read as a Boolean flag. Its second value becomes the
			// message only when non-empty, so an empty text keeps the config's default msg.
			if (result != null && ((Boolean) result.first).booleanValue()) {
				config.degrade = true;
				if (!TextUtils.isEmpty((CharSequence) result.second)) {
					config.msg = (String) result.second;
				}
			}
		} catch (Exception e) {
			// Any lookup failure, such as a cast error on the pair, is logged only at debug level,
			// and the default non-degraded config is returned.
			Logger2.debug("IMutualCommon", (Object) e);
		}
		return config;
	}

	/**
	 * Never returns an empty string. Every failure is thrown as a CsiError.
	 */
	@Override // com.meituan.banma.csi.service.business.IMutualCommon
	public String decrypt(String content, int scene) throws CsiError {
		Object[] objArr = {content, Integer.valueOf(scene)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7741786)) {
			return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7741786);
		}
		// Content is checked before scene, so empty content with scene 1 throws DECRYPT_FAILED
		// rather than UNSUPPORTED_SCENE.
		if (TextUtils.isEmpty(content)) {
			throw CsiError.DECRYPT_FAILED;
		}
		if (scene != 0) {
			throw CsiError.UNSUPPORTED_SCENE;
		}
		String decryptConent = AesUtils.decrypt(content, "<DECRYPT_KEY>");
		// An empty result from AesUtils is treated as a failed decryption, not as a valid empty
		// plaintext.
		if (TextUtils.isEmpty(decryptConent)) {
			throw CsiError.DECRYPT_FAILED;
		}
		return decryptConent;
	}

	/**
	 * Chooses the display path by duration. Zero, negative values and exactly 2000 reach the final
	 * call with true. 3500 and above call ToastUtils with false. Anything else, such as 1500, uses
	 * the custom cancelled toast.
	 */
	@Override // com.meituan.banma.csi.service.business.IMutualCommon
	public void showToast(String title, int duration) {
		Object[] objArr = {title, Integer.valueOf(duration)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11276505)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11276505);
			return;
		}
		// A null or empty title shows nothing and only logs an error.
		if (TextUtils.isEmpty(title)) {
			Logger2.error("IMutualCommon", "show toast fail! title is null");
			return;
		}
		// Other durations below 3500 ms show a long toast that is cancelled after the given delay
		if (duration > 0 && duration != 2000) {
			if (duration >= 3500) {
				ToastUtils.showToast(title, false);
				return;
			} else {
				// The custom toast is created, shown and scheduled for cancel on the main thread,
				// whichever thread called showToast.
				ThreadUtils.runOnMainThread(() -> showToastOnMainThread(title, duration));
				return;
			}
		}
		ToastUtils.showToast(title, true);
	}

	/**
	 * Runs on the main thread via showToast. A long toast (Toast.LENGTH_LONG) is shown and then
	 * cut short by the delayed cancel, so a duration of 1500 hides it after 1.5 s.
	 */
	private static void showToastOnMainThread(String title, int duration) {
		Object[] objArr = {title, Integer.valueOf(duration)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12851542)) {
			PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12851542);
			return;
		}
		try {
			Toast toast = Toast.makeText(AppContext.get(), title, Toast.LENGTH_LONG);
			ToastUtils.compatToast(toast);
			toast.show();
			// The cancel is posted duration ms after show and captures this Toast instance, so
			// overlapping calls each cancel only their own toast.
			ThreadUtils.postDelayed(() -> cancelToast(toast), duration);
		} catch (Exception e) {
			// A failure to build or show the toast is logged with its title and never propagated
			// to the caller.
			Logger2.error("IMutualCommon", "show toast fail! title=" + title);
		}
	}

	/**
	 * Runs from the delayed task in showToastOnMainThread. Exceptions from cancel are logged at
	 * debug level so the delayed task never throws.
	 */
	private static void cancelToast(Toast toast) {
		Object[] objArr = {toast};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8948303)) {
			PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8948303);
			return;
		}
		try {
			toast.cancel();
		} catch (Exception e) {
			Logger2.debug("IMutualCommon", (Object) e);
		}
	}
}
