// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the input editor.
package com.sankuai.xm.imui.common.panel.plugin;

import android.widget.EditText;

import com.sankuai.xm.imui.common.entity.AtInfo;

public interface IInputEditorPlugin {
    EditText getEditText();

    void insertAtInfo(AtInfo atInfo, boolean withName);
}
