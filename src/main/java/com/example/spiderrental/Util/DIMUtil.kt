/*
 * Converts a dp value from a fixed design width into pixels for the current screen. The screen's
 * pixel width is divided by a design width read from the app manifest's metadata.
 */
package com.example.spiderrental.Util

import android.content.Context
import android.content.pm.PackageManager

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlin.math.roundToInt

object DIMUtil {
    fun dp2px(context: Context, dp: Int): Int {
        val screenWidth = QMUIDisplayHelper.getScreenWidth(context)
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val designWidth =
            applicationInfo.metaData.getInt("design_width_in_dp")
        // For example, a 1080 px screen with a design width of 360 gives a ratio of 3.0, so 10 dp
        // becomes 30 px.
        val ratio = 1.0f * screenWidth / designWidth
        return (ratio * dp).roundToInt()
    }
}
