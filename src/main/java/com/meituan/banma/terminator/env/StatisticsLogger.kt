/*
 * Adapts the Logger callbacks to the app's reporting tools. Plain log calls go to
 * com.meituan.android.common.babel.a.b. Page and view events go to the Statistics channel named by
 * the channel_name resource, with the app ID prefixed by the package name. Click events are only
 * written to the local debug log, and i/e messages go to Logan and LogUtils2. The constructor must
 * store the context before any event method runs, because both the channel lookup and prefixAppId
 * read it. Each override first checks PatchProxy for a patch under its own ID and returns right
 * after accessDispatch when one exists.
 */
package com.meituan.banma.terminator.env

import android.content.Context
import com.dianping.networklog.Logan
import com.meituan.android.common.kitefly.Log
import com.meituan.android.common.statistics.Statistics
import com.meituan.android.common.statistics.utils.AppUtil
import com.meituan.banma.terminator.R
import com.meituan.banma.terminator.utils.LogUtils2
import com.meituan.mmp.main.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

class StatisticsLogger(context: Context) : Logger() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    lateinit var context: Context

    init {
        if (PatchProxy.isSupport(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                9154829
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                9154829
            )
        } else {
            this.context = context
        }
    }

    override fun log(tag: String?, log: String?, option: Map<String, Any>?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(tag, log, option),
                this,
                changeQuickRedirect,
                15672331
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(tag, log, option),
                this,
                changeQuickRedirect,
                15672331
            )
            return
        }
        // Only tag and option are passed on; null goes in place of the log text.
        com.meituan.android.common.babel.a.b(tag, null, option)
    }

    override fun log(tag: String?, log: String?, option: Map<String, Any>?, value: Long) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(tag, log, option, value),
                this,
                changeQuickRedirect,
                16456859
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(tag, log, option, value),
                this,
                changeQuickRedirect,
                16456859
            )
            return
        }
        // Builds a kitefly Log record. The tag goes both to the Builder constructor and to tag(),
        // then the numeric value and the optional map are attached before the built record is
        // handed on.
        val builder = Log.Builder(tag)
        builder.tag(tag)
        builder.value(value)
        builder.optional(option)
        com.meituan.android.common.babel.a.b(builder.build())
    }

    private fun prefixAppId(bid: String): String {
        if (PatchProxy.isSupport(
                arrayOf<Any>(bid),
                this,
                changeQuickRedirect,
                7421446
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(bid),
                this,
                changeQuickRedirect,
                7421446
            ) as String
        }
        // Joins the package name and the given ID with an underscore; for example, package "pkg"
        // and ID "abc" give "pkg_abc". Every caller passes its appId here, despite the parameter
        // name.
        return context.packageName + "_" + bid
    }

    override fun mgeView(
        appId: String,
        cid: String?,
        bid: String?,
        val_lab: Map<String, Any>?
    ) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(appId, cid, bid, val_lab),
                this,
                changeQuickRedirect,
                16717823
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(appId, cid, bid, val_lab),
                this,
                changeQuickRedirect,
                16717823
            )
            return
        }
        // The channel is looked up by the channel_name resource on every call. cid is the last
        // argument to writeModelView, after bid and val_lab.
        val channel = Statistics.getChannel(context.getString(R.string.channel_name))
        channel.writeModelView(prefixAppId(appId), bid, val_lab, cid)
    }

    override fun mgePageView(appId: String, cid: String?, val_lab: MutableMap<String, Any>?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(appId, cid, val_lab),
                this,
                changeQuickRedirect,
                1208656
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(appId, cid, val_lab),
                this,
                changeQuickRedirect,
                1208656
            )
            return
        }
        // The caller's map is filled in place when one is given
        val valLab: MutableMap<String, Any> = if (val_lab != null) {
            val_lab
        } else {
            HashMap()
        }
        // Any existing "appid" entry is overwritten with the appId argument.
        valLab["appid"] = appId
        val custom: MutableMap<String, Any> = HashMap()
        // The whole map is nested under a single key; for example, appId "x" with val_lab {a=1}
        // sends {custom={a=1, appid=x}}.
        custom["custom"] = valLab
        val channel = Statistics.getChannel(context.getString(R.string.channel_name))
        // A null cid becomes an empty string here, whereas mgePageDisappear passes cid through
        // unchanged.
        channel.writePageView(prefixAppId(appId), cid ?: "", custom)
    }

    override fun mgePageDisappear(appId: String, cid: String?, val_lab: MutableMap<String, Any>?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(appId, cid, val_lab),
                this,
                changeQuickRedirect,
                7044766
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(appId, cid, val_lab),
                this,
                changeQuickRedirect,
                7044766
            )
            return
        }
        // Same shape as mgePageView: the given map, or a new one, gets the appid entry and is then
        // wrapped under "custom".
        val valLab: MutableMap<String, Any> = if (val_lab != null) {
            val_lab
        } else {
            HashMap()
        }
        valLab["appid"] = appId
        val custom: MutableMap<String, Any> = HashMap()
        custom["custom"] = valLab
        val channel = Statistics.getChannel(context.getString(R.string.channel_name))
        // cid is passed as given, so it may be null here.
        channel.writePageDisappear(prefixAppId(appId), cid, custom)
    }

    override fun disableAutoPageView(activity: Any?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                1081055
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                1081055
            )
            return
        }
        // AppUtil.generatePageInfoKey turns the activity into a key, and that key, not the
        // activity, goes to Statistics.disableAutoPV; disableAutoPageDisappear does the same with
        // disableAutoPD.
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(activity))
    }

    override fun disableAutoPageDisappear(activity: Any?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                2903180
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                2903180
            )
            return
        }
        Statistics.disableAutoPD(AppUtil.generatePageInfoKey(activity))
    }

    override fun mgeClick(
        appId: String,
        cid: String?,
        bid: String?,
        val_lab: Map<String, Any>?
    ) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(appId, cid, bid, val_lab),
                this,
                changeQuickRedirect,
                2834353
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(appId, cid, bid, val_lab),
                this,
                changeQuickRedirect,
                2834353
            )
            return
        }
        // Clicks are not sent to Statistics. Only a debug line with appId and the map is written,
        // and cid and bid are dropped.
        LogUtils2.debug("mgeClick:$appId,$val_lab")
    }

    override fun i(tag: String, vararg objects: Any) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(tag, objects),
                this,
                changeQuickRedirect,
                3643805
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any?>(tag, objects), this, changeQuickRedirect, 3643805)
            return
        }
        // The joined message reaches Logan along with the tag, but LogUtils2.info receives only
        // the tag.
        val msg = joinMessage(*objects)
        Logan.w("$tag $msg", 1, arrayOf(""))
        LogUtils2.info(tag)
    }

    override fun e(tag: String, tr: Throwable?, vararg objects: Any) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(tag, tr, objects),
                this,
                changeQuickRedirect,
                9109376
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(tag, tr, objects),
                this,
                changeQuickRedirect,
                9109376
            )
            return
        }
        val msg = joinMessage(*objects)
        // When tr is null, or has no message, the template writes the text null; for example, tag
        // T and message m with no throwable give "T m null".
        Logan.w(
            "$tag $msg ${tr?.message}",
            1,
            arrayOf("")
        )
        // LogUtils2 receives the tag, the joined message and the throwable itself rather than its
        // message text.
        LogUtils2.error(tag, msg, tr)
    }
}
