/*
 * Sets up the Robust reporting library when the app starts. It passes the application and a new
 * RobustParamsImpl to Robust.init. The library then calls the provider's getters whenever it needs
 * user, device, version or city values, and none of them is called from here.
 */
package com.meituan.banma.terminator.init.task

import android.app.Application
import android.content.Context
import com.meituan.banma.terminator.AppInfo2 as AppInfo
import com.meituan.banma.terminator.AppStore
import com.meituan.banma.terminator.init.AppInitTask
import com.meituan.banma.terminator.utils.UuidProvider
import com.meituan.passport.UserCenter
import com.meituan.passport.pojo.User
import com.meituan.robust.assistant.report.Robust
import com.meituan.robust.assistant.report.RobustParamsProvider

class RobustInitTask : AppInitTask() {

    companion object {}

    override fun initialize(app: Application?) {
        // The provider object is built once here. Each getter reads its source only when Robust
        // calls it, so nothing is captured at init time.
        Robust.init(app, RobustParamsImpl())
    }

    class RobustParamsImpl : RobustParamsProvider() {
        override fun getUserID(context: Context?): Long {
            // Only a logged-in user has a meaningful id; otherwise report 0
            val user: User? = if (UserCenter.getInstance(context!!).isLogin) {
                UserCenter.getInstance(context).user
            } else {
                null
            }
            return user?.id ?: 0
        }

        override fun getUUID(context: Context?): String {
            return UuidProvider.getUuid()
        }

        override fun getVersionName(context: Context?): String {
            return AppInfo.versionName
        }

        override fun getCityId(context: Context?): String {
            // The organisation city id from AppStore is turned into its string form, so 110
            // becomes "110".
            return AppStore.getUserOrgCityId().toString()
        }

        override fun getChannel(context: Context?): String {
            return ""
        }

    }

}
