/*
 * Shows a paged list for the stored user id, with pull-to-refresh and load-more, fetched through
 * lesseeMyWaterFeeVM with a fixed 0 argument. initEventAndData wires the list, requests page 1 and
 * registers the observer, while the refresh and load-more listeners only change page and request
 * again. Results arrive through lessorNearbyBean, and the observer reads page when they arrive, so
 * page must be set before each request.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyWaterFeeAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.lesseeMyWaterFeeVM
import kotlinx.android.synthetic.main.fragment_lessee_my.*

class CancelFragment : BaseFragment<lesseeMyWaterFeeVM>() {

    val adapter = MyWaterFeeAdapter(0)

    // Page number of the latest request, starting at 1; the observer uses it to choose between
    // replacing and appending.
    var page = 1

    override fun GetClass(): Class<lesseeMyWaterFeeVM> {
        return lesseeMyWaterFeeVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        recyclerMy.layoutManager = LinearLayoutManager(mContext)
        recyclerMy.adapter = adapter

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {

                // Advancing before the call means the first load-more after page 1 asks for page
                // 2, whose rows the observer then appends.
                page++
                model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 0, page)
            }
        }, recyclerMy)

        page = 1
        model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 0, page)
        initData()
    }

    private fun initSwipeRefresh() {
        // The synthetic view reference can be null, so refresh wiring is skipped instead of
        // crashing.
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 0, page)
                }
            })
        }
    }

    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }

    fun initData() {
        model.lessorNearbyBean
            .observe(this, Observer {
                finishRefresh()
                adapter.loadMoreComplete()
                // An empty first page clears the list; an empty later page marks the end so
                // load-more stops firing.
                if (it.isNotEmpty()) {
                    if (page == 1) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(null)
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

}
