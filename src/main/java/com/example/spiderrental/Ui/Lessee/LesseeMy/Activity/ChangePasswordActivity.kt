/*
 * Changes the password using a phone number and a verification code. The code button asks the
 * server for a code and starts the button's countdown, and the change button sends the phone, the
 * code and both password entries. Both calls answer on dataNull, so changeSent records which one
 * went out last. Only the change's answer shows the success toast.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ChangePasswordViewModel
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity<ChangePasswordViewModel>() {
    override fun GetClass(): Class<ChangePasswordViewModel> {
        return ChangePasswordViewModel::class.java
    }

    // The code request answers on dataNull too; only the change's answer shows the result.
    private var changeSent = false

    override fun initData() {
        // After success only a toast is shown, and the screen stays open.
        model.dataNull.observe(this, Observer { if (changeSent) ToastUtil.show("修改成功") })
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("修改密码")
            .setBackFinish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun initClick() {
        ActivityChangePasswordTvCode.setOnClickListener(object : View.OnClickListener {
            // The countdown starts as soon as the request is made, not when its answer comes back.
            override fun onClick(p0: View?) {
                // A code is requested only when the phone field is non-empty.
                if (TextUtils.isEmpty(ActivityChangePasswordEtPhone.text))ToastUtil.show("请输入手机号")
                else { changeSent = false; model.code(mContext, ActivityChangePasswordEtPhone.text.toString()); model.VerificationCode(ActivityChangePasswordTvCode) }
            }
        })

        ActivityChangePasswordTvChange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The checks run in the order phone, code, password, repeat, and each tests only
                // for emptiness; the two password entries are not compared here.
                if (TextUtils.isEmpty(ActivityChangePasswordEtPhone.text))ToastUtil.show("请输入手机号")
                else if (TextUtils.isEmpty(ActivityChangePasswordEtCode.text))ToastUtil.show("请输入验证码")
                else if(TextUtils.isEmpty(ActivityChangePasswordEtFirst.text))ToastUtil.show("请输入密码")
                else if(TextUtils.isEmpty(ActivityChangePasswordEtAgain.text))ToastUtil.show("请再次输入密码")
            else { changeSent = true; model.ChangePassword(mContext, "1", ActivityChangePasswordEtPhone.text.toString(), ActivityChangePasswordEtCode.text.toString(), ActivityChangePasswordEtFirst.text.toString(), ActivityChangePasswordEtAgain.text.toString()) }
            }
        })
    }
}
