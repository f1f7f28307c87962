/*
 * Base activity that restyles the status and navigation bars after each setContentView call,
 * driven by open hook methods that subclasses override. initStatusBarStyle reads the hooks and
 * sets window flags. It then gives the first child of android.R.id.content a StatusBarDrawable
 * background. It may also attach a layout listener that shrinks that child when the visible frame
 * shrinks, as when a soft keyboard opens. The listener is kept in mOnGlobalLayoutListener so
 * onDestroy can detach it. The public setters change the bar color through that drawable, or flip
 * system UI bits at runtime.
 */
package com.android.support.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.android.support.compat.LightStatusBarCompat
import com.android.support.drawable.StatusBarDrawable
import com.android.support.utils.ScreenUtil

abstract class SystemUIActivity : AppCompatActivity() {
    /**
     * Non-null only while a resize listener is attached; destroyContentChildObserver uses this to
     * decide whether there is anything to remove.
     */
    private var mOnGlobalLayoutListener: OnGlobalLayoutListener? = null
    open fun getNavigationColor(): Int = Color.TRANSPARENT
    open fun isFitsSystemWindows(): Boolean = true
    open fun isAdjustResize(): Boolean = false
    open fun isFullScreen(): Boolean = false
    open fun isStatusBarTransparent(): Boolean = true
    open fun isChangeNavigationBar(): Boolean = false
    open fun isNavigationBarDarkMode(): Boolean = false
    open fun getStatusBarColor(): Int {
        try {
            val res = applicationContext.resources
            // Looks up a color resource named status_bar_color in the app package at runtime. A
            // zero identifier means it is absent, and the result falls back to transparent.
            val identifier = res.getIdentifier("status_bar_color", "color", applicationContext.packageName)
            if (identifier > 0) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(identifier, null) else resources.getColor(identifier)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Color.TRANSPARENT
    }

    override fun onDestroy() {
        destroyContentChildObserver()
        super.onDestroy()
    }

    private fun destroyContentChildObserver() {
        if (mOnGlobalLayoutListener == null) {
            return
        }
        var contentChild: View
        val group = findViewById<View>(android.R.id.content) as ViewGroup
        if (group.getChildCount() > 0) {
            contentChild = group.getChildAt(0)
            contentChild.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
    }

    /**
     * 初始化状态栏样式
     */
    private fun initStatusBarStyle() {
        val sdkVersion = Build.VERSION.SDK_INT
        var contentChild: View
        val group = findViewById<View>(android.R.id.content) as ViewGroup

        // 全屏模式
        if (isFullScreen()) {
            // Full-screen mode returns here, so no StatusBarDrawable is set and setStatusBarColor
            // later has no effect.
            ScreenUtil.hideSystemUI(this)
            return
        }
        val statusBarColor = getStatusBarColor()
        if (isStatusBarTransparent()) {
            // 透明导航栏
            if (isChangeNavigationBar()) {
                // The translucent flags are cleared because a window color set through
                // statusBarColor or navigationBarColor has no effect while they are set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                if (sdkVersion >= Build.VERSION_CODES.O && isNavigationBarDarkMode()) {
                    // With isNavigationBarDarkMode on O and later, the light-navigation-bar bit is
                    // added, which draws dark navigation icons.
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                } else {
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
                }
                window.navigationBarColor = getNavigationColor()
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Only the status area is laid out under; the navigation bar keeps its normal
                // place.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // 绘制(透明)状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The window paints the bar transparent. The configured color reaches the screen
            // through the StatusBarDrawable set below.
            window.statusBarColor = Color.TRANSPARENT
            if (sdkVersion >= Build.VERSION_CODES.P) {
                val attribute = window.attributes
                // Short-edges mode lets the layout extend into a display cutout beside the status
                // bar.
                attribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attribute
            }
        } else {
            if (isChangeNavigationBar()) {
                // In this branch the bars use the older translucent flags, and no window color is
                // set.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        /**
         * 若根布局的View已经消耗了通过ViewDispatchInsets方法传递过来的WindowInsets（比如通过fitSystemsWindow消耗掉Insets），
         * 那么之后的Inset将遍历不到子View
         */
        if (group.childCount > 0) {
            // Only the first child of the content frame is styled, so a layout must have a single
            // root for this to cover it.
            contentChild = group.getChildAt(0)

            /**
             * 类似 Android 5.0 以上的 Window.setStatusBarColor()
             */
            val isFitsSys = isFitsSystemWindows()
            contentChild.fitsSystemWindows = isFitsSys
            // The drawable receives the child's existing background, the chosen color and the
            // status bar height, and replaces that background.
            val drawable = StatusBarDrawable(statusBarColor, contentChild.background, ScreenUtil.getStatusBarHeight())
            drawable.setFitsSystemWindows(isFitsSys)
            contentChild.setBackground(drawable)

            // resize the content child when the soft keyboard shows or hides
            if (!isFitsSys && isAdjustResize()) {
                mOnGlobalLayoutListener = OnGlobalLayoutListener(contentChild)
                contentChild.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener)
            }
        }
    }

    inner class OnGlobalLayoutListener(private val contentChild: View) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Starts at 0, so the first layout pass always sets an explicit height.
         */
        private var usableHeightPrevious = 0
        private val r = Rect()
        override fun onGlobalLayout() {
            //r will be populated with the coordinates of your view that area still visible.
            contentChild.getWindowVisibleDisplayFrame(r)
            val layoutParams = contentChild.layoutParams

            //get screen height and calculate the difference with the usable area from the r
            val height: Int = contentChild.rootView.height
            // The visible frame starts below the status bar, so its height is added back to
            // compare with the root height. For example, with a root of 2000, a status bar of 60
            // and a frame of 60..1200, usable is 1200 and diff is 800.
            val usableHeight = r.bottom - r.top + ScreenUtil.getStatusBarHeight()
            if (usableHeight != usableHeightPrevious) {
                val diff: Int = height - usableHeight

                //if it could be a keyboard, shrink the view to the usable area
                if (diff > height / 4) {
                    layoutParams.height = height - diff
                } else {
                    // keyboard probably just became hidden
                    if (!ScreenUtil.checkDeviceHasNavigationBar(this@SystemUIActivity)) {
                        layoutParams.height = height
                    } else {
                        // When a navigation bar exists, its height is subtracted so the restored
                        // view ends above it.
                        layoutParams.height = height - ScreenUtil.getNavigationBarHeight(this@SystemUIActivity)
                    }
                }
                contentChild.requestLayout()
                // requestLayout triggers another global layout. Remembering the height makes that
                // next pass a no-op instead of a loop.
                usableHeightPrevious = usableHeight
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        // The styling runs after the content is set, because it needs the content child to exist.
        super.setContentView(layoutResID)
        initStatusBarStyle()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initStatusBarStyle()
    }

    override fun setContentView(view: View?, params: android.view.ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initStatusBarStyle()
    }

    fun setStatusBarColor(color: Int) {
        // This has an effect only after initStatusBarStyle has installed a StatusBarDrawable.
        // Otherwise it quietly does nothing.
        val group = findViewById<View>(android.R.id.content) as ViewGroup
        if (group.childCount > 0) {
            val contentChild = group.getChildAt(0)
            if (contentChild != null && contentChild.background != null) {
                val background = contentChild.background
                if (background is StatusBarDrawable) {
                    background.setColor(color)
                }
            }
        }
    }

    fun setStatusBarMode(isLightMode: Boolean = false) {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.M) {
            var vi = window.decorView.systemUiVisibility
            // Other visibility bits are kept; only the light-status-bar bit is set or cleared.
            // Below M, LightStatusBarCompat handles the change instead.
            window.decorView.systemUiVisibility = if (isLightMode) {
                vi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else {
            LightStatusBarCompat.setLightStatusBar(window, isLightMode)
        }
    }

    fun setNavigationBar(color: Int) {
        window.navigationBarColor = color
    }

    fun setNavigationBarMode(isLightMode: Boolean = false) {
        val sdkVersion = Build.VERSION.SDK_INT
        // Light navigation icons exist only from O onward, so on older versions this call does
        // nothing.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            var vi = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (isLightMode) {
                vi or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                vi and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }
}
