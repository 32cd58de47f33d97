/*
 * Shows one unpaged list for the stored user id through LesseeReservationMyVM, always passing -1
 * as the last request argument and giving the adapter type -1. The first load and pull-to-refresh
 * send the same request. The LessorNearbyBean observer stops the refresh spinner and replaces the
 * whole list with each result.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ReservationMyAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LesseeReservationMyVM
import kotlinx.android.synthetic.main.fragment_lessee_my.*

class CancelMyFragment : BaseFragment<LesseeReservationMyVM>() {
    val adapter = ReservationMyAdapter()

    override fun GetClass(): Class<LesseeReservationMyVM> {
        return LesseeReservationMyVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        recyclerMy.layoutManager = LinearLayoutManager(mContext)
        recyclerMy.adapter = adapter
        // Set before the first request, so the adapter already holds this type when data is
        // delivered.
        adapter.type = -1
        // -1 is the fallback from SPCommon.getInt when no id is stored, and that value is sent
        // unchanged.
        model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), -1)
        initData()
    }

    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), -1)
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
        model.LessorNearbyBean
            .observe(this, Observer {
                finishRefresh()
                // With no page tracking, every delivery replaces the current list outright.
                adapter.setNewData(it)
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

}
