/*
 * Supplies the IEnvironment values for the statistics library. It reads the user ID and city from
 * AppStore and the app name from the app_code resource; every other value is fixed or empty. The
 * String getters use the same PatchProxy check as the other env classes and go to accessDispatch
 * when a patch exists for their ID. getAppId, getLng, getLat and getLoginType have no check and
 * always return 359 or null.
 */
package com.meituan.banma.terminator.env

import android.content.Context
import com.meituan.android.common.statistics.Interface.IEnvironment
import com.meituan.banma.terminator.AppStore
import com.meituan.banma.terminator.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StatisticsEnvironment(context: Context) : IEnvironment {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    lateinit var context: Context

    /**
     * Only the unpatched branch stores the context that getAppName reads.
     */
    init {
        if (PatchProxy.isSupport(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                3434117
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                3434117
            )
        } else {
            this.context = context
        }
    }

    override fun getUid(): String? {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                3188265
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 3188265
            ) as String?
        }
        // Returned as is from AppStore, with no null or empty check.
        return AppStore.getUserId()
    }

    override fun getAppName(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                12492771
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 12492771
            ) as String
        }
        return context.getString(R.string.app_code)
    }

    override fun getAppId(): Int {
        return 359
    }

    override fun getCh(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                6008882
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 6008882
            ) as String
        }
        return ""
    }

    override fun getCityId(): String? {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                4478954
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 4478954
            ) as String?
        }
        // Converts the Long city ID to text; for example, 42 becomes "42". On this path the result
        // is never null, although the type allows it.
        return AppStore.getUserOrgCityId().toString()
    }

    override fun getLng(): String? {
        // Location and login type are not reported: getLng, getLat and getLoginType return null on
        // every call.
        return null
    }

    override fun getLat(): String? {
        return null
    }

    override fun getLoginType(): String? {
        return null
    }
}
