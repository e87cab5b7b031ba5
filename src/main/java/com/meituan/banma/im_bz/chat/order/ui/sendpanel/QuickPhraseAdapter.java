/*
 * Shows one quick-phrase category as a RecyclerView list and sends the tapped phrase as a chat
 * text message. setCategory stores the category and forces a full rebind. getItemCount and
 * onBindQuickPhraseViewHolder then read category.messageListView by position, so that list must
 * not change without another setCategory call. Each view holder attaches a
 * QuickPhraseClickListener, which routes taps through dispatchClick into onQuickPhraseClick; that
 * method builds a TextMessage from the phrase at the holder's current position and hands it to
 * IMUIManager. Most methods first ask PatchProxy whether a replacement is registered and, if so,
 * run it instead of their own body.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryBean;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseMessageBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.MessageUtils;

public class QuickPhraseAdapter extends RecyclerView.Adapter {
    /**
     * Consulted by the patchable methods below; when PatchProxy.isSupport accepts a call, the
     * method body is skipped and the dispatched result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setCategory runs; getItemCount reports zero rows for null, so binding is never
     * asked for a row while it is null.
     */
    public QuickPhraseCategoryBean category;

    /**
     * Wraps one row's TextView and turns taps on it into sent messages; as an inner class it
     * reaches the adapter's category through QuickPhraseAdapter.this.
     */
    class QuickPhraseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView quickPhraseView;

        /**
         * Static bridge that lets the separate listener class reach the private click handler.
         */
        public static void dispatchClick(QuickPhraseViewHolder quickPhraseViewHolder, View view) {
            quickPhraseViewHolder.onQuickPhraseClick(view);
        }

        public QuickPhraseViewHolder(View view) {
            super(view);
            Object[] objArr = {QuickPhraseAdapter.this, view};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When a patch takes over, the view lookup and listener wiring below do not run, and
            // quickPhraseView stays unset.
            if (PatchProxy.isSupport(objArr, this, redirect, 10968791)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 10968791);
            } else {
                this.quickPhraseView = (TextView) view.findViewById(ImBzResources.Id.quick_phrase);
                // Wired once per holder, not per bind; because holders are recycled across rows,
                // the handler looks up the position at tap time.
                this.quickPhraseView.setOnClickListener(new QuickPhraseClickListener(this));
            }
        }

        private void onQuickPhraseClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 14618111)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 14618111);
            } else {
                // NO_POSITION is returned while the row is being removed or before layout catches
                // up after notifyDataSetChanged, so such a tap is dropped rather than indexing the
                // list.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Sends the phrase's message text, not the highlighted spannable, so the tag
                // styling never reaches the chat.
                TextMessage textMessage = MessageUtils.createTextMessage(QuickPhraseAdapter.getCategory(QuickPhraseAdapter.this).messageListView.get(position).message);
                IMUIManager.getInstance().sendMessage(textMessage, false);
            }
        }
    }

    /**
     * Static accessor that lets the inner holder read the category field.
     */
    public static QuickPhraseCategoryBean getCategory(QuickPhraseAdapter quickPhraseAdapter) {
        return quickPhraseAdapter.category;
    }

    /**
     * Replaces the whole category; notifyDataSetChanged makes every visible row rebind and
     * getItemCount be read again, since no finer change range is known.
     */
    public void setCategory(@NonNull QuickPhraseCategoryBean quickPhraseCategoryBean) {
        Object[] objArr = {quickPhraseCategoryBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2652980)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2652980);
        } else {
            this.category = quickPhraseCategoryBean;
            notifyDataSetChanged();
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates QuickPhraseViewHolder
        // instances.
        onBindQuickPhraseViewHolder((QuickPhraseViewHolder) holder, position);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateQuickPhraseViewHolder(viewGroup, viewType);
    }

    @NonNull
    public QuickPhraseViewHolder onCreateQuickPhraseViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Object[] objArr = {viewGroup, new Integer(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        return PatchProxy.isSupport(objArr, this, redirect, 11828448) ? (QuickPhraseViewHolder) PatchProxy.accessDispatch(objArr, this, redirect, 11828448) : new QuickPhraseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ImBzResources.BannerIds.imbz_send_panel_quick_phrase_single, viewGroup, false));
    }

    /**
     * Relies on getItemCount having reported this position, which only happens when category and
     * its list are non-null and position is below the list size.
     */
    public void onBindQuickPhraseViewHolder(@NonNull QuickPhraseViewHolder quickPhraseViewHolder, int position) {
        int end;
        Object[] objArr = {quickPhraseViewHolder, new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10591233)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10591233);
            return;
        }
        QuickPhraseMessageBean quickPhraseMessageBean = this.category.messageListView.get(position);
        String message = quickPhraseMessageBean.message;
        String tagContent = quickPhraseMessageBean.tagContent;
        // A null or empty tag means there is nothing to highlight, so the plain message is shown
        // without building a spannable.
        if (TextUtils.isEmpty(tagContent)) {
            quickPhraseViewHolder.quickPhraseView.setText(message);
            return;
        }
        // Highlight every occurrence of the tag in orange bold text
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // Each search resumes at the end of the previous match, so matches never overlap: message
        // "abab" with tag "ab" gives spans [0,2) and [2,4), while "aaa" with tag "aa" gives only
        // [0,2).
        for (int start = message.indexOf(tagContent); start != -1; start = message.indexOf(tagContent, end)) {
            end = tagContent.length() + start;
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE and StyleSpan(1) is Typeface.BOLD; fresh
            // span objects are made per match because setting the same span object again would
            // move it rather than add a second copy.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), start, end, 17);
            spannableStringBuilder.setSpan(new StyleSpan(1), start, end, 17);
        }
        quickPhraseViewHolder.quickPhraseView.setText(spannableStringBuilder);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3057025)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, redirect, 3057025);
        }
        QuickPhraseCategoryBean quickPhraseCategoryBean = this.category;
        // A null category, a null list or an empty list all yield zero rows, which keeps onBind
        // from running on missing data.
        if (quickPhraseCategoryBean == null || quickPhraseCategoryBean.messageListView == null || this.category.messageListView.isEmpty()) {
            return 0;
        }
        return this.category.messageListView.size();
    }
}
