/*
 * Lists balance records page by page. initEventAndView requests page 1, the adapter's load-more
 * callback increments page and requests the next page, and a swipe refresh resets page to 1. One
 * observer handles every response: it replaces the rows when page is 1 and appends them otherwise,
 * so page must still match the request being answered. loadingMore and refreshPending keep that
 * true by holding back a refresh pulled during a load-more until that response has been applied.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BalanceDetailsAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.BalanceDetailVM
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 *  余额明细
 */
class BalanceDetailActivity : BaseActivity<BalanceDetailVM>() {
    var adapter = BalanceDetailsAdapter()
        /**
         * Page number of the latest request. The observer reads it to choose between setNewData
         * and addData.
         */
        private var page:Int = 1
        /** True while a load-more request has not yet been answered. */
        private var loadingMore = false
        /** A refresh pulled while load-more was pending; it runs once that answer is in. */
        private var refreshPending = false
    override fun GetClass(): Class<BalanceDetailVM> {
        return BalanceDetailVM::class.java
    }

    override fun initEventAndView() {
        findViewById<QMUITopBar>(R.id.toolBar).setTitle("余额明细")
        findViewById<QMUITopBar>(R.id.toolBar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.recycler).layoutManager=
            LinearLayoutManager(mContext)

        findViewById<RecyclerView>(R.id.recycler).adapter=adapter

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page is advanced before the request so the observer appends the result. With
                // page 1 shown, the first load-more asks for page 2.
                page++
                loadingMore = true
                model.getBalanceDetails(mContext, SPCommon.getInt("id", -1),page)
            }

        },findViewById(R.id.recycler))
        page=1
        model.getBalanceDetails(mContext, SPCommon.getInt("id", -1),page)
        initSwipeRefresh()
    }

    override fun initData() {
        model.BalanceDetailBeans.observe(this, Observer {data ->
            finishRefresh()
            // Cleared before the deferred-refresh check so that the refresh below, and any later
            // swipe, run normally.
            loadingMore = false
            adapter?.loadMoreComplete()
            // An empty page ends load-more. On a page-1 refresh, an empty result also clears the
            // existing rows.
            if(data.isEmpty()){
                if(page==1) adapter.setNewData(data)
                adapter?.loadMoreEnd()
            }else{
                if(page==1){
                    adapter.setNewData(data)
                }else{
                    adapter.addData(data)
                }
            }
            // The deferred refresh starts only after the load-more page has been appended.
            // Resetting page to 1 earlier would have made that page replace the list instead.
            if (refreshPending) {
                refreshPending = false
                page=1
                model.getBalanceDetails(mContext, SPCommon.getInt("id", -1),page)
            }

        })
    }

    private fun initSwipeRefresh(){
        // If the layout has no swipe view, the screen simply has no pull-to-refresh.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe)!=null){
            SwipeRefreshHelper.init(findViewById(R.id.swipe),object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    // A pending load-more response must still be appended to its own page.
                    if (loadingMore) {
                        refreshPending = true
                        return
                    }
                    page=1
                    model.getBalanceDetails(mContext, SPCommon.getInt("id", -1),page)
                }

            })
        }
    }

    fun finishRefresh(){
        if (findViewById<SwipeRefreshLayout>(R.id.swipe)!=null){
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing=false
        }
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_balance_detail
    }

    override fun initClick() {

    }
}
