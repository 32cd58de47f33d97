/*
 * Shows a success message chosen by the "lessee" extra and offers two buttons. Both end in done(),
 * which for a landlord's booking also finishes LookHouseActivity through AppManager.
 * "lookReservation" first opens MyWaterFeeActivity for a tenant or MineReservationActivity for a
 * landlord.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.widget.TextView
import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWaterFeeActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReservationActivity
import com.example.spiderrental.View.MyToolBar

/**
 * "预约成功" after booking a viewing; "lessee" tells a tenant's booking from a landlord's. The
 * landlord's booking form stays open behind this page, so leaving it closes that form too.
 */
class ReservationSuccessActivity : BaseActivity<BaseModel>() {
    /**
     * A getter, so each read looks at the intent again. A missing extra counts as a tenant's
     * booking, which leaves LookHouseActivity open.
     */
    private val lessee get() = intent.getBooleanExtra("lessee", true)

    override fun GetClass(): Class<BaseModel> = BaseModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_reservation_success

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("预约成功")
            .setBackFinish()
        findViewById<TextView>(R.id.Msg).text = if (lessee) "预约成功，请等待房东确认" else "预约成功，请等待租客确认"
    }

    override fun initData() {}

    override fun initClick() {
        findViewById<TextView>(R.id.complete).setOnClickListener { done() }
        findViewById<TextView>(R.id.lookReservation).setOnClickListener {
            // The target screen starts before done() closes this page and, for a landlord, the
            // booking form.
            startActivity(if (lessee) MyWaterFeeActivity::class.java else MineReservationActivity::class.java)
            done()
        }
    }

    private fun done() {
        if (!lessee) {
            AppManager.getAppManager().finishActivity(LookHouseActivity::class.java)
        }
        finish()
    }
}
