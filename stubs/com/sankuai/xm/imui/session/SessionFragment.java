// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the session screen's fragment. It lays out
// title bar, banner, message list and send panel from the adapters a subclass gives (a() title bar, b() message
// views, c() send panel, d() banner) and calls the subclass's hooks (hooks known only by shrunk names).
package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.b;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

public class SessionFragment extends Fragment {
    private TitleBarAdapter titleBarAdapter;
    private IBannerAdapter bannerAdapter;
    private ISendPanelAdapter sendPanelAdapter;
    private TextView statusText;
    private LinearLayout list;

    /** The title bar. */
    public TitleBarAdapter a() { return null; }
    /** The message views. */
    public IMsgViewAdapter b() { return null; }
    /** The send panel. */
    public ISendPanelAdapter c() { return null; }
    /** The banner. */
    public IBannerAdapter d() { return null; }
    /** The screen is left. */
    public void e() { }
    /** The screen is ready; showInput tells whether the input opens. */
    public void a(boolean showInput) { }
    /** A message is about to be sent; true stops it. */
    public boolean a(b message) { return false; }
    /** A message was clicked; true when handled. */
    public boolean a(int type, b message) { return false; }
    /** Shows the long-press menu of a message. */
    public void a(View view, b message) { }

    /** Shows a status tip over the list (show=false with text: shows it and keeps input closed). */
    public void a(boolean show, String text) {
        if (statusText != null) {
            statusText.setText(text);
            statusText.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the session. */
    public void n() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Switches a dialog session to full screen. */
    public void o() { }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBarAdapter = a();
        if (titleBarAdapter != null) {
            titleBarAdapter.onAttach(getActivity());
            // The title bar may inflate itself into the container it is given (and return the container).
            android.widget.FrameLayout titleContainer = new android.widget.FrameLayout(getContext());
            root.addView(titleContainer);
            View title = titleBarAdapter.createView(getContext(), titleContainer);
            if (title != null && title != titleContainer && title.getParent() == null) titleContainer.addView(title);
        }
        bannerAdapter = d();
        if (bannerAdapter != null) {
            View banner = bannerAdapter.onCreateView(inflater, root);
            if (banner != null) root.addView(banner);
        }
        View divider = new View(getContext());
        divider.setId(id("xm_sdk_msg_list_top_divider"));
        root.addView(divider);
        statusText = new TextView(getContext());
        statusText.setId(id("xm_sdk_status_text"));
        statusText.setVisibility(View.GONE);
        root.addView(statusText);
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(id("xm_sdk_msg_list_wrapper"));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        sendPanelAdapter = c();
        if (sendPanelAdapter != null) {
            View panel = sendPanelAdapter.createView(getContext(), root);
            if (panel != null) root.addView(panel);
        }
        return root;
    }

    /** Adds a message to the list: its text, then the bottom side view the message adapter names (if any). */
    public void showMessage(b message) {
        if (list == null) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        if (message.a() instanceof com.sankuai.xm.im.message.bean.TextMessage) {
            text.setText(((com.sankuai.xm.im.message.bean.TextMessage) message.a()).getText());
        }
        row.addView(text);
        IMsgViewAdapter adapter = b();
        int side = adapter == null || adapter.getCommonAdapter() == null ? 0
                : adapter.getCommonAdapter().getBottomSideLayout(getContext(), message);
        if (side != 0) {
            View sideView = LayoutInflater.from(getContext()).inflate(side, row, false);
            row.addView(sideView);
            if (sideView instanceof com.sankuai.xm.imui.common.view.message.AbstractMsgSideView) {
                ((com.sankuai.xm.imui.common.view.message.AbstractMsgSideView) sideView).a(message);
            }
        }
        list.addView(row);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(true);
    }

    @Override
    public void onDestroyView() {
        if (sendPanelAdapter != null) sendPanelAdapter.destroy();
        if (bannerAdapter != null) bannerAdapter.onDestroy();
        if (titleBarAdapter != null) titleBarAdapter.onDetach();
        e();
        super.onDestroyView();
    }
}
