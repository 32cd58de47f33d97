/*
 * Shows the user's credit score in a header above a paged list of score entries, both fed by
 * LessorCreditVM. initEventAndView inflates the header, attaches it and the load-more listener to
 * the adapter, then requests page 1. The LessorIntegralBean observer writes obj.credit_score into
 * the header and either replaces or appends bean.integral, depending on the shared page counter.
 * Pull-to-refresh here only stops the spinner and issues no request.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyCreditAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorCreditVM
import kotlinx.android.synthetic.main.activity_my_integral.*

class MyCreditActivity : BaseActivity<LessorCreditVM>() {
    // Inflated in initEventAndView. The observer dereferences it with !!, so it must exist before
    // any result arrives.
    var MyIntegralHeadView: View? = null
    val  Adapter= MyCreditAdapter()
    override fun GetClass(): Class<*> {
        return LessorCreditVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("信用分").setBackFinish()
        // The recycler's parent is passed with attachToRoot false, so layout params resolve
        // without adding the view there. The adapter adds it as its header.
        MyIntegralHeadView = LayoutInflater.from(mContext).inflate(
            R.layout.item_integra_and_credit_head,
            recyclerIntegral.parent as ViewGroup, false
        )

        recyclerIntegral.layoutManager = LinearLayoutManager(mContext)
        recyclerIntegral.adapter =
            Adapter
        Adapter.addHeaderView(MyIntegralHeadView)


        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request so the observer sees page > 1 and appends the
                // entries.
                page++
                model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1), page)

            }
        }, recyclerIntegral)
        MyIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvTlt).text = "信用分"
        // Set explicitly before the first request so the initial result replaces the list.
        page = 1
        model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1), page)
    }
    // Shared by the load-more listener, the initial request and the observer. A value of 1 means
    // the next result replaces the rows.
    var page = 1
    override fun initData() {
        model.LessorIntegralBean.observe(this,object :Observer<LessorCreditBean>{
            override fun onChanged(bean: LessorCreditBean) {
                // The header score is overwritten on every response, including later pages.
                MyIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvNumber).text = bean.obj.credit_score.toString()
                finishRefresh()
                Adapter.loadMoreComplete()
                // An empty integral list ends load-more. An empty page 1 leaves the current rows
                // unchanged.
                if (bean.integral.isNotEmpty()) {
                    if (page == 1) {
                        Adapter.setNewData(bean.integral)
                    } else {
                        Adapter.addData(bean.integral)
                    }
                } else {
                    Adapter.loadMoreEnd()
                }
            }

        })

    }

    override fun initClick() {


    }

    //下拉刷新
    private fun initSwipeRefresh() {
        SwipeRefreshLayout?.let {
            SwipeRefreshHelper.init(it, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    finishRefresh()
                }
            })
        }
    }

    // Called on each response and on pull-to-refresh to stop the spinner.
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.setRefreshing(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }
}
