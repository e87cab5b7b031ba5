/*
 * Model identity bean; id, lat and lng are transient, so Java serialization and serializers
 * honoring that modifier skip them.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ModelMeta extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String dimensionValue;
    public transient String id;
    public transient double lat;
    public transient double lng;
    public String modelKey;
}
