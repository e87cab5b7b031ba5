/*
 * Layout root of the download dialog, showing a percent label, a progress bar and a
 * downloaded/total size label. onFinishInflate binds the three child views by id, so the setters
 * work only on an instance built by inflating a layout that holds those ids.
 */
package com.meituan.banma.terminator.update;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ProgressBar progressBar;
    public TextView rateView;
    public TextView sizeView;

    /**
     * Layout inflation calls this two-argument constructor. super runs before the PatchProxy check
     * because Java requires it to come first.
     */
    public DownloadView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 16376935)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 16376935);
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15659705)) {
            super.onFinishInflate();
            this.rateView = (TextView) findViewById(R.id.tv_download_rate);
            this.sizeView = (TextView) findViewById(R.id.tv_download_size);
            this.progressBar = (ProgressBar) findViewById(R.id.progress);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15659705);
    }

    public void setDownloadRate(int percent) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, 12134412)) {
            // For example, 25 shows the downloading text followed by 25%.
            this.rateView.setText("正在下载 " + percent + "%");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, 12134412);
    }

    public void setProgress(int progress) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, 7553608)) {
            // Receives the same percent as the rate label.
            this.progressBar.setProgress(progress);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, 7553608);
    }

    /**
     * Java's float-to-string conversion keeps at least one decimal, so 5.0 and 20.0 read as 5.0M /
     * 20.0M, while 1.43 reads as 1.43M.
     */
    public void setDownloadSize(float downloadedMb, float totalMb) {
        if (!PatchProxy.isSupport(new Object[]{new Float(downloadedMb), new Float(totalMb)}, this, changeQuickRedirect, 10223217)) {
            StringBuilder sb = new StringBuilder();
            sb.append(downloadedMb);
            sb.append("M");
            sb.append(" / ");
            sb.append(totalMb);
            sb.append("M");
            this.sizeView.setText(sb.toString());
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Float(downloadedMb), new Float(totalMb)}, this, changeQuickRedirect, 10223217);
    }
}
