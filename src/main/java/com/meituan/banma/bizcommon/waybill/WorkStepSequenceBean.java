/*
 * Models work steps as a tree. Each node carries a riderWorkStepId and a map from string keys to
 * lists of following nodes, which can nest to any depth.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class WorkStepSequenceBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, List<WorkStepSequenceBean>> nextSequence;
    public long riderWorkStepId;

    public WorkStepSequenceBean(long riderWorkStepId, Map<String, List<WorkStepSequenceBean>> nextSequence) {
        Object[] args = {new Long(riderWorkStepId), nextSequence};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15628855)) {
            PatchProxy.accessDispatch(args, this, redirect, 15628855);
            return;
        }
        // The map is stored as passed, not copied, so later changes by the caller show here; it
        // may also be null.
        this.riderWorkStepId = riderWorkStepId;
        this.nextSequence = nextSequence;
    }
}
