/*
 * Settings screen with an about row, an auto-update row showing the installed version name, and a
 * logout row. Tapping the update row asks MySetVM for the latest release, and the result comes
 * back through the UpToDateBeans observer that initData registers. That observer compares the
 * installed version code with the returned one. Only when the installed code is lower does it show
 * a two-button dialog, and confirming it opens the returned download address.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.net.Uri
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AboutActivity
import com.example.spiderrental.Util.DeviceUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MySetVM
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<MySetVM>() {
    override fun GetClass(): Class<*> {
        return MySetVM::class.java
    }

    override fun initEventAndView() {

        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("设置")

        about.text ="关于"
        update.text ="自动更新"
        // The detail text is "版本" followed by the installed version name, so a version name of
        // 1.2.0 shows as 版本1.2.0.
        update.detailText="版本"+DeviceUtil.getVersionName(mContext)
    }

    override fun initData() {
        model.UpToDateBeans.observe(this, androidx.lifecycle.Observer {
            // down_app is the download address and version is the latest version code, both taken
            // from the response object.
            val down_app = it.down_app
            val versionCode = it.version
            // For example, an installed code of 3 and a returned 4 shows the dialog, while a
            // returned 3 or lower does nothing, so no message appears when the app is already
            // current.
            if (DeviceUtil.getVersionCode(mContext) < versionCode) { //如果乙方的版本大于则升级
                val logoutLauncher = LogoutDialog(mContext)
                logoutLauncher.setNoStr("取消")
                logoutLauncher.setNoOnclickListener {
                    logoutLauncher.cancel()
                }
                logoutLauncher.setTltMsg("有新版本，是否要更新")
                logoutLauncher.setYesStr("确定")
                logoutLauncher.setYesOnclickListener {
                    val uri: Uri = Uri.parse(down_app)
                    // ACTION_VIEW hands the parsed address to whichever installed app can open it.
                    // The download itself happens outside this activity.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    // The dialog is dismissed after the viewer is launched, so it is gone when the
                    // user returns to this screen.
                    logoutLauncher.cancel()
                }
                logoutLauncher.show()
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initClick() {
        logout.setOnClickListener(LogoutClickListener(this))
        about.setOnClickListener { startActivity(AboutActivity::class.java) }
        update.setOnClickListener {
            // The check runs only when this row is tapped. Its result arrives through
            // UpToDateBeans, observed in initData.
            model.getUpToDate(mContext)
        }
    }
}
