/*
 * Shows a viewing-appointment form for one listing and sends the booking. On creation, the listing
 * ID from the intent extras and the saved user id go to LookHouseVM.getHomeRecommend, and name and
 * phone are prefilled from SPCommon. The HomeRecommend observer fills the listing views and
 * records the two IDs that a booking needs. The submit button validates the form and passes
 * everything to getBookATenant, and any dataNull emission opens the success screen.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SoftKeyboardUtils
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LookHouseVM
import com.gyf.immersionbar.ImmersionBar

class LookHouseActivity : BaseActivity<LookHouseVM>() {

    /**
     * Both stay -1 until the detail observer fills them; a submit before the data arrives is
     * ignored.
     */
    private var rent_seeking_id=-1
    private var user_id=-1

    override fun GetClass(): Class<*> {
        return LookHouseVM::class.java
    }

    override fun initEventAndView() {
        // Without extras no detail request is made, so both IDs stay -1 and submit never sends
        // anything.
        intent.extras?:return
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("预约看房")
                .setBackFinish()

        // The saved user id falls back to -1 here, and getInt("ID") yields 0 if the extras lack
        // that key.
        model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("ID"))
        findViewById<EditText>(R.id.mEtName).setText(SPCommon.getString("name",""))
        findViewById<EditText>(R.id.mEtPhone).setText(SPCommon.getString("tel",""))

    }
    override fun statusBar() {
        super.statusBar()
        // reset() drops earlier bar settings before a white bar with dark icons is applied, and
        // keyboardEnable lets the layout adjust when the keyboard opens.
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }
    override fun initData() {
        findViewById<TextView>(R.id.mTvPromptTwo).text="温馨提示：1.预约看房时，请检验双方证件是否真实\n                    2.若价格有所下降，请提示房主更改发布价格\n"
        model.HomeRecommend.observe(this, Observer {
            // A null field concatenated with "" becomes the text "null", but the visibility checks
            // below test the original value and hide that view.
            findViewById<TextView>(R.id.textView2).text=it.type+""
            findViewById<TextView>(R.id.textView3).text=it.apartment+""
            findViewById<TextView>(R.id.textView4).text=it.region+""
            findViewById<TextView>(R.id.textView5).text=it.house_area+""
            findViewById<TextView>(R.id.textView6).text=it.houes_ren

            // Empty fields keep their space but are not shown
            findViewById<TextView>(R.id.textView2).visibility=if(it.type.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.textView3).visibility=if(it.apartment.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.textView4).visibility=if(it.region.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.textView5).visibility=if(it.house_area.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.textView6).visibility=if(it.houes_ren.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

            findViewById<TextView>(R.id.desc).text=it.describe
            findViewById<LeftTextView>(R.id.location).findViewById<TextView>(R.id.title).text=it.region+it.house_area
            // The submit handler sends these IDs, so a booking is possible only after this
            // observer has run at least once.
            rent_seeking_id=it.id
            user_id=it.user_id

        })
        model.dataNull.observe(this, Observer {
            // This activity is not finished here, so pressing Back on the success screen returns
            // to this form.
            startActivity(Intent(mContext, ReservationSuccessActivity::class.java).putExtra("lessee",false))
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_look_house
    }

    override fun initClick() {
        // mEtTime is filled by picking rather than typing, and PvTimeListener writes the chosen
        // date into it through the activity held by InitClickListener.
        findViewById<TextView>(R.id.mEtTime).setOnClickListener(InitClickListener(this))
        findViewById<TextView>(R.id.ReleaseSubmit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Checks run in the order name, time, phone, and only the first empty field is
                // reported; the content itself is not otherwise checked.
                if(findViewById<EditText>(R.id.mEtName).text.isEmpty()){
                    ToastUtil.show("请输入姓名")
                    return
                }
                if(findViewById<TextView>(R.id.mEtTime).text.isEmpty()){
                    ToastUtil.show("请选择预约时间")
                    return
                }
                if(findViewById<EditText>(R.id.mEtPhone).text.isEmpty()){
                    ToastUtil.show("请输入手机号")
                    return
                }
                // The return is silent, so the user gets no message if the listing detail has not
                // arrived.
                if(rent_seeking_id==-1||user_id==-1) return
                model.getBookATenant(mContext,
                        SPCommon.getInt("id",0),
                        rent_seeking_id,
                        user_id,
                        findViewById<EditText>(R.id.mEtName).text.toString(),
                        findViewById<EditText>(R.id.mEtPhone).text.toString(),
                        findViewById<TextView>(R.id.mEtTime).text.toString())
            }

        })
        findViewById<TextView>(R.id.ReleaseCancel).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
    }
    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever this screen is paused, for example when the success
        // screen opens.
        if (SoftKeyboardUtils.isSoftShowing(this)) {
            SoftKeyboardUtils.hideSystemSoftKeyboard(this)
        }
    }

}
