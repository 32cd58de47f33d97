/*
 * Runs a registration screen with a lessee tab at position 0 and a lessor tab at position 1; only
 * the lessor tab shows a company/individual radio group. Switching tabs reloads the agreement
 * through getAgreement and clears the inputs, and the fetched content is kept as plain text in
 * protocolMsg. The register button validates the inputs and the agreement check, builds type and
 * personal codes from lesson and company, and calls Reg. A data1 result writes the user profile
 * into SPCommon and opens the lessor or lessee main screen chosen by regLesson.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.CountDownTimerUtils
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.RegisterViewModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar

class RegisterActivity : BaseActivity<RegisterViewModel>() {

    /**
     * True while tab 0 is selected; it drives the type code and whether the personal code is sent
     * empty.
     */
    var lesson = true
    /**
     * Value of lesson when register was last pressed.
     */
    private var regLesson = true
    /**
     * True while the company radio button is checked; it is read only when lesson is false.
     */
    var company = true
    /**
     * Set back to true by AgreementClickCancelListener after the dialog is cancelled.
     */
    var listenCheck = true
    /**
     * Holds the latest agreement content with its HTML markup removed by Html.fromHtml.
     */
    var protocolMsg = ""
    override fun GetClass(): Class<*> {
        return RegisterViewModel::class.java

    }

    override fun initEventAndView() {
        findViewById<TextView>(R.id.login).setText(Html.fromHtml("<font color='#939393'>已有账号,立即</font>"+
                "<font color='#FFBB13'>登录</font>"))
        //我是出租方我是承租方
        findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab().setText("我是承租方"))
        findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab().setText("我是出租方"))
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 selects the lessee side with agreement type "1"; any other position,
                // or a null tab, selects the lessor side with "-1".
                if (tab != null && tab.position == 0){
                    findViewById<RadioGroup>(R.id.group).visibility = View.GONE
                    lesson = true
                    model.getAgreement(mContext,"1")
                } else {
                    findViewById<RadioGroup>(R.id.group).visibility = View.VISIBLE
                    lesson = false
                    model.getAgreement(mContext,"-1")
                }

                // Clearing every field on a switch means a registration only ever uses input typed
                // on the current tab.
                findViewById<EditText>(R.id.Phone).setText("")
                findViewById<EditText>(R.id.Code).setText("")
                findViewById<EditText>(R.id.NewPassword).setText("")
                findViewById<EditText>(R.id.ConfirmPassword).setText("")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        //我是出租方单选框
        findViewById<RadioGroup>(R.id.group).check(R.id.company)
        // Any checked id other than company, such as the individual button, sets company to false.
        findViewById<RadioGroup>(R.id.group).setOnCheckedChangeListener { group, checkedId -> //获取单选按钮的id
            company = checkedId == R.id.company
        }
        // The initial load uses "1" because the first tab added, the lessee one, is selected by
        // default.
        model.getAgreement(mContext,"1")
    }
    override fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }
    override fun initData() {
        model.MineContractBeans.observe(this,
            Observer { mineContractBeans ->
                this.protocolMsg = (Html.fromHtml(mineContractBeans.content)).toString()
            })
    }
    override fun initClick() {
        findViewById<TextView>(R.id.agreement).setOnClickListener(AgreementClickListener(this))
        //获取验证码
        findViewById<TextView>(R.id.GetCode).setOnClickListener {
            // Only a length of exactly 11 characters is accepted; the characters themselves are
            // not checked.
            if(findViewById<EditText>(R.id.Phone).text.length != 0 &&
                    findViewById<EditText>(R.id.Phone).text.toString().length == 11){
                model.getCode(this, findViewById<EditText>(R.id.Phone).text.toString())
            } else {
                ToastUtil.show("请输入正确手机号")
            }
        }
        //注册完成
        findViewById<TextView>(R.id.register).setOnClickListener {
            // The checks run in the order code, new password, confirmation, agreement checkbox;
            // the first failure shows its toast and returns.
            if (findViewById<EditText>(R.id.Code).text.length == 0){
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.NewPassword).text.length == 0){
                ToastUtil.show("请输入新密码")
                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.ConfirmPassword).text.length == 0){
                ToastUtil.show("请再次输入新密码")
                return@setOnClickListener
            } else if (!findViewById<RadioButton>(R.id.agreementCheck).isChecked){
                ToastUtil.show("请同意用户协议和隐私政策")
                return@setOnClickListener
            } else {
                // For example, the lessor tab with the individual button checked sends type "-1"
                // and personal "1"; the lessee tab sends "1" and an empty personal code.
                val type: String = if (!lesson){
                    "-1"
                } else {
                    "1"
                }
                val personal: String = if (lesson) {
                    ""
                } else if (company) {
                    "0"
                } else {
                    "1"
                }
                // The data1 observer reads regLesson to store the type and to pick the next
                // screen.
                regLesson = lesson
                model.Reg(this,
                    type,//个人或租客
                    personal,//出租方-企业或个人
                    findViewById<EditText>(R.id.Phone).text.toString(),
                    findViewById<EditText>(R.id.Code).text.toString(),
                    findViewById<EditText>(R.id.NewPassword).text.toString(),
                    findViewById<EditText>(R.id.ConfirmPassword).text.toString())
            }
        }
        //登录
        findViewById<TextView>(R.id.login).setOnClickListener {
            startActivity(LoginActivity::class.java)
        }
        findViewById<RadioButton>(R.id.agreementCheck).setOnCheckedChangeListener(AgreementCheckChangeListener(this))
        // A dataNull emission means the code was sent; a 60,000 ms countdown with 1,000 ms ticks
        // then starts on the GetCode view.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("验证码获取成功")
            CountDownTimerUtils(findViewById<TextView>(R.id.GetCode), (60 * 1000).toLong(), 1000).start()
        })
        model.data1.observe(this, Observer {
            // Stores the returned profile for later sessions; certified is always written as 1,
            // login as true, and type as 1 or -1 from regLesson.
            SPCommon.setInt("id", it.userInfo.id)
            SPCommon.setInt("type", if (regLesson) 1 else -1)
            SPCommon.setString("litpic", it.userInfo.litpic.toString() + "")
            SPCommon.setString("name", it.userInfo.name.toString() + "")
            SPCommon.setString("tel", it.userInfo.mobile.toString() + "")
            SPCommon.setInt("vip", it.userInfo.is_vip)
            SPCommon.setInt("certified", 1)
            SPCommon.setInt("is_personal", it.userInfo.is_personal)
            SPCommon.setBoolean("login", true)
            // Uses the tab selected when the button was pressed, not when the response arrives.
            if (!regLesson){
                startActivity(LessorActivity::class.java)
            } else {
                startActivity(LesseeMainActivity::class.java)
            }
            finish()
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }
}
