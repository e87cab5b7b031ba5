/*
 * Implements h with fixed results. a() returns AppStore.getUserOrgCityId(), b() and d() return
 * empty strings, and c() returns 0. A patch found through PatchProxy and changeQuickRedirect can
 * redirect a(), b() and d(), but c() has no such check.
 */
package com.meituan.banma.terminator.env

import com.meituan.banma.terminator.AppStore
import com.meituan.mmp.main.h
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DefaultEnvInfo : h {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(): Long {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                7266518
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 7266518
            ) as Long
        }
        // StatisticsEnvironment.getCityId turns this same value into text, so both report the same
        // city ID.
        return AppStore.getUserOrgCityId()
    }

    override fun b(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                6262068
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 6262068
            ) as String
        }
        return ""
    }

    override fun c(): Long {
        // Constant zero on every call, with no patch check.
        return 0
    }

    override fun d(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                718419
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 718419
            ) as String
        }
        return ""
    }
}
