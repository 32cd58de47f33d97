/*
 * Resets a password through phone verification. The user first requests a code for the entered
 * phone number, then submits the phone, the code, a new password and its repeat. Both requests
 * report back on the same dataNull live data. The RAG field therefore records which button was
 * pressed last, and the observer uses it to pick the reaction: after a code request it passes the
 * send-code view to model.VerificationCode, and after a change it shows a success toast.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ChangePasswordViewModel
import com.qmuiteam.qmui.widget.QMUITopBar

class ChangePassActivity : BaseActivity<ChangePasswordViewModel>() {
    override fun GetClass(): Class<*>? {
        return ChangePasswordViewModel::class.java
    }
    /**
     * 0 means no request has been made, so a dataNull emission before any button press matches
     * neither branch and is ignored.
     */
    var RAG=0
    override fun initEventAndView() {
        findViewById<QMUITopBar>(R.id.topBar).setTitle("修改密码")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        model.dataNull.observe(this, Observer {
            if (RAG==1){
                // The send-code view is handed over only after the code request reports back, not
                // when the button is pressed.
                model.VerificationCode(findViewById<TextView>(R.id.sendCode))
            }else if (RAG==2){
                // The screen stays open after a successful change; only the back button closes it.
                ToastUtil.show("修改成功")
            }
        })

    }
    override fun initClick() {
        findViewById<TextView>(R.id.sendCode).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only emptiness is checked; no format check runs before model.code.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone).text)){
                    ToastUtil.show("请输入手机号")
                    return
                }
                model.code(mContext,findViewById<EditText>(R.id.phone).text.toString())
                // Set after the request is issued. A later commit press overwrites it with 2, so
                // the observer reacts to whichever button was pressed most recently.
                RAG=1
            }
        })
        findViewById<TextView>(R.id.commit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone).text)){
                    ToastUtil.show("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.code).text)){
                    ToastUtil.show("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.pass).text)){
                    ToastUtil.show("请输入密码")
                    return
                }
                // Both password fields are only checked for being non-empty. They are not compared
                // here, and both are passed on to ChangePassword.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.surePass).text)){
                    ToastUtil.show("请再次输入密码")
                    return
                }
                model.ChangePassword(mContext,"-1",
                    findViewById<EditText>(R.id.phone).text.toString(),
                    findViewById<EditText>(R.id.code).text.toString(),
                    findViewById<EditText>(R.id.pass).text.toString(),
                    findViewById<EditText>(R.id.surePass).text.toString()
                )
                RAG=2
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_change_pass
    }
}
