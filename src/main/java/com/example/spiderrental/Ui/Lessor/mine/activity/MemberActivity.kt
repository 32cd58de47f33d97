/*
 * Shows the lessor membership page: on setup it requests membership info for the stored user id,
 * and an observer later fills in the price, an HTML description and the `money` field. The open
 * button reads the "Vip" intent extra to decide whether to forward `money` to the payment screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorMemberVM
import kotlinx.android.synthetic.main.activity_member.*

class MemberActivity :BaseActivity<LessorMemberVM>(){
    override fun GetClass(): Class<LessorMemberVM> = LessorMemberVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_member
    // Stays empty until the observer in initData runs, so a tap on open before the data arrives
    // passes an empty string on.
    var money:String=""
    override fun initEventAndView() {
        topBar.setTitle("开通会员")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The stored "id" falls back to 0 when it is absent.
        model.getvipindex(mContext,SPCommon.getInt("id",0))
    }

    override fun initClick() {
        open.setOnClickListener {
            // A missing "Vip" extra reads as -1 and only shows a toast; 0 and 1 lead to the same
            // payment launch, and any other value does nothing.
            if (intent.getIntExtra("Vip",-1)==-1){
                ToastUtil.show("处理错误，请重新打开")
            }else if (intent.getIntExtra("Vip",-1)==0){
                val bundle = Bundle()
                bundle.putString("money",money)
                startActivity(MemberPayActivity::class.java,bundle)
            }else if (intent.getIntExtra("Vip",-1)==1){
                val bundle = Bundle()
                bundle.putString("money",money)
                startActivity(MemberPayActivity::class.java,bundle)
            }
        }
    }

    override fun initData() {
        model.lessorMemberBean.observe(this, Observer {
            price.text="￥"+it.money
            // The body is loaded as inline HTML with no base URL, so relative links in it have
            // nothing to resolve against.
            webview.loadDataWithBaseURL(null, it.body.toString(), "text/html", "utf-8", null);
            money=it.money
        })
    }
}
