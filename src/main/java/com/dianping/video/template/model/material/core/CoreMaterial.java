/*
 * Core material identified by an integer type and a name, both public and read through getters.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MaterialBase;

public class CoreMaterial extends MaterialBase {
    public int type;
    public String name;

    public String getName() {
        return this.name;
    }

    /**
     * 获取 Core Material type
     */
    public int getType() {return this.type;}
}
