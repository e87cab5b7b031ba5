/*
 * Holds one contact record tied to a waybill: a type, the real, privacy and calling numbers, a
 * count, and first and last operation times. It is built either in full, or as an IM record where
 * only the waybill and the count are set.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContactEvent extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two-argument constructor always assigns this type value. The full constructor stores
     * whatever type it is passed.
     */
    public static final int TYPE_IM = 10;
    public String waybillId;
    public int type;
    public String truePhone;
    public String privacyPhone;
    public String callingNum;
    public int count;
    public long firstOperaTime;
    public long lastOperaTime;

    /**
     * The waybill id arrives as a long but is stored as its decimal string; for example, 12345L
     * becomes "12345".
     */
    public ContactEvent(long waybillId, int type, String truePhone, String privacyPhone, String callingNum, int count, long firstOperaTime, long lastOperaTime) {
        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and returns early. Every field below then stays at its default, null or 0.
        if (PatchProxy.isSupport(new Object[]{new Long(waybillId), new Integer(type), truePhone, privacyPhone, callingNum, new Integer(count), new Long(firstOperaTime), new Long(lastOperaTime)}, this, changeQuickRedirect, 12152812)) {
            PatchProxy.accessDispatch(new Object[]{new Long(waybillId), new Integer(type), truePhone, privacyPhone, callingNum, new Integer(count), new Long(firstOperaTime), new Long(lastOperaTime)}, this, changeQuickRedirect, 12152812);
            return;
        }
        this.waybillId = String.valueOf(waybillId);
        this.type = type;
        this.truePhone = truePhone;
        this.privacyPhone = privacyPhone;
        this.callingNum = callingNum;
        this.count = count;
        this.firstOperaTime = firstOperaTime;
        this.lastOperaTime = lastOperaTime;
    }

    /**
     * IM form: the three phone fields stay null and both operation times stay 0.
     */
    public ContactEvent(long waybillId, int count) {
        if (PatchProxy.isSupport(new Object[]{new Long(waybillId), new Integer(count)}, this, changeQuickRedirect, 3153433)) {
            PatchProxy.accessDispatch(new Object[]{new Long(waybillId), new Integer(count)}, this, changeQuickRedirect, 3153433);
            return;
        }
        this.waybillId = String.valueOf(waybillId);
        this.type = TYPE_IM;
        this.count = count;
    }
}
