/*
 * Shows a rental listing to a tenant and lets them book a viewing. initEventAndView asks
 * ReservationHouseVM for the listing, using the house id from the launching intent and the stored
 * user id, and pre-fills the contact fields. initData then observes listingDetailsBean to fill the
 * house card, and observes dataNull to move on to the success screen. The submit button checks the
 * form and asks the view model to make the appointment; its result comes back through dataNull.
 * The time field is filled through TimeClickListener and TimeSelectListener.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.ReservationSuccessActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SoftKeyboardUtils
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.ReservationHouseVM
import com.gyf.immersionbar.ImmersionBar

//预约看房界面 --> 客户端
class ReservationHouseActivity : BaseActivity<ReservationHouseVM>() {

    override fun GetClass() = ReservationHouseVM::class.java
    override fun getLayoutId() = R.layout.activity_reservation_house
    override fun statusBar() {
        super.statusBar()
        // Clears any earlier bar settings, then sets a white status bar with dark icons.
        // keyboardEnable with SOFT_INPUT_ADJUST_PAN pans the window so the focused input stays
        // visible above the soft keyboard.
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()

    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("预约看房")
            .setBackFinish()

        // Loads the listing card. The house id comes from the intent and the user id from
        // SPCommon, each -1 when absent, and the result arrives later through listingDetailsBean.
        model?.getLesseeHomeData(
            this,
            intent.getIntExtra("id", -1),
            SPCommon.getInt("id", -1)
        )


        // Pre-fills the contact fields with the stored name and tel, or leaves them empty when
        // none is stored. The user can still edit them before submitting.
        findViewById<EditText>(R.id.mEtName).setText(SPCommon.getString("name", ""))
        findViewById<EditText>(R.id.mEtPhone).setText(SPCommon.getString("tel", ""))
    }

    override fun initData() {
        findViewById<TextView>(R.id.mTvPromptTwo).text = "温馨提示：1.预约看房时，请检验双方证件是否真实\n                    2.若价格有所下降，请提示房主更改发布价格\n"
        // Runs on each listingDetailsBean emission. The bean, its litpic and its bright_spot must
        // be non-null, or the !! operators throw. An image path without an http prefix is treated
        // as relative and gets the image host prepended.
        model.listingDetailsBean.observe(this, Observer {
            GlideHelper.setPsth(
                if (it?.litpic!!.startsWith("http"))
                    it?.litpic
                else
                    "http://rental-images.example" + it?.litpic,
                findViewById<ImageView>(R.id.ItemCollectionHousePs)
            )

            findViewById<TextView>(R.id.ItemCollectionHouseAddress).text =
                it.title
            findViewById<TextView>(R.id.ItemCollectionHouseType).text =
                it.is_personal
            findViewById<TextView>(R.id.ItemCollectionHouseMsg).text =
                it.area + "/" + it.apartment + "/" + it.dir + "/总" + it.title_floor
            // bright_spot is a comma-separated tag list, and the backward loop drops its empty
            // entries. For example, "a,,b," splits into [a, "", b, ""]. At i=3 and again at i=2 an
            // empty entry is found and one "" is removed each time, leaving [a, b], so two tags
            // show.
            var position = it.bright_spot!!.split(",")
            var i = position.size - 1
            while (i >= 0) {
                if (position[i].isEmpty()) {
                    position = position - ""
                }
                i--
            }
            // Up to three tags fill the yellow, blue and green slots in order. Any further tags
            // are ignored, and unused slots are hidden with GONE.
            if (position.size >= 3) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = position[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text =
                    position[1]
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).text =
                    position[2]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.VISIBLE

            } else if (position.size == 2) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = position[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text =
                    position[1]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE

            } else if (position.size == 1) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = position[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE

            } else {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE

            }
            findViewById<TextView>(R.id.ItemCollectionHouseMoney).text =
                it.money + "元/月"
        })

        // Any dataNull emission is treated as a completed booking. It opens
        // ReservationSuccessActivity with lessee=true, then finishes this screen so that back does
        // not return to the filled form.
        model.dataNull.observe(this, Observer {
            startActivity(
                Intent(
                    mContext,
                    ReservationSuccessActivity::class.java
                ).putExtra("lessee", true)
            )
            finish()
        })
    }

    //点击事件监听
    override fun initClick() {
        // TimeClickListener receives this activity, and TimeSelectListener later writes the picked
        // date into mEtTime.
        findViewById<TextView>(R.id.mEtTime).setOnClickListener(TimeClickListener(this))
        findViewById<TextView>(R.id.ReleaseSubmit).setOnClickListener {
            // The checks run in the order name, time, phone. The first empty field shows its toast
            // and ends the click, so no request is sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtName).text)) {
                ToastUtil.show("请输入姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.mEtTime).text)) {
                ToastUtil.show("请输入时间")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtPhone).text)) {
                ToastUtil.show("请输入联系方式")
                return@setOnClickListener
            }
            // Argument order matters: the stored user id, then the house id and the owner's
            // user_id from the intent (each -1 when missing), then name, phone and time as
            // entered.
            model.getMakeAnAppointment(
                mContext,
                SPCommon.getInt("id", -1),
                intent.getIntExtra("id", -1),
                intent.getIntExtra("user_id", -1),
                findViewById<EditText>(R.id.mEtName).text.toString(),
                findViewById<EditText>(R.id.mEtPhone).text.toString(),
                findViewById<TextView>(R.id.mEtTime).text.toString()
            )
        }
    }

    /**
     * Hides the soft keyboard when this screen leaves the foreground, so it does not stay open
     * over the next screen.
     */
    override fun onPause() {
        super.onPause()
        //判断软键盘是否显示
        if (SoftKeyboardUtils.isSoftShowing(this)) {
            //隐藏软键盘
            SoftKeyboardUtils.hideSystemSoftKeyboard(this)
        }

    }
}
