/*
 * Shows a paged list of LeesseeMyWaterFeeBean entries, requested from
 * model.getLesseeSystemDynamicList with -1 as the third argument. The first load, pull-to-refresh
 * and load-more each send a request. Replies come back through the model's lessorNearbyBean
 * LiveData, observed in initData. The page field decides how a reply is applied: page 1 replaces
 * the list, later pages append, and an empty later page ends loading. Because the observer reads
 * page only when a reply arrives, every request path must set page before it calls the model.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyWaterFeeAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.lesseeMyWaterFeeVM

class RefuseFragment : BaseFragment<lesseeMyWaterFeeVM>() {

    /**
     * Built with -1, the same value this fragment passes as the third request argument.
     */
    val adapter = MyWaterFeeAdapter(-1)
    override fun getLayoutId(): Int = R.layout.fragment_lessee_my

    override fun GetClass(): Class<lesseeMyWaterFeeVM> = lesseeMyWaterFeeVM::class.java

    override fun initEventAndData() {

        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter

        adapter.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Incremented before the request, so the observer treats the reply as a later page
                // and appends it.
                page ++
                model.getLesseeSystemDynamicList(mContext ,SPCommon.getInt("id" ,-1),-1 ,page)

            }
        },requireView().findViewById(R.id.recyclerMy))

        // The first request goes out before initData registers the observer. LiveData delivers its
        // latest value once the observer becomes active, so a reply that arrives first is still
        // shown.
        page = 1
        model.getLesseeSystemDynamicList(mContext ,SPCommon.getInt("id" ,-1) ,-1 ,page)

        initData()


    }


    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(requireView().findViewById(R.id.SwipeRefreshLayout), object :SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    // Resetting to 1 makes the reply replace the list instead of appending to it.
                    page = 1
                    model.getLesseeSystemDynamicList(mContext ,SPCommon.getInt("id" ,-1) ,-1 ,page)
                }

            })

        }
    }
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)).setRefreshing(false)
        }
    }

    /**
     * Shared by load-more, refresh and the observer. For example, after two load-mores page is 3;
     * a refresh sets it back to 1, and the next reply replaces the list.
     */
    var page = 1
    fun initData() {


        model.lessorNearbyBean.observe(this , object :Observer<List<LeesseeMyWaterFeeBean>>{
            override fun onChanged(list: List<LeesseeMyWaterFeeBean>) {

                finishRefresh()
                // Closes the current load-more on every reply. For an empty later page,
                // loadMoreEnd below then marks that no more data exists.
                adapter.loadMoreComplete()
                if (list.isEmpty()){
                    // An empty first page clears the list. An empty later page only ends load-more
                    // and keeps the rows already shown.
                    if(page == 1){
                        adapter.setNewData(null)
                    }else{
                        adapter.loadMoreEnd()

                    }

                }else{
                    if(page ==1){
                        adapter.setNewData(list)
                    }else{
                        adapter.addData(list)

                    }
                }

            }

        })


    }

}
