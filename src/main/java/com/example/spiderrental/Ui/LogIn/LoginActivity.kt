/*
 * Runs the login screen: a two-tab bar picks the role, the user must accept an agreement, and the
 * phone number and password are posted to the login endpoint. `flag` records the chosen tab (false
 * for the first tab, the lessee, and true for the second, the lessor). It decides the type sent to
 * the server (1 or -1), which agreement text is fetched and which main screen opens afterwards. A
 * successful response (request id 1001, code 1) stores the user fields in SPCommon and requests
 * the lessor profile. The LessorMine observer then saves the profile and opens the role's home
 * activity.
 */
package com.example.spiderrental.Ui.LogIn

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.LoginBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.activity.ForgetActivity
import com.example.spiderrental.Ui.LogIn.activity.RegisterActivity
import com.example.spiderrental.Ui.LogIn.dialog.Agreement2Dialog
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LoginModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity :  BaseActivity<LoginModel>() ,BaseActivity.RequestSuccess{

    // False for the first tab and true for the second; it is reset only by onTabSelected.
    var flag = false
    var Type = 0
    // Set to false before a dialog opened from an agreement link, so that ticking the box from
    // that dialog does not open a second dialog through the checkbox listener; only the cancel
    // handlers set it back to true.
    var listenCheck=true
    // Plain text of the agreements, filled by the MineContractBeans and MineContractBeans2
    // observers; they stay empty until the model delivers them.
    var protocolMsg = ""
    var protocolMsg2 = ""


    override fun initEventAndView() {
        val tv01: TextView = findViewById(R.id.register)
        tv01.text = Html.fromHtml("没有账号,立即<font color=\'#FFC750\'>注册</font>")
         //TabLayout 导航栏
         tab.addTab(tab.newTab().setText("我是承租方"))
         tab.addTab(tab.newTab().setText("我是出租方"))

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Clears both fields so credentials typed under one role are not submitted under
                // the other.
                login_phone.setText("")
                login_pwd.setText("")
                // A null tab also yields true, because null compared with 0 is unequal.
                flag = p0?.position != 0

                // Fetches the agreement matching the role, "1" for the first tab and "-1"
                // otherwise, the same values Login sends as type.
                model.getAgreement(mContext,
                    if (p0?.position == 0) "1" else "-1"
                )
            }
        })

    }

    override fun initData() {
        this.model.MineContractBeans.observe(this, Observer {
            this.protocolMsg = Html.fromHtml(it.content).toString()
        })

        this.model.MineContractBeans2.observe(this, Observer{
            this.protocolMsg2 = Html.fromHtml(it.content).toString()
        })

        // Loads the first tab's agreement at start, since onTabSelected does not fire for the
        // initially selected tab.
        model.getAgreement(mContext,"1" )
        model.getAgreement2(mContext,"4")

        // Only reached after a successful login, because getLessorMine is called from
        // sendSuccessResultCallback.
        model.LessorMine.observe(this, Observer{

            SPCommon.setString("name", "" + it.name)
            SPCommon.setString("tel", "" + it.mobile)
            SPCommon.setInt("certified", it.certified)
            SPCommon.setInt("is_personal", it.is_personal)

            // Uses flag as it stands now, so the tab selected at login picks the home screen.
            if (flag) {
                startActivity(LessorActivity::class.java)
            } else {
                startActivity(LesseeMainActivity::class.java)
            }
            // Closes the login screen so Back does not return to it.
            finish()
        })


    }

    override fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }



    override fun initClick() {
        login.setOnClickListener {
                Login()
        }

        agreement.setOnClickListener {

            listenCheck = false
            AgreementDialog(mContext,object : AgreementDialog.OnAgreeListener{
                override fun onAgree() {
                   agreementCheck.isChecked = true
                }
            },protocolMsg,object:AgreementDialog.OnCancelListener{
                override fun onCancel() {
                    agreementCheck.isChecked = false
                    listenCheck = true
                }
            }).show()

        }

        agreement2.setOnClickListener {
            listenCheck = false
            Agreement2Dialog(mContext,object:Agreement2Dialog.OnAgreeListener
            {
                override fun onAgree() {
                    agreementCheck.isChecked = true
                }
            },protocolMsg2,object:Agreement2Dialog.OnCancelListener{
                override fun onCancel() {
                    listenCheck = true
                }
            }).show()

        }

        //监听单选框
         agreementCheck.setOnCheckedChangeListener( object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Opens the dialog only when the user ticks the box directly; unticking it, or
                // ticking it from an agreement-link dialog, does not open one.
                if (listenCheck && p1) {
                    AgreementDialog(mContext,object : AgreementDialog.OnAgreeListener{
                        override fun onAgree() {
                            agreementCheck.isChecked = true
                        }
                    },protocolMsg,object:AgreementDialog.OnCancelListener{
                        override fun onCancel() {
                            agreementCheck.isChecked = false
                        }
                    }).show()
                } 
            }
         })

        register.setOnClickListener {
            startActivity(RegisterActivity::class.java)
        }

        forget.setOnClickListener {
            var bundle = Bundle()
            // Gives ForgetActivity the same role code Login sends: -1 for the second tab and 1 for
            // the first.
            Type = if (flag) -1 else 1
            bundle.putInt("type", Type)
            startActivity(ForgetActivity::class.java, bundle)
        }
    }

    override fun GetClass(): Class<LoginModel> {
        return LoginModel::class.java
    }


    fun Login() {
        // The Elvis return stops the login when the field is empty; checkBlank has already shown
        // the toast. A whitespace-only entry passes, because isEmpty does not trim.
        checkBlank(login_phone, "手机号不能为空") ?: return
        checkBlank(login_pwd, "密码不能为空") ?: return

        if (!agreementCheck.isChecked) {
            ToastUtil.show("请同意用户协议和隐私政策")
            return
        }
        Type = if (flag) -1 else 1

        map["mobile"] = login_phone.text.toString()
        map["password"] = login_pwd.text.toString()
        map["type"] = Type.toString()

        // Request id 1001 is how sendSuccessResultCallback recognises the reply to this login.
        Post("https://api.example/index/login/login",1001,map,this)
    }

    // Returns the field's text, or null after showing msg when the field is empty, so callers can
    // bail out with ?:.
    fun checkBlank(editText: EditText, msg: String): String? {
        var text = editText.text.toString()
        return if (text.isEmpty()) {
            ToastUtil.show(msg)
            null
        } else {
            text
        }
    }

    override   fun sendSuccessResultCallback(i: Int, data: String) {
        var gson = Gson()
        when(i){
            1001->{

                val bean = gson.fromJson(data, LoginBean::class.java)
                val code = bean.code
                // Any code other than 1 shows the server's message and stores nothing.
                if (code != 1) {
                    ToastUtil.show(bean.msg)
                    return
                }
                val data1 = bean.data

                //储存用户信息
                SPCommon.setInt("id", data1.id)
                SPCommon.setInt("type", Type) //-1为出租方 1.承租方
                SPCommon.setString("litpic", "" + data1.litpic)
                SPCommon.setString("name", "" + data1.name)
                SPCommon.setString("tel", "" + data1.mobile)
                SPCommon.setInt("vip", data1.is_vip)
                SPCommon.setInt("certified", data1.certified)
                SPCommon.setInt("is_personal", data1.is_personal)
                // Marks the session as logged in before the profile request completes.
                SPCommon.setBoolean("login", true)
                Log.i("TAG------------",bean.msg)

                // Reads back the id stored just above; the -1 default applies only if that id was
                // never saved.
                model.getLessorMine(mContext,SPCommon.getInt("id",-1))
            }
        }
    }

    override fun getLayoutId()= R.layout.activity_login
}
