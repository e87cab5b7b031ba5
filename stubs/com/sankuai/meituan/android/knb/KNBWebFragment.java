// Stand-in for the KNB web container SDK: the fragment that shows one web page. It builds the page's
// fragment (KnbBaseFragment.create type 0: the title bar over a WebView whose bridge is TitansJsBridge)
// and shows its view; its page host is field c (also d()), through which the host screen loads the URL.
package com.sankuai.meituan.android.knb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class KNBWebFragment extends Fragment {
    public KNBWebHost c = new KNBWebHost();

    public KNBWebHost d() {
        return c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KnbWebFragment page = (KnbWebFragment) KnbBaseFragment.create(getActivity(), 0);
        View view = page.createView(inflater, container);
        c.attach(page);
        return view;
    }

    /** Activity results reach the page's JS handlers. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (c.page != null) {
            c.page.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Back goes to the previous page of the WebView, or closes the screen on the first page. */
    public void handleBackPressed() {
        WebView webView = c.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
