/*
 * Wraps a non-cancelable BmDialog that hosts an inflated DownloadView and relays percent and size
 * updates to that view. The constructor builds the whole dialog, and showDialog, dismissDialog and
 * isDialogShowing then act on that one instance. Errors from showing or dismissing are logged and
 * swallowed, so a stale window does not reach the caller.
 */
package com.meituan.banma.terminator.update;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.dialog.v2.BmDialog;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BmDialog dialog;
    public DownloadView downloadView;

    public DownloadDialogHelper(Context context, String versionName, boolean forceUpdate, View.OnClickListener onClickListener) {
        if (!PatchProxy.isSupport(new Object[]{context, versionName, new Byte((byte) (forceUpdate ? 1 : 0)), onClickListener}, this, changeQuickRedirect, 1232797)) {
            // The layout root must be a DownloadView for this cast. Its onFinishInflate has
            // already bound the child views by the time inflate returns.
            this.downloadView = (DownloadView) View.inflate(context, R.layout.dialog_view_download, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Side margins of 21 dp and a top margin of 12 dp, converted to pixels, place the view
            // inside the dialog body.
            layoutParams.leftMargin = DisplayUtils.dpToPx(21.0f);
            layoutParams.rightMargin = DisplayUtils.dpToPx(21.0f);
            layoutParams.topMargin = DisplayUtils.dpToPx(12.0f);
            this.downloadView.setLayoutParams(layoutParams);
            StringBuilder sb = new StringBuilder();
            // A version name of 5.2 yields a title of V5.2 followed by the updating text. An empty
            // or null name leaves just the updating text.
            sb.append(!TextUtils.isEmpty(versionName) ? "V" + versionName : "");
            sb.append("更新中");
            String title = sb.toString();
            // Back press and outside touches are both disabled, so closing the dialog is left to
            // its buttons or to dismissDialog.
            BmDialog.Builder builder = new BmDialog.Builder(context).setCancelable(false).setCanceledOnTouchOutside(false).setTitle(title).addView(this.downloadView);
            // Buttons are added only when forceUpdate is false. "取消" runs onClickListener, while "后台下载" gets
            // no listener of its own.
            if (!forceUpdate) {
                builder.addButtons("取消", android.R.color.black, false, R.drawable.base_button_white, onClickListener, "后台下载", android.R.color.black, true, R.drawable.base_button_yellow, null);
            } else {
                builder.addViewRes(21);
            }
            this.dialog = builder.create();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, versionName, new Byte((byte) (forceUpdate ? 1 : 0)), onClickListener}, this, changeQuickRedirect, 1232797);
    }

    public void showDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3978185)) {
            try {
                this.dialog.showDialog();
            } catch (Throwable e) {
                StringBuilder sb = new StringBuilder();
                sb.append("show download dialog failed: ");
                sb.append(e.getMessage());
                Logger2.debug("DownloadDialogHelper", sb.toString());
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3978185);
        }
    }

    public void dismissDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2240947)) {
            try {
                this.dialog.dismiss();
            } catch (Throwable e) {
                StringBuilder sb = new StringBuilder();
                sb.append("dismiss download dialog failed: ");
                sb.append(e.getMessage());
                Logger2.debug("DownloadDialogHelper", sb.toString());
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2240947);
        }
    }

    public boolean isDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9734867)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9734867)).booleanValue();
        }
        // A null inner dialog counts as not showing.
        return this.dialog.getDialog() != null && this.dialog.getDialog().isShowing();
    }

    /**
     * This setter, setProgress and setDownloadSize all pass straight through to the view.
     * updateProgress calls all three with figures from the same byte counts.
     */
    public void setDownloadRate(int percent) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, 6490756)) {
            this.downloadView.setDownloadRate(percent);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, 6490756);
    }

    public void setProgress(int progress) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, 7698701)) {
            this.downloadView.setProgress(progress);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, 7698701);
    }

    public void setDownloadSize(float downloadedMb, float totalMb) {
        if (!PatchProxy.isSupport(new Object[]{new Float(downloadedMb), new Float(totalMb)}, this, changeQuickRedirect, 10225385)) {
            this.downloadView.setDownloadSize(downloadedMb, totalMb);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Float(downloadedMb), new Float(totalMb)}, this, changeQuickRedirect, 10225385);
    }
}
