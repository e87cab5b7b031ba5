/*
 * Declares a data object that carries a page name and a list of waybill ids. Its constructor sets
 * only the page, so waybillIds stays null until a caller fills it.
 */
package com.meituan.banma.bizcommon.scene;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public interface IScenePage {

    public class ScenePageData extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String page;
        public List<String> waybillIds;

        public ScenePageData(String page) {
            Object[] args = {page};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When the redirect hook reports support, the call is handed to it and the page field
            // is not assigned here.
            if (PatchProxy.isSupport(args, this, redirect, 9847390)) {
                PatchProxy.accessDispatch(args, this, redirect, 9847390);
            } else {
                this.page = page;
            }
        }
    }
}
