/*
 * On each tap, reads "certified" and "vip" from SPCommon and picks one outcome. It offers
 * VerifiedActivity, offers MemberActivity, or starts LookHouseActivity with this screen's "ID"
 * extra. Certified 1 leads to the verification dialog, and 2 leads on to the VIP check. Any other
 * certified value, or a vip value other than 0 or 1, does nothing.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog

/**
 * "预约" on a rent request: a verified VIP goes on to LookHouseActivity for this request; otherwise
 * the user is offered verification or VIP first.
 */
class AppointmentClickListener(val activity: RentDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SPCommon.getInt("certified", -1) == 1) {
            val dialog = LogoutDialog(activity)
            dialog.setNoStr("取消")
            dialog.setNoOnclickListener { dialog.dismiss() }
            dialog.setTltMsg("您还未进行实名认证，是否去认证")
            dialog.setYesStr("去认证")
            dialog.setYesOnclickListener {
                dialog.dismiss()
                val bundle = Bundle()
                // The extras come from stored values: "lesson" is true when type is -1, "company"
                // is true when is_personal is 0, and "home" is fixed at 1.
                bundle.putBoolean("lesson", SPCommon.getInt("type", 0) == -1)
                bundle.putBoolean("company", SPCommon.getInt("is_personal", -1) == 0)
                bundle.putInt("home", 1)
                activity.startActivity(Intent(activity, VerifiedActivity::class.java).putExtras(bundle))
            }
            dialog.show()
        } else if (SPCommon.getInt("certified", -1) == 2) {
            if (SPCommon.getInt("vip", -1) == 0) {
                val dialog = LogoutDialog(activity)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener { dialog.dismiss() }
                dialog.setTltMsg("您还未开通VIP，是否去开通")
                dialog.setYesStr("去开通")
                dialog.setYesOnclickListener {
                    dialog.dismiss()
                    // "Vip" is passed as 0 to MemberActivity.
                    activity.startActivity(Intent(activity, MemberActivity::class.java).putExtra("Vip", 0))
                }
                dialog.show()
            } else if (SPCommon.getInt("vip", -1) == 1) {
                // The ID comes from RentDetailActivity's own intent. It is -1 when that screen got
                // none.
                activity.startActivity(Intent(activity, LookHouseActivity::class.java)
                    .putExtra("ID", activity.intent.getIntExtra("ID", -1)))
            }
        }
    }
}
