// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a view shown beside a message in the
// session's list (shrunk hooks: a() binds the message and shows it through b(); c() after its status changed).
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sankuai.xm.imui.session.entity.b;

public abstract class AbstractMsgSideView extends FrameLayout {
    private b message;

    public AbstractMsgSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(b message) {
        this.message = message;
        b(message);
    }

    /** The message is shown. */
    public void b(b message) {
    }

    /** The message's status changed. */
    public void c(b message) {
    }

    public b getMessage() {
        return message;
    }
}
