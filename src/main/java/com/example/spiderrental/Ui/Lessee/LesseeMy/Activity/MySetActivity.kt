/*
 * Shows the settings screen, with the installed version name, links to three information pages, a
 * logout confirmation and an update check. Tapping the update row calls getUpToDate on the MySetVM
 * model. The observer registered in initData compares the fetched version code with the installed
 * one and offers to open the download URL. Confirming logout clears stored user data through
 * SPCommon, starts LoginActivity, asks AppManager to finish LesseeMainActivity, and then finishes
 * this activity.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.DeviceUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MySetVM
import kotlinx.android.synthetic.main.activity_my_set.*

class MySetActivity : BaseActivity<MySetVM>() {
    // Set to a new dialog on each tap of the logout row. The update prompt in initData uses its
    // own local dialog instead of this field.
    var logoutDialog: LogoutDialog? = null
    override fun GetClass(): Class<*> {
        return MySetVM::class.java
    }

    override fun initEventAndView() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("设置")
    }

    override fun initData() {
        val ActivityMySetTvUpdate: TextView = findViewById(R.id.ActivityMySetTvUpdate) as TextView
        // The label shows the installed version name, while the update check below compares
        // numeric version codes.
        ActivityMySetTvUpdate.setText("版本" + DeviceUtil.getVersionName(mContext))
        // The observer is registered once, and the update row triggers the fetch through
        // getUpToDate. For example, an installed code of 3 and a fetched version of 5 shows the
        // prompt, but 5 against 5 shows nothing.
        model.UpToDateBeans.observe(this, Observer { bean ->
            val url = bean.down_app
            val version = bean.version

            //根据版本对比看是否需要升级
            if (DeviceUtil.getVersionCode(mContext) < version) {
                val logoutDialog = LogoutDialog(mContext)
                logoutDialog.setNoStr("取消")
                logoutDialog.setNoOnclickListener(View.OnClickListener {
                    logoutDialog.dismiss()
                })
                logoutDialog.setTltMsg("有新版本，是否要更新")
                logoutDialog.setYesStr("确定")
                logoutDialog.setYesOnclickListener(View.OnClickListener {
                    logoutDialog.dismiss()
                    // 打开新版本下载地址
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                })
                logoutDialog.show()
            }
        })
    }

    override fun initClick() {
        ActivityMySetTvOut.setOnClickListener {
            // Each tap builds a fresh dialog and replaces the previous reference. The listeners
            // below read the field, so they act on whichever dialog the field holds at that
            // moment.
            logoutDialog = LogoutDialog(mContext)
            logoutDialog!!.setNoStr("取消")
            logoutDialog!!.setNoOnclickListener(View.OnClickListener {
                logoutDialog!!.dismiss()
            })
            logoutDialog!!.setTltMsg("是否要退出")
            logoutDialog!!.setYesStr("确定")
            logoutDialog!!.setYesOnclickListener(View.OnClickListener {
                logoutDialog!!.dismiss()
                //退出后清除用户数据
                SPCommon.clear()
                startActivity(LoginActivity::class.java)
                AppManager.getAppManager()
                    .finishActivity(LesseeMainActivity::class.java)
                finish()
            })
            logoutDialog!!.show()
        }
        ActivityMySetRlAbout.setOnClickListener {
            startActivity(AboutActivity::class.java)
        }
        about.setOnClickListener {
            startActivity(About2Activity::class.java)
        }
        zhengce.setOnClickListener {
            startActivity(About3Activity::class.java)
        }

        ActivityMySetRlUpdate.setOnClickListener {
            //获取最新版本更新数据
            model.getUpToDate(mContext)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_set
    }
}
