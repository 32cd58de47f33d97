/*
 * Shows the supplementary details of one lease contract and opens the photo upload screen for it.
 * The contract id comes from the launching intent's "id" extra and is sent to the view model
 * together with the user id read from SPCommon. The view model publishes the result through
 * SignatureSupplementBeans, which initData observes to fill the house card. The camera button
 * passes the same contract id on to UpHousePhotoActivity.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.SignatureSupplementBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.SignatureSupplementVM

class SignatureSupplementActivity : BaseActivity<SignatureSupplementVM>() {
    override fun GetClass(): Class<SignatureSupplementVM>? {
        return SignatureSupplementVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("合同补充资料").setBackFinish()
        if (intent.extras == null) return
        // Without extras the request is never sent, so the observer stays idle and the card keeps
        // its layout defaults. The user id is read with -1 as the default, and the contract id is
        // sent as a string.
        model.getAdditionalMaterialsMsg(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id").toString())
    }

    override fun initData() {
        model.SignatureSupplementBeans.observe(this, Observer<SignatureSupplementBean> { bean ->
            if (bean.house != null) {
                // Absolute URLs are used as they are, and any other litpic value gets the fixed
                // host prefix.
                GlideHelper.setPsth(if (bean.house.litpic.startsWith("http")) bean.house.litpic else "http://rental.example" + bean.house.litpic, findViewById<ImageView>(R.id.mIvContractPs))
                findViewById<TextView>(R.id.mTvHouseName).text = bean.house.title
                // For example, area "90㎡", apartment "3室", dir "南" and title_floor "18" give
                // "90㎡/3室/南/总18".
                findViewById<TextView>(R.id.mTvHouseMsg).text = bean.house.area + "/" + bean.house.apartment + "/" + bean.house.dir + "/" + "总" + bean.house.title_floor
                findViewById<TextView>(R.id.mTvHouseTime).text = "合同时间：${bean.start_time}至${bean.end_time}"
                findViewById<TextView>(R.id.mTvHouseMoney).text = "${bean.house.money}元/月"
            }
        })

    }

    override fun initClick() {
        findViewById<ImageView>(R.id.mIvCamera).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("id", intent.extras!!.getInt("id"))
            startActivity(UpHousePhotoActivity::class.java, bundle)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signature_supplement
    }
}
