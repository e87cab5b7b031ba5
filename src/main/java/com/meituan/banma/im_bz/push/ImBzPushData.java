/*
 * Serializable bean of public fields with no behavior of its own: a channel and a code, an
 * IMMsgExtension, several ids, a chat type and a platform id.
 */
package com.meituan.banma.im_bz.push;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.common.IMMsgExtension;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ImBzPushData extends BaseBean implements Serializable {
    /**
     * Static, so Java serialization leaves it out of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int channel;
    public int code;
    public IMMsgExtension extension;
    public int

            fromAppId;
    public long chatId;
    public String logisticsOrderId;
    public int chatType;
    public int platformId;


}
