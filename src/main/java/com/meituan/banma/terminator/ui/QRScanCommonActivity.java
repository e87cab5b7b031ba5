/*
 * Customises a barcode-scanning activity with a full-screen mask: a centred scan box with an
 * animation, a flashlight toggle, a back icon, a tip below the box, and decoding of an image
 * picked from the album. Each method first calls PatchProxy.isSupport with its arguments and a
 * numeric id. When that returns true, the call goes to PatchProxy.accessDispatch and the method's
 * own body is skipped. An album pick shows a loading dialog, starts a 10-second CountDownTimer and
 * passes the path to ImageDecoder. DecodeCallback dismisses the loading dialog and cancels the
 * timer; the timer's onFinish instead cancels the decoder and shows a failure dialog. Decoded text
 * reaches the caller through handleDecode, which sets the activity result before delegating to the
 * superclass.
 */
package com.meituan.banma.terminator.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.mbar.util.ImageDecoder;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.view.QRScanActivity;
import com.meituan.banma.terminator.common.view.AlbumView;
import com.meituan.banma.terminator.common.view.LoadingDialog;
import com.meituan.banma.terminator.common.view.ScanAnimView;
import com.meituan.banma.terminator.utils.ActivityUtil;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class QRScanCommonActivity extends QRScanActivity {
	/**
	 * Static and shared by all instances; every method in this class and in DecodeCallback's outer
	 * use hands it to PatchProxy.isSupport before running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public ScanAnimView scanAnimView;
	public AlbumView albumView;
	/**
	 * Computed once in initMaskView and read by both the scan animation and the tip placement; it
	 * is null if getScanRect caught an error.
	 */
	public Rect scanRect;
	public ImageView flashlightView;
	public TextView tipView;
	public ImageView backIconView;
	/**
	 * Holds the most recently started album-decode timeout. startTimeoutTimer overwrites it, and
	 * onDestroy and DecodeCallback cancel whichever timer it holds at that moment.
	 */
	public CountDownTimer timeoutTimer;
	/**
	 * Built in the constructor and attached to albumView in initMaskView, so it already exists
	 * when the mask views are looked up.
	 */
	public AlbumView.ResultListener albumResultListener;

	public QRScanCommonActivity() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4844181)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4844181);
			return;
		}
		// Handles an image chosen in the album view: loading dialog first, then the timeout, then
		// the asynchronous decode, whose outcome comes back through DecodeCallback.
		this.albumResultListener = new AlbumView.ResultListener() {
			@Override
			public void onImageSelected(String imagePath) {
				LoadingDialog.showLoading(QRScanCommonActivity.this.getFragmentManager());
				// A 10000 ms timeout. If DecodeCallback does not cancel it first, onFinish cancels
				// the decode and shows the load-failure dialog.
				QRScanCommonActivity.startTimeout(QRScanCommonActivity.this, 10000);
				// DecodeCallback keeps only a weak reference to this activity and uses it for its
				// liveness check.
				ImageDecoder.decode(imagePath, new DecodeCallback(QRScanCommonActivity.this));
			}

			@Override
			public void onFailure(String str) {
			}
		};
	}

	/**
	 * Static accessors let the anonymous listener and DecodeCallback read the timer and reach the
	 * private startTimeoutTimer.
	 */
	public static CountDownTimer getTimeoutTimer(QRScanCommonActivity activity) {
		return activity.timeoutTimer;
	}

	public static void startTimeout(QRScanCommonActivity activity, int timeoutMillis) {
		activity.startTimeoutTimer(timeoutMillis);
	}

	@Override
	public void onCreate(Bundle bundle) {
		Object[] objArr = {bundle};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 660568)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 660568);
			return;
		}
		super.onCreate(bundle);
		// FLAG_FULLSCREEN hides the status bar while scanning.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onResume() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13317085)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13317085);
			return;
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10860872)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10860872);
			return;
		}
		super.onStart();
	}

	@Override
	public void onPause() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15447921)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15447921);
			return;
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 666538)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 666538);
			return;
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6008210)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6008210);
			return;
		}
		super.onDestroy();
		// Cancelling here keeps onFinish from running after destruction, where it would cancel the
		// decoder and build a dialog for a dead activity.
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}
		ScanAnimView animView = this.scanAnimView;
		if (animView != null) {
			animView.stopAnim();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12273302)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12273302);
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is forwarded to the album view; other codes stop at the superclass.
		if (requestCode == 0) {
			AlbumView album = this.albumView;
			if (album != null) {
				album.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public int dpToPx(int dp) {
		Object[] objArr = {Integer.valueOf(dp)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10345838)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10345838)).intValue();
		}
		return super.dpToPx(dp);
	}

	@Override
	public void setFlashlightOn(boolean on) {
		// The boolean is boxed as a Byte holding 1 or 0 so it fits the Object[] handed to
		// PatchProxy.
		Object[] objArr = {new Byte(on ? (byte) 1 : 0)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14900868)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14900868);
			return;
		}
		super.setFlashlightOn(on);
	}

	@Override
	public void goBack() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3410086)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3410086);
			return;
		}
		// Setting RESULT_CANCELED before super.goBack means the caller sees a cancel when the user
		// leaves through the back icon.
		setResult(RESULT_CANCELED);
		super.goBack();
	}

	@Override
	public void initMaskView(View view) {
		Object[] objArr = {view};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12420958)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12420958);
			return;
		}
		super.initMaskView(view);
		// scanRect must be set before the animation and the tip are laid out, since both read it.
		// layoutTipText reads rect.bottom, so this step needs a non-null rect.
		this.scanRect = getScanRect(getApplicationContext());
		this.scanAnimView = (ScanAnimView) findViewById(com.meituan.banma.terminator.R.id.scan_anim_view);
		this.scanAnimView.setRect(this.scanRect);
		this.scanAnimView.startAnim();
		this.albumView = (AlbumView) findViewById(com.meituan.banma.terminator.R.id.scan_album_view);
		this.albumView.setResultListener(this.albumResultListener);
		this.flashlightView = (ImageView) findViewById(com.meituan.banma.terminator.R.id.scan_flashlight);
		this.flashlightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QRScanCommonActivity.this.toggleFlashlight();
			}
		});
		this.tipView = (TextView) findViewById(com.meituan.banma.terminator.R.id.scan_tip);
		layoutTipText(this.scanRect);
		// The intent extra replaces the tip text only when it is present and non-empty; otherwise
		// the text from the layout stays.
		if (getIntent().hasExtra("scan_tip")) {
			String stringExtra = getIntent().getStringExtra("scan_tip");
			if (!TextUtils.isEmpty(stringExtra)) {
				this.tipView.setText(stringExtra);
			}
		}
		this.backIconView = (ImageView) findViewById(com.meituan.banma.terminator.R.id.scan_icon_back);
		this.backIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QRScanCommonActivity.this.goBack();
			}
		});
	}

	@Override
	public boolean toggleFlashlight() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11088634)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11088634)).booleanValue();
		}
		return super.toggleFlashlight();
	}

	private void startTimeoutTimer(int timeoutMillis) {
		Object[] objArr = {Integer.valueOf(timeoutMillis)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11491545)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11491545);
			return;
		}
		// Runs for timeoutMillis in total with a tick every 1000 ms. onTick does nothing, so only
		// onFinish has an effect.
		this.timeoutTimer = new CountDownTimer((long) timeoutMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Cancels the pending ImageDecoder work and dismisses the loading dialog before
				// telling the user that loading failed.
				ImageDecoder.cancel();
				LoadingDialog.dismissLoading(QRScanCommonActivity.this.getFragmentManager());
				AlertDialog.Builder builder = new AlertDialog.Builder(QRScanCommonActivity.this);
				builder.setMessage(QRScanCommonActivity.this.getString(com.meituan.banma.terminator.R.string.qrcode_dialog_msg_load_fail));
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
				// Skips the dialog when the activity is finishing, so no dialog is attached to a
				// closing window.
				if (!QRScanCommonActivity.this.isFinishing()) {
					builder.show();
				}
			}
		};
		this.timeoutTimer.start();
	}

	@Override
	public void handleDecode(ScanResult result) {
		Object[] objArr = {result};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1880940)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1880940);
			return;
		}
		// Calls result.getFormat() while logging, so result must not be null here.
		LogUtils2.log("QRScanCommonActivity", (Object) ("handle decode format: " + result.getFormat() + " text: " + result.toString()));
		String text = result.getText();
		// Empty or null text gives result code -100 with no data. Otherwise RESULT_OK carries the
		// text under result_text and the format under result_format. Either result is set before
		// super.handleDecode runs.
		if (TextUtils.isEmpty(text)) {
			setResult(-100);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result_text", text);
			intent.putExtra("result_format", result.getFormat());
			setResult(RESULT_OK, intent);
		}
		super.handleDecode(result);
	}

	/**
	 * Receives the album decode outcome. It holds the activity weakly and checks that it is alive
	 * before touching the loading dialog, the timer or any dialog.
	 */
	private class DecodeCallback implements ImageDecoder.DecodeListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		public WeakReference<QRScanActivity> activityRef;

		public DecodeCallback(QRScanActivity activity) {
			Object[] objArr = {QRScanCommonActivity.this, activity};
			ChangeQuickRedirect changeQuickRedirect = DecodeCallback.changeQuickRedirect;
			if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5020791)) {
				PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5020791);
				return;
			}
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onDecodeResult(ScanResult result) {
			Object[] objArr = {result};
			ChangeQuickRedirect changeQuickRedirect = DecodeCallback.changeQuickRedirect;
			if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 725060)) {
				PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 725060);
			} else if (ActivityUtil.isActivityAlive(this.activityRef.get())) {
				LoadingDialog.dismissLoading(QRScanCommonActivity.this.getFragmentManager());
				// Cancelling stops the timeout from later showing the load-failure dialog over
				// this result.
				if (QRScanCommonActivity.getTimeoutTimer(QRScanCommonActivity.this) != null) {
					QRScanCommonActivity.getTimeoutTimer(QRScanCommonActivity.this).cancel();
				}
				// A null result, or one with empty text, shows the no-QR-code dialog and leaves
				// the activity result untouched. A usable result goes through handleDecode, which
				// sets RESULT_OK with the text and format.
				if (result == null || TextUtils.isEmpty(result.getText())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(QRScanCommonActivity.this);
					builder.setMessage(QRScanCommonActivity.this.getString(com.meituan.banma.terminator.R.string.qrcode_dialog_msg_no_qrcode));
					builder.setPositiveButton(QRScanCommonActivity.this.getString(com.meituan.banma.terminator.R.string.qrcode_dialog_btn_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					});
					if (!QRScanCommonActivity.this.isFinishing()) {
						builder.show();
					}
				} else {
					QRScanCommonActivity.this.handleDecode(result);
				}
			}
		}
	}

	private void layoutTipText(Rect rect) {
		Object[] objArr = {rect};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9706362)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9706362);
			return;
		}
		// The cast requires the tip view's parent to be a FrameLayout; params from another parent
		// type would throw ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.tipView.getLayoutParams();
		// Places the tip 22 dp below the bottom edge of the scan rect. Setting it VISIBLE reveals
		// it.
		layoutParams.topMargin = rect.bottom + dpToPx(22);
		this.tipView.setLayoutParams(layoutParams);
		this.tipView.setVisibility(View.VISIBLE);
	}

	@Override
	public int getMaskLayoutId() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4136900)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4136900)).intValue();
		}
		// Returns the custom_scan_mask layout resource instead of the superclass's layout.
		return com.meituan.banma.terminator.R.layout.custom_scan_mask;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4270472)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4270472);
			return;
		}
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is forwarded to the album view whatever its request code, unlike
		// onRequestPermissionsResult, which forwards only code 0.
		AlbumView album = this.albumView;
		if (album != null) {
			album.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public Rect getScanRect(Context context) {
		Object[] objArr = {context};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4351873)) {
			return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4351873);
		}
		// Display.getSize fills the point with the display size in pixels, with x as the width and
		// y as the height for the current orientation.
		Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		// Screen size with width and height swapped
		Point swappedSize = new Point();
		swappedSize.x = point.y;
		swappedSize.y = point.x;
		try {
			// swappedSize.y is the screen width and swappedSize.x is the height. Each side is 5/8 of its
			// screen length, clamped, and the smaller one is the box side. On a 1080x1920 screen,
			// clamp(1080, 640, 1200) gives 675 and clamp(1920, 640, 675) gives 675, so boxWidth = 675.
			// Both clamps return at least 640, so boxWidth is never below 640.
			int boxWidth = Math.min(clamp(swappedSize.y, 640, 1200), clamp(swappedSize.x, 640, 675));
			// The box is 35 px shorter than it is wide: on a 1080x1920 screen it is 675 wide and
			// 640 tall.
			int boxHeight = boxWidth - 35;
			if (boxHeight <= 0) {
				boxHeight = boxWidth;
			}
			// Centres the box horizontally. For 1080x1920, the left edge is (1080 - 675) / 2 = 202
			// and the right edge is 877. The top edge is (1920 - 640) / 3 = 426 and the bottom is
			// 426 + 640 = 1066.
			int left = (swappedSize.y - boxWidth) / 2;
			int top = (swappedSize.x - boxHeight) / 3;
			if (top <= 0) {
				top = (swappedSize.x - boxHeight) / 3;
			}
			return new Rect(left, top, boxWidth + left, top + boxHeight);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	// Five eighths of the size, kept within [min, max]
	private int clamp(int size, int min, int max) {
		Object[] objArr = {Integer.valueOf(size), Integer.valueOf(min), Integer.valueOf(max)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9129270)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9129270)).intValue();
		}
		// Integer multiplication followed by division truncates: 1080 gives 5400 / 8 = 675, and
		// 1000 gives 625, which is then raised to a min of 640.
		int scaled = (size * 5) / 8;
		// min is checked before max, so a scaled size below min always returns min and one above
		// max returns max.
		if (scaled < min) {
			return min;
		}
		if (scaled > max) {
			return max;
		}
		return scaled;
	}
}
