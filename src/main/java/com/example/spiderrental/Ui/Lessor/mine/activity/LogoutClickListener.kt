/*
 * Asks for confirmation before logging out. On "确定" it dismisses the dialog, clears SPCommon,
 * starts LoginActivity and finishes both LessorActivity and this settings screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog

/** Log out after confirming: clears the stored user and returns to the login screen. */
class LogoutClickListener(val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = LogoutDialog(activity.mContext)
        dialog.setNoStr("取消")
        dialog.setNoOnclickListener { dialog.dismiss() }
        dialog.setTltMsg("是否要退出")
        dialog.setYesStr("确定")
        dialog.setYesOnclickListener {
            dialog.dismiss()
            // Cleared before LoginActivity starts, so no stored user values are left for it.
            SPCommon.clear()
            activity.startActivity(LoginActivity::class.java)
            // Finishing LessorActivity through AppManager, as well as this screen, keeps back from
            // the login screen from returning to either.
            AppManager.getAppManager().finishActivity(LessorActivity::class.java)
            activity.finish()
        }
        dialog.show()
    }
}
