/*
 * Shows the lessee's system messages in a pull-to-refresh list, using the same structure as the
 * listing-updates screen. initEventAndView requests SystemMsgVM.getLesseeSystemDynamicList for the
 * stored member id. Pull-to-refresh repeats that request. initData's observer on LessorNearbyBean
 * handles every result by stopping the spinner and replacing the adapter's rows.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity

import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.SystemMsgVM
import kotlinx.android.synthetic.main.activity_system_msg.*

class LesseeSystemMsgActivity : BaseActivity<SystemMsgVM>() {
    override fun GetClass(): Class<*> {
       return SystemMsgVM::class.java
    }

    override fun getLayoutId(): Int  =R.layout.activity_system_msg

    override fun initClick() {
    }

    var adapter=SystemMsgAdapter()

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("系统消息")
                .setBackFinish()
        recycler.adapter =adapter
        // The member id defaults to -1 when nothing is stored under "id".
        model.getLesseeSystemDynamicList(mContext,SPCommon.getInt("id", -1))
    }

    override fun initData() {
        model.LessorNearbyBean.observe(this, Observer {
            finishRefresh()
            // The observed value is handed straight to SystemMsgAdapter as its complete new row
            // list.
            adapter.setNewData(it)
        })
    }

    private fun initSwipeRefresh() {
        if (refresher != null)  SwipeRefreshHelper.init(refresher
        ) { model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1)) }
    }

    fun finishRefresh() {
        if (refresher != null) refresher.isRefreshing=false
    }
}
