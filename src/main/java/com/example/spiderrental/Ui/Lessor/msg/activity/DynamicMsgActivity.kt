/*
 * Shows the rent-seeking entries for the stored "id" as a refreshable list. On start and on each
 * swipe-refresh, it asks LessorMsgVM for the listing dynamics. The observer in initData receives
 * the result through the model's listingDynamicsBean. It stops the spinner, keeps each non-null
 * rent_seeking, and hands that list to HeaderAdapter. HeaderAdapter fills each row with its
 * description, a region-plus-area title and a nested list of labels.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ListingDynamicsBean
import com.example.spiderrental.Bean.ListingDynamicsBean.ListBean.RentSeekingBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorMsgVM

class DynamicMsgActivity : BaseActivity<LessorMsgVM>() {
    override fun GetClass(): Class<*> =LessorMsgVM::class.java

    /**
     * One instance is shared by the RecyclerView and the observer, and setNewData replaces its
     * rows on every delivery.
     */
    var adapter = HeaderAdapter()

    override fun initEventAndView() {
        initSwipeRefresh()
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("求租动态").setBackFinish()
        // Inside apply, a bare `adapter` means RecyclerView.adapter, so the qualified this is
        // needed to reach the activity's field.
        var recycler = findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = this@DynamicMsgActivity.adapter
        }
        // First load; -1 is sent when no "id" is stored, and the result arrives in the observer in
        // initData.
        model.getListingsdynamic(mContext, SPCommon.getInt("id",-1))
    }

    override fun initData() {
        model.listingDynamicsBean.observe(this, object : Observer<ListingDynamicsBean> {
            override fun onChanged(t: ListingDynamicsBean?) {
                finishRefresh()
                // Entries without a rent_seeking are dropped: three entries whose middle one has a
                // null rent_seeking give two rows.
                var list = arrayListOf<RentSeekingBean>().apply {
                    for (i in 0 until t!!.list.size){
                        if(t.list[i].rent_seeking !=null){
                            add(t.list[i].rent_seeking)
                        }
                    }
                }
                adapter.setNewData(list)
            }
        })
    }
    private fun initSwipeRefresh() {
        // Layouts without a refresher view skip the listener setup instead of failing.
        if (findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(findViewById<SwipeRefreshLayout?>(R.id.refresher), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getListingsdynamic(mContext, SPCommon.getInt("id",-1))
                }
            })
        }
    }
    fun finishRefresh() {
        // Called on every delivery, so a pull-to-refresh spinner stops once data is shown.
        if (findViewById<SwipeRefreshLayout?>(R.id.refresher) != null) {
            findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false
        }
    }
    /**
     * Shares the layout with SystemMsgActivity, so both rely on the ids toolBar, recycler and
     * refresher.
     */
    override fun getLayoutId(): Int =R.layout.activity_system_msg

    override fun initClick()  {

    }

    inner class HeaderAdapter : BaseQuickAdapter<RentSeekingBean, BaseViewHolder>(R.layout.item_rent_data) {
        override fun convert(helper: BaseViewHolder?, item: RentSeekingBean?) {
            // The head section of item_rent_data is hidden on every row here.
            helper?.getView<LinearLayout?>(R.id.LlHead)?.visibility  = View.GONE
            helper?.setText(R.id.des_tv, item?.describe)
            // A new label adapter is made on each bind, so a recycled row never keeps the labels
            // of its previous item.
            var adapter = HomeRentAdapterAdapter()
            helper?.getView<RecyclerView?>(R.id.label_recycler)?.adapter  = adapter
            var listLabel = arrayListOf<String>()
            // Nulls become empty text: region "R" with a null house_area gives the title "R".
            helper?.getView<LeftTextView?>(R.id.TvLabel2)?.findViewById<TextView?>(R.id.title)?.text = (item?.region ?: "") + (item?.house_area ?: "")
            item?.let {
                // Labels keep this order and skip null or empty fields: type "A", an empty
                // apartment, region "R", a null house_area and houes_ren 3 give [A, R, 3].
                if(item.type != null && item.type.isNotEmpty()){
                    listLabel.add(item.type)
                }
                if(item.apartment != null && item.apartment.isNotEmpty()){
                    listLabel.add(item.apartment)
                }
                if(item.region != null && item.region.isNotEmpty()){
                    listLabel.add(item.region)
                }
                if(item.house_area != null && item.house_area.isNotEmpty()){
                    listLabel.add(item.house_area)
                }
                if(item.houes_ren != null && item.houes_ren.toString().isNotEmpty()){
                    listLabel.add(item.houes_ren.toString())
                }
            }
            adapter.setNewData(listLabel)
            // The listener is rebound on each bind so that a recycled row refers to its current
            // item.
            helper?.itemView?.setOnClickListener(RentItemClickListener(this@HeaderAdapter,item))
        }

    }
}
