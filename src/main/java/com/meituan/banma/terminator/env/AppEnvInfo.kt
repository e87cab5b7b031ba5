/*
 * Supplies the IEnvInfo environment values, read from the Context given to the constructor or
 * fixed in code. Each method with a PatchProxy check first asks PatchProxy.isSupport whether
 * changeQuickRedirect holds a patch for that method's own numeric ID. If it does, the arguments go
 * to PatchProxy.accessDispatch and the result is cast to the return type; otherwise the local body
 * runs. The version code, mobile app ID and production-flag getters have no such check and return
 * their constants on every call. The constructor must have stored the context before any resource
 * or package getter runs.
 */
package com.meituan.banma.terminator.env

import android.content.Context
import com.meituan.banma.terminator.R
import com.meituan.banma.terminator.utils.UuidProvider as UUIDProvider
import com.meituan.mmp.main.IEnvInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AppEnvInfo(context: Context) : IEnvInfo() {
    /**
     * Holds the patch hook read by every PatchProxy check in this class; as a companion field it
     * is one value shared by all instances.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reading it before init assigns it throws UninitializedPropertyAccessException, as with any
     * lateinit property.
     */
    lateinit var context: Context

    /**
     * A patch can take over the constructor with the context as its only argument; the context is
     * stored only on the else branch.
     */
    init {
        if (PatchProxy.isSupport(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                4405113
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                4405113
            )
        } else {
            this.context = context
        }
    }

    override fun getApplicationContext(): Context {
        return context
    }

    override fun getUUID(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                11748971
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 11748971
            ) as String
        }
        // Delegates to the UuidProvider utility, imported under the alias UUIDProvider.
        return UUIDProvider.getUuid()
    }

    override fun getAppCode(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                99734
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 99734
            ) as String
        }
        // getAppCode, getAppName and getAliasAppName all resolve the same app_code string
        // resource, so editing that resource changes all three.
        return context.getString(R.string.app_code)
    }

    override fun getAppName(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                9049041
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 9049041
            ) as String
        }
        return context.getString(R.string.app_code)
    }

    override fun getAppID(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                7078179
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 7078179
            ) as String
        }
        // StatisticsLogger.prefixAppId also reads the package name from its context.
        return context.packageName
    }

    override fun getAliasAppName(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                11311765
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 11311765
            ) as String
        }
        return context.getString(R.string.app_code)
    }

    /**
     * Unlike the String getters, it has no PatchProxy check and returns this constant on every
     * call.
     */
    override fun getAppVersionCode(): Int {
        return 20104
    }

    override fun getAppVersionName(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                13216079
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 13216079
            ) as String
        }
        return ""
    }

    override fun getChannel(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                4736495
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 4736495
            ) as String
        }
        return ""
    }

    override fun getMobileAppId(): Int {
        // StatisticsEnvironment.getAppId returns the same 359, so edit both together to keep them
        // equal.
        return 359
    }

    override fun getUserID(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                14875881
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 14875881
            ) as String
        }
        // getAppVersionName, getChannel, getUserID and getWXAppId all return an empty string
        // unless patched. No user ID is read from AppStore here, unlike
        // StatisticsEnvironment.getUid.
        return ""
    }

    override fun getWXAppId(): String {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                13138453
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, 13138453
            ) as String
        }
        return ""
    }

    override fun isProdEnv(): Boolean {
        // Always true, with no patch check.
        return true
    }

    /**
     * Its replacement is false. Only a patch reads appId; the local body returns false for any
     * value.
     */
    @Deprecated("", ReplaceWith("false"))
    override fun isThirdMiniProgram(appId: String): Boolean {
        if (PatchProxy.isSupport(
                arrayOf<Any>(appId),
                this,
                changeQuickRedirect,
                4364229
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(appId),
                this,
                changeQuickRedirect,
                4364229
            ) as Boolean
        }
        return false
    }
}
