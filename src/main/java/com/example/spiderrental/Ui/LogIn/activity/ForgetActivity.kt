/*
 * Drives a password-reset screen. The code button sends the phone number to ForgetModel. The reset
 * button validates the input fields, then calls ChangePassword with a type taken from the
 * launching intent. When model.codesms emits, the code TextView is handed to the model's
 * VerificationCode, while data1 is observed with an empty handler. The layout, status bar styling
 * and view-model class come from the BaseActivity overrides.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ForgetModel
import com.gyf.immersionbar.ImmersionBar

class ForgetActivity : BaseActivity<ForgetModel>() {

    override fun initEventAndView() {
        val bundle = intent
        if (bundle.extras == null){
        }
    }

    override fun initData() {
        model.codesms.observe(this, Observer {
            model.VerificationCode(findViewById<TextView>(R.id.code))
        })
        model.data1.observe(this, Observer { })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.code).setOnClickListener {
            // Only emptiness is checked, so any non-empty text is passed to model.code.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone).text)){
                ToastUtil.show("请输入手机号")
            } else {
                model.code(mContext,findViewById<EditText>(R.id.phone).text.toString())
            }
        }
        findViewById<TextView>(R.id.reset).setOnClickListener {
            // Fields are checked in the order code, password, repeated password; the first empty
            // one shows its own toast and stops the chain.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.editcode).text)){
                ToastUtil.show("请输入验证码")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.Password).text)){
                ToastUtil.show("请输入密码")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.PasswordOk).text)){
                ToastUtil.show("请输入再次密码")
            } else{
                // Reads the launch intent's type extra as an Int and passes it as a string, so 2
                // becomes "2"; the intent must carry extras when reset is pressed.
                val filter: String = intent.extras!!.getInt("type").toString()
                model.ChangePassword(mContext,filter,findViewById<EditText>(R.id.phone).text.toString(),
                    findViewById<EditText>(R.id.editcode).text.toString(),
                    findViewById<EditText>(R.id.Password).text.toString(),
                    findViewById<EditText>(R.id.PasswordOk).text.toString())
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }
    override fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_forget
    }

    override fun GetClass(): Class<*> {
        return ForgetModel::class.java
    }

}
