/*
 * Shows one status line under a chat message, such as a recall failure or a read-receipt count,
 * and hides itself when that line is empty. The three-argument constructor inflates the layout,
 * finds statusText and takes statusAdapter from SessionHelper.b(this). The overrides b and c call
 * refreshStatus, which picks the text from the message's status, category and counters, and taps
 * on the text reach statusAdapter.onMsgStatusClick.
 */
package com.meituan.banma.im_bz.chat.order.ui.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.session.entity.b;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

import java.util.Set;

public class ImBzBottomMsgSideView extends AbstractMsgSideView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once from SessionHelper.b(this) and may be null; refreshStatus does nothing while it is
     * null.
     */
    public ICommonStatusAdapter statusAdapter;
    public TextView statusText;

    /**
     * The chained constructor has already inflated the layout before the PatchProxy check here
     * runs.
     */
    public ImBzBottomMsgSideView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8854591)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8854591);
        }
    }

    public ImBzBottomMsgSideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10907170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10907170);
        }
    }

    public ImBzBottomMsgSideView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13842317)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13842317);
            return;
        }
        // Passing this as root attaches the layout's views to this view, so findViewById can find
        // statusText right after.
        inflate(context, ImBzResources.BannerIds.xm_sdk_msg_default_inner_side_layout, this);
        this.statusText = (TextView) findViewById(ImBzResources.Id.xm_sdk_status_text);
        this.statusAdapter = com.sankuai.xm.imui.session.SessionHelper.b(this);
    }

    @Override
    public void a(b message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5499029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5499029);
        } else {
            super.a(message);
        }
    }

    /**
     * A message with msg status 14 has its text hidden after the refresh even if refreshStatus
     * showed it; only the text is hidden, and this view keeps its visibility.
     */
    @Override
    public void b(b message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9855001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9855001);
            return;
        }
        refreshStatus();
        if (getMessage().a().getMsgStatus() == 14) {
            ViewUtils.setVisibility(View.GONE, new View[]{this.statusText});
        }
    }

    @Override
    public void c(b message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10725145)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10725145);
        } else {
            refreshStatus();
        }
    }

    /**
     * Branches are tried in order: msg status 16, then the IMUIManager.g() path, then the receipt
     * flag. A branch that sets no text leaves it null, so the final step hides both the text and
     * this view.
     */
    private void refreshStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3493666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3493666);
        } else if (this.statusAdapter != null && getContext() != null) {
            // Any adapter visibility other than VISIBLE hides the text and returns before the
            // final step, so this view's own visibility stays as it was.
            if (this.statusAdapter.getMsgStatusVisibility(getMessage()) != View.VISIBLE) {
                this.statusText.setVisibility(View.GONE);
                return;
            }
            // Reset before the branches, so a branch that sets no text ends empty and one that
            // sets no color ends gray.
            this.statusText.setText((CharSequence) null);
            this.statusText.setTextColor(getResources().getColor(ImBzResources.Color.xm_sdk_text_color_gray));
            this.statusText.setTextSize(12.0f);
            // Msg status 16 takes priority over every receipt branch and makes the text not
            // tappable.
            if (getMessage().a().getMsgStatus() == 16) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_recall_fail);
                this.statusText.setEnabled(false);
            } else if (com.sankuai.xm.imui.IMUIManager.g() && getMessage().g() == 2) {
                this.statusText.setEnabled(true);
                this.statusText.setOnClickListener(new StatusClickListener(this));
                // For category 2, j() picks the text: 1 gives all-read, 3 gives a count of the set
                // from l(), and any other value gives all-unread.
                if (getMessage().a().getCategory() == 2) {
                    if (getMessage().j() == 1) {
                        this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_all_read);
                        this.statusText.setTextColor(getResources().getColor(ImBzResources.Color.xm_sdk_text_color_gray));
                    } else if (getMessage().j() == 3) {
                        Set readSet = getMessage().l();
                        // A set of 3 entries shows "3" followed by the fixed suffix; a null or
                        // empty set falls back to all-unread.
                        if (readSet != null && !readSet.isEmpty()) {
                            this.statusText.setText(readSet.size() + "人已读");
                        } else {
                            this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_all_unread);
                        }
                    } else {
                        this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_all_unread);
                    }
                } else if (getMessage().i() <= 0) {
                    this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_read);
                } else {
                    this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_unread);
                }
            } else if (getMessage().a().isReceipt()) {
                this.statusText.setVisibility(View.VISIBLE);
                if (getMessage().g() == 2) {
                    this.statusText.setEnabled(true);
                    this.statusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImBzBottomMsgSideView.this.statusAdapter.onMsgStatusClick(ImBzBottomMsgSideView.this.statusText, ImBzBottomMsgSideView.this.getMessage());
                        }
                    });
                    // Only category 1 gets text here: h() equal to 0 shows read, any negative or
                    // positive value shows unread, and other categories keep null text.
                    if (getMessage().a().getCategory() == 1) {
                        if (getMessage().h() < 0) {
                            this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_unread);
                        } else if (getMessage().h() == 0) {
                            this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_read);
                        } else {
                            this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_unread);
                        }
                    }
                } else {
                    // With g() not 2 the text is not tappable; msg status 17 shows read, and any
                    // other status sets empty text, which the final step hides.
                    this.statusText.setEnabled(false);
                    if (getMessage().a().getMsgStatus() == 17) {
                        this.statusText.setText(ImBzResources.ImBzStrings.xm_sdk_msg_receipt_status_read);
                    } else {
                        this.statusText.setText("");
                    }
                }
            } else {
                this.statusText.setVisibility(View.GONE);
            }
            // the status text and this view are shown only when there is text to show
            ViewUtils.setVisibility(!TextUtils.isEmpty(this.statusText.getText()) ? View.VISIBLE : View.GONE, new View[]{this.statusText, this});
        }
    }

    /**
     * statusAdapter is non-null here because the listener leading to this method is only attached
     * inside refreshStatus after the null check.
     */
    private void onStatusClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12566907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12566907);
        } else {
            this.statusAdapter.onMsgStatusClick(this.statusText, getMessage());
        }
    }

    /**
     * Static bridge that lets StatusClickListener, a separate class, reach the private
     * onStatusClick.
     */
    public static void dispatchStatusClick(ImBzBottomMsgSideView sideView, View view) {
        sideView.onStatusClick(view);
    }
}
