// Stand-in for the Daxiang IM SDK's image loader plug-in (com.sankuai.xm.integration.imageloader), written from
// the app's calls: load(url).setMode(m).placeholder(res).into(view) shows the placeholder, then the image fetched
// through the Meituan image loader stand-in.
package com.sankuai.xm.integration.imageloader;

import android.widget.ImageView;

public class ImageLoader {
    private final String url;
    private int mode;
    private int placeholder;

    private ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    /** Scale mode of the SDK (2: fit). */
    public ImageLoader setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Same as setMode. */
    public ImageLoader mode(int mode) {
        return setMode(mode);
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        com.sankuai.meituan.mtimageloader.loader.ImageLoader.getInstance().load(url).into(view);
    }
}
