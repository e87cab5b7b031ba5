// Stand-in for WMRouter's request builder (com.sankuai.waimai.router.common.b): resolves the uri
// through the root table to a page class and starts it as an Activity.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.waimai.router.core.d;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

public class b {
    private final Context context;
    private final String uri;
    private final Intent extras = new Intent();
    private int flags;
    private int from;
    private int requestCode = -1;
    private e listener;

    public b(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    /** adds intent flags */
    public b c(int flag) {
        flags |= flag;
        return this;
    }

    /** request source */
    public b a(int source) {
        // The source is stored but never read, so this stub makes no check on where a request
        // comes from; WMRouter uses the source to refuse pages that were registered as not
        // exported.
        from = source;
        return this;
    }

    /** activity request code */
    public b b(int code) {
        requestCode = code;
        return this;
    }

    public b a(String key, String value) {
        extras.putExtra(key, value);
        return this;
    }

    /** completion listener */
    public b a(e l) {
        listener = l;
        return this;
    }

    /** start */
    public void g() {
        j request = new j(context, uri);
        a root = com.sankuai.waimai.router.a.b();
        Uri parsedUri = Uri.parse(uri);
        String page = root == null ? null : root.a(parsedUri.getScheme(), parsedUri.getHost(), parsedUri.getPath());
        if (page == null) {
            d.a("    page not found: %s", uri);
            complete(root, request, 404);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, page);
            intent.setData(parsedUri);
            intent.putExtras(extras);
            intent.addFlags(flags);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                throw new android.content.ActivityNotFoundException(page);
            }
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            complete(root, request, 200);
        } catch (Exception ex) {
            d.a(ex);
            complete(root, request, 500);
        }
    }

    private void complete(a root, j request, int code) {
        e global = root == null ? null : root.a();
        if (code == 200) {
            if (listener != null) listener.a(request);
            if (global != null) global.a(request);
        } else {
            if (listener != null) listener.a(request, code);
            if (global != null) global.a(request, code);
        }
    }
}
