package com.example.spiderrental.Ui.Lessor.home.activity

import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.example.spiderrental.Util.SoftKeyboardUtils

/** The viewing date field: closes the keyboard and opens a date picker. */
class InitClickListener(val activity: LookHouseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SoftKeyboardUtils.isSoftShowing(activity)) {
            SoftKeyboardUtils.hideSystemSoftKeyboard(activity)
        }
        TimePickerBuilder(activity, PvTimeListener(this)).build().show()
    }
}
