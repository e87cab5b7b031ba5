package com.meituan.banma.terminator.metrics

import android.content.Context
import android.text.TextUtils
import com.meituan.banma.terminator.AppInfo2 as AppInfo
import com.meituan.banma.terminator.AppStore as AppPrefs
import com.meituan.banma.terminator.R
import com.meituan.banma.terminator.utils.ProcessHelper as ProcessUtil
import com.meituan.banma.terminator.utils.UuidProvider as UUIDProvider
import com.meituan.crashreporter.d
import com.meituan.snare.l

class CrashReporterConfig(val context: Context): d() {

    // Reporting token
    override fun a(): String {
        return context.getString(R.string.pref_token)
    }

    // Device UUID
    override fun b(): String {
        return UUIDProvider.getUuid()
    }

    // App code
    override fun c(): String {
        return context.getString(R.string.app_code)
    }

    // App version
    override fun d(): String {
        return AppInfo.versionName
    }

    // App version, falling back to a built-in one when empty
    override fun e(): String {
        // An empty version falls back to the fixed string, so this value is never empty, unlike
        // d(), which returns AppInfo.versionName unchecked.
        return if (!TextUtils.isEmpty(AppInfo.versionName)) {
            AppInfo.versionName
        } else "2.1.4.378"
    }

    // Native crash (Snare) configuration
    override fun f(): l {
        // Feeds this config's own d() and g() into the chain, so it gets the same version and
        // process name as the report fields.
        return l().a().b().c()
                .b(d())
                .a(g())
                .c(true)
                .a(true)
                .d(false)
                .b(false)
    }

    // Current process name
    override fun g(): String {
        return ProcessUtil.getProcessName()
    }

    // User id
    override fun h(): String {
        return AppPrefs.getUserId()
    }

    override fun i(): Long {
        return AppPrefs.getUserOrgCityId()
    }

    // Crash info handler
    override fun j(): com.meituan.crashreporter.crash.b {
        // A new strategy instance is created on every call.
        return CustomCrashReportStrategy()
    }

}
