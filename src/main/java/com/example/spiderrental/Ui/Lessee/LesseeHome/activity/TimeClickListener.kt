package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.example.spiderrental.Util.SoftKeyboardUtils

/** The viewing date field: closes the keyboard and opens a date picker. */
class TimeClickListener(val activity: ReservationHouseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SoftKeyboardUtils.isSoftShowing(activity)) {
            SoftKeyboardUtils.hideSystemSoftKeyboard(activity)
        }
        TimePickerBuilder(activity, TimeSelectListener(this)).build().show()
    }
}
