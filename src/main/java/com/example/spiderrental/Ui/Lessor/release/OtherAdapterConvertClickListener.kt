/*
 * Opens the multi-image picker for 10 minus the adapter's item count, under request code 301 when
 * isProve is set, else 3.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.view.View

import com.example.spiderrental.Util.ToastUtil

class OtherAdapterConvertClickListener(private val adapter: ReleaseHouseActivity.OtherAdapter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Size 10 stops here; size 4 requests 6.
        if (adapter.mData.size == 10) {
            ToastUtil.show("最多只能添加9张图片")
            return
        }
        if (adapter.isProve) {
            adapter.activity.openMultiImg(10 - adapter.mData.size, 301)
        } else {
            adapter.activity.openMultiImg(10 - adapter.mData.size, 3)
        }
    }
}
