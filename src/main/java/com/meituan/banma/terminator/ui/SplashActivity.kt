/*
 * Shows the startup screen and hands off to a router deep link built from this app's id, launched
 * for a result right after the layout is set. A startup metrics step is marked on create, and a
 * second one when the window first gains focus; the collected steps are then reported and the page
 * load is ended. The splash finishes itself only when the routed screen returns RESULT_OK.
 */
package com.meituan.banma.terminator.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.meituan.banma.terminator.R
import com.meituan.banma.terminator.utils.LogUtils2
import com.meituan.metrics.MetricsManager3

class SplashActivity: BaseActivity() {

    /**
     * Focus can be gained many times, for example when the routed screen closes, so this flag
     * makes the step report and endPageLoad run only on the first gain.
     */
    var focusHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Marked before super.onCreate so the step is recorded ahead of the base class setup.
        MetricsManager3.getInstance().markStep("splash_create")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupImmersiveStatusBar()
        skipToRouter()
    }

    private fun setupImmersiveStatusBar() {
        // API 21 and up lay content out behind transparent status and navigation bars; API 19–20
        // get a translucent status bar instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun skipToRouter() {
        var intent: Intent? = null
        try {
            // setPackage limits the implicit intent to activities in this app; if building it
            // throws, intent stays null and no launch happens.
            intent = Intent().setData(Uri.parse("ipeisong://www.router.example/mmp?appId=${getString(R.string.app_id)}"))
                    .setPackage(getPackageName())
        } catch (e: Exception) {
            LogUtils2.log(TAG, "skipToRouter tag0:${Log.getStackTraceString(e)}")
        }

        intent?.let {
            try {
                // Launch failures such as no matching activity are logged instead of crashing the
                // splash.
                startActivityForResult(intent, REQUEST_CODE_ROUTER)
            } catch (e: Exception) {
                LogUtils2.log(TAG, "skipToRouter tag1:${Log.getStackTraceString(e)}")
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !focusHandled) {
            MetricsManager3.getInstance().markStep("splash_window_focus").reportSteps()
            endPageLoad()
            focusHandled = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils2.log(TAG, "requestCode:$requestCode,resultCode:$resultCode")
        // Any other request or result code leaves the splash open.
        if (requestCode == REQUEST_CODE_ROUTER && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        private const val TAG = "SplashActivity"
        private const val REQUEST_CODE_ROUTER = 100
    }

}
