/*
 * Shows the member's points total in a list header above a paged list of point records.
 * initEventAndView builds the list, attaches the header and a load-more listener, and requests
 * page 1. initData observes LessorIntegralBean and puts the total in the header. Page 1 replaces
 * the list, later pages append, and an empty page ends load-more. Pull-to-refresh only stops the
 * spinner and does not reload.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyIntegralAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.IntegralVM
import kotlinx.android.synthetic.main.activity_my_integral.*
import kotlinx.android.synthetic.main.item_integra_and_credit_head.view.*

class MyIntegralActivity : BaseActivity<IntegralVM>() {
    // Created in initEventAndView and dereferenced with !! in initData, so initData must run after
    // initEventAndView.
    var MyIntegralHeadView: View?=null
    val Adapter=MyIntegralAdapter()
    // One-based page counter, raised before each load-more request and read by the observer to
    // choose replace or append.
    var page=1
    override fun GetClass(): Class<*> {
        return IntegralVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.
        setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("我的积分")
            .setBackFinish()
        // Inflated against the list's parent without attaching, so the parent's layout params
        // apply and the adapter can add it as a header.
        MyIntegralHeadView= LayoutInflater.from(mContext).inflate(R.layout.item_integra_and_credit_head,recyclerIntegral.parent as ViewGroup,false)
        recyclerIntegral.layoutManager = LinearLayoutManager(mContext)
        recyclerIntegral.adapter = Adapter

        Adapter.addHeaderView(MyIntegralHeadView)
        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                model.getCancelLessorCollection(mContext,SPCommon.getInt("id",-1),page)
            }

        }, recyclerIntegral)

        // Resetting to 1 makes the first response replace the list instead of appending.
        page=1
        model.getCancelLessorCollection(mContext,SPCommon.getInt("id",-1),page)
    }

    override fun initData() {
        MyIntegralHeadView!!.ItemTvTlt.text="积分"
        model.LessorIntegralBean.observe(this,
            Observer {
                MyIntegralHeadView!!.ItemTvNumber.text=it.obj.integral.toString()
                finishRefresh()
                Adapter.loadMoreComplete()
                // An empty page keeps the counter where it is; for example, if page 3 comes back
                // empty, page stays 3 and load-more is ended.
                if (!it.integral.isEmpty()){
                    if (page==1){
                        Adapter.setNewData(it.integral)
                    }else{
                        Adapter.addData(it.integral)
                    }
                }else{
                    Adapter.loadMoreEnd()
                }
            })
    }

    override fun initClick() {

    }
    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener{
                // Only hides the indicator; the page counter and the shown data stay unchanged.
                override fun onRefresh() {
                    finishRefresh()
                }
            })
        }
    }
    fun finishRefresh(){
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.setRefreshing(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }
}
