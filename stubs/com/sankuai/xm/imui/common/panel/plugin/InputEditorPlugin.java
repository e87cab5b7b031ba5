// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the input editor plugin (an EditText).
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sankuai.xm.imui.common.entity.AtInfo;

public class InputEditorPlugin extends Plugin implements IInputEditorPlugin {
    private final EditText editText;

    public InputEditorPlugin(Context context) {
        this(context, null);
    }

    public InputEditorPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Puts "@name " into the input. */
    public void insertAtInfo(AtInfo atInfo, boolean withName) {
        if (withName) {
            editText.getText().insert(editText.getSelectionStart() < 0 ? 0 : editText.getSelectionStart(), "@" + atInfo.name + " ");
        }
    }
}
