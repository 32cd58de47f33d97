/*
 * Lists the lessor's rent bills with a horizontal header strip of bill items above a vertical
 * list. onResume and swipe-to-refresh both call getRentBill, and the observer rebuilds both lists.
 * TopBeans mirrors the header items so a scroll listener can label the header with the first
 * visible item's start_time.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineBillListAdapter
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineBillaAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.RentBillVM
import kotlinx.android.synthetic.main.activity_mine_bill.*
import kotlinx.android.synthetic.main.head_fragment_mine_bill.view.*
import java.text.SimpleDateFormat
import java.util.Date

class MineBillActivity : BaseActivity<RentBillVM>(){
    override fun GetClass(): Class<RentBillVM>  = RentBillVM::class.java
    override fun getLayoutId(): Int = R.layout.activity_mine_bill
    /**
     * The header view, inflated once and attached above the main list.
     */
    var inflate: View? = null
    val adapter = MineBillListAdapter()
    val headAdapter = MineBillaAdapter()
    /**
     * Holds the merged main-list contents: current items first, then history items.
     */
    var BillLists=java.util.ArrayList<Hist>()
    /**
     * Must keep the same items in the same order as headAdapter, because scroll positions in the
     * header index into it.
     */
    var TopBeans=java.util.ArrayList<Bill>()
    override fun initEventAndView() {
        topBar.setTitle("房租账单")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        inflate =View.inflate(mContext, R.layout.head_fragment_mine_bill, null)
        inflate?.apply {
            // Inside this apply, `recycler` resolves to the header view's own list, not the
            // activity's list.
            recycler?.apply {
                layoutManager= LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            }
        }
        inflate?.apply {
            recycler?.apply {
                adapter=headAdapter
            }
        }
        headAdapter.setlistenter(object :ItemOnClickListenter<Bill>{
            override fun ItemOnClick(view: View?, t: Bill?, position: Int) {
                // `t!!` assumes the header adapter always passes a bill; the user id falls back to
                // -1 when none is stored.
                model.getRemindToPayRent(mContext,SPCommon.getInt("id",-1),t!!.id)
            }
        })
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        adapter.addHeaderView(inflate)
        // The date is captured once here, so the fallback label shows the month in which the
        // screen was set up.
        val simple = SimpleDateFormat("yyyy年MM月")
        val date = Date(System.currentTimeMillis())
        inflate?.apply {
            recycler?.apply {
                this.setOnScrollListener(object :RecyclerView.OnScrollListener(){
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        when(newState){
                            RecyclerView.SCROLL_STATE_IDLE->{//静止
                                // 当不滚动时
                                val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition() // 获取可视的第一个view
                                // With no header items, the label falls back to the current month
                                // instead of indexing an empty list.
                                if (TopBeans.isNotEmpty()){
                                    inflate?.timeLabel?.text=TopBeans[firstVisibleItemPosition].start_time+"账单"
                                }else{
                                    inflate?.timeLabel?.text=simple.format(date)+"账单"
                                }
                            }
                        }
                    }
                })
            }
        }
        initSwipeRefresh()
    }

    override fun initClick() {

    }
    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the bills current after returning from another screen;
        // "-1" is always passed as the second argument.
        model.getRentBill(this, SPCommon.getInt("id",-1).toString(), "-1")
    }
    override fun initData() {
        model.data1.observe(this,object :Observer<RentBillBean>{
            override fun onChanged(t: RentBillBean?) {
                // Stops the refresh spinner as soon as any result arrives.
                finishRefresh()
                // Both lists are cleared first so that repeated loads replace their contents
                // instead of appending to them.
                BillLists.clear()
                TopBeans.clear()
                if (t!!.obj.isNotEmpty()){
                    TopBeans.addAll(t!!.obj)
                    // The label starts at the first header item and later follows the scroll
                    // position.
                    inflate?.timeLabel?.text=TopBeans[0].start_time+"账单"
                    headAdapter.setNewData(t!!.obj)
                }else{
                    // Passing null clears the header strip when there are no items.
                    headAdapter.setNewData(null)
                }
                if (t.list.isNotEmpty()){
                    for (i in t.list.indices){
                        // Current items get status 1 and history items get status 2. Only the
                        // first item of each group is flagged as head. For example, 2 current and
                        // 3 history items give 5 rows, with rows 0 and 2 flagged.
                        t!!.list[i].setHouseStatus(1)
                    }
                    t!!.list[0].setIsHead(true)
                    BillLists.addAll(t!!.list)
                }
                if (t.hist.isNotEmpty()){
                    for (i in t.hist.indices){
                        t!!.hist[i].setHouseStatus(2)
                    }
                    t!!.hist[0].setIsHead(true)
                    BillLists.addAll(t!!.hist)
                }
                // The adapter receives the BillLists instance itself, which the next load clears
                // and refills.
                adapter.setNewData(BillLists)
            }
        })
        model.dataNull.observe(this, Observer { })
    }
    private fun initSwipeRefresh() {
        // Skips refresh setup when the layout has no swipe view.
        if (swipe != null) {
            SwipeRefreshHelper.init(swipe, SwipeRefreshLayout.OnRefreshListener {
                // Issues the same request as onResume.
                model.getRentBill(this, SPCommon.getInt("id",-1).toString(), "-1")
            })
        }
    }
    fun finishRefresh() {
        if (swipe != null) {
            swipe.isRefreshing = false
        }
    }
}
