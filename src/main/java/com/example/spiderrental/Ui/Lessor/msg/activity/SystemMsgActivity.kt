/*
 * Lists the system messages for the stored "id". initEventAndView sets up the toolbar and
 * RecyclerView, then asks SystemMsgVM for the list. A swipe-refresh repeats the same request.
 * Every load, first or refreshed, ends in the one observer in initData. That observer stops the
 * spinner and replaces SystemMsgAdapter's rows with the delivered list.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.SystemMsgVM

class SystemMsgActivity : BaseActivity<SystemMsgVM>() {

    override fun GetClass(): Class<*> =SystemMsgVM::class.java

    var adapter = SystemMsgAdapter()
    override fun initEventAndView() {
        initSwipeRefresh()
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("系统消息").setBackFinish()
        var recycler = findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = this@SystemMsgActivity.adapter
        }
        // First load; -1 is sent when no "id" is stored.
        model.getSystemDynamicList(mContext, SPCommon.getInt("id",-1))
    }

    override fun initData() {
        // The SystemBean.ListBean list for this screen is delivered on LessorNearbyBean.
        model.LessorNearbyBean.observe(this, object :Observer<List<SystemBean.ListBean>>{
            override fun onChanged(t: List<SystemBean.ListBean>?) {
                finishRefresh()
               // Each delivery replaces the shown rows as a whole, with no appending.
               adapter.setNewData(t)
            }
        })
    }

    private fun initSwipeRefresh() {
        // The null check lets a layout without a refresher skip the listener setup.
        if (findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(findViewById<SwipeRefreshLayout?>(R.id.refresher), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getSystemDynamicList(mContext, SPCommon.getInt("id",-1))
                }
            })
        }
    }
    fun finishRefresh() {
        if (findViewById<SwipeRefreshLayout?>(R.id.refresher) != null) {
            findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false
        }
    }
    /**
     * This is the same layout as DynamicMsgActivity, so the ids toolBar, recycler and refresher
     * must exist there.
     */
    override fun getLayoutId(): Int =R.layout.activity_system_msg

    override fun initClick()  {

    }
}
