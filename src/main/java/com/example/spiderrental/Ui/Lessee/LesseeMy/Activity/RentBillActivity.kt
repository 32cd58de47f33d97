/*
 * Shows rent bills as a header with a horizontal strip of month bills and a label, above a
 * vertical list built from list and hist entries. getRentBill runs on every onResume and on each
 * pull-to-refresh. The RentBillBean observed in initData fills TopBeans and the strip from obj,
 * and builds BillLists from list and then hist. Tapping a month opens RentPayActivity.
 * initEventAndView must run before data arrives, since the observer writes into Headview and both
 * adapters.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillHeadRecyclerAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.RentBillVM
import kotlinx.android.synthetic.main.activity_rent_bill.*
import java.text.SimpleDateFormat
import java.util.Date

//房租账单
class RentBillActivity : BaseActivity<RentBillVM>() {
    override fun getLayoutId() = R.layout.activity_rent_bill
    override fun GetClass() = RentBillVM::class.java
    val Adapter = RentBillAdapter()
    val RentBillHeadRecyclerAdapter = RentBillHeadRecyclerAdapter()
    var Headview: View? = null
    var BillLists = ArrayList<Hist>()
    var TopBeans = ArrayList<Bill>()
    /**
     * Gives a four-digit year and a two-digit month with Chinese marks, and labels the header when
     * there are no month bills.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy年MM月")
    /**
     * Captured once when the activity is created, so the fallback label keeps that month while the
     * screen stays open.
     */
    val date = Date(System.currentTimeMillis())
    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("房租账单").setBackFinish()
        initSwipeRefresh()
        val inflater = LayoutInflater.from(mContext)
        // Inflated against recyclerMy's parent so layout params resolve, but not attached; it
        // joins the list as a header at the end of this method.
        Headview = inflater.inflate(R.layout.item_rent_bill_head, recyclerMy.parent as ViewGroup, false)
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.adapter = RentBillHeadRecyclerAdapter
        RentBillHeadRecyclerAdapter.setlistenter(object : ItemOnClickListenter<Bill> {
            override fun ItemOnClick(view: View, t: Bill, position: Int) {
                val bundle = Bundle()
                bundle.putInt("bill_id", t.id)
                bundle.putString("money", t.money)
                startActivity(RentPayActivity::class.java, bundle)
            }
        })
        // Only the idle state is handled: when scrolling stops, the label shows the start_time of
        // the first visible month, or the current month if there are no month bills.
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val scrollListener = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val topPosition = scrollListener!!.findFirstVisibleItemPosition()
                    if (TopBeans.isNotEmpty()) {
                        Headview?.findViewById<TextView>(R.id.mTvMonthBill)
                            ?.setText(TopBeans[topPosition].start_time + "账单")
                    } else {
                        Headview?.findViewById<TextView>(R.id.mTvMonthBill)
                            ?.setText(simpleDateFormat.format(date) + "账单")
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        recyclerMy.layoutManager = LinearLayoutManager(mContext)
        recyclerMy.adapter = Adapter
        Adapter.addHeaderView(Headview)
    }

    override fun initClick() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so bills are fetched on first display and again after returning
        // from screens such as RentPayActivity.
        model.getRentBill(this, SPCommon.getInt("id", -1).toString(), "1")
    }

    override fun initData() {
        // Each response rebuilds everything: the spinner stops, TopBeans, the label and the strip
        // are reset from obj, and BillLists is cleared and refilled.
        model.data1.observe(this, Observer<RentBillBean> {
            finishRefresh()
            BillLists.clear()
            if (it.obj.isNotEmpty()) {
                TopBeans.clear()
                TopBeans.addAll(it.obj)
                Headview?.findViewById<TextView>(R.id.mTvMonthBill)
                    ?.setText(TopBeans[0].start_time + "账单")
                RentBillHeadRecyclerAdapter.setNewData(it.obj)
            } else {
                TopBeans.clear()
                Headview?.findViewById<TextView>(R.id.mTvMonthBill)
                    ?.setText(simpleDateFormat.format(date) + "账单")
                RentBillHeadRecyclerAdapter.setNewData(null)
            }
            // list entries get houseStatus 1 and hist entries get houseStatus 2, and the first of
            // each group is marked as head; with 2 list and 3 hist entries, BillLists holds 5
            // items with heads at positions 0 and 2.
            if (it.list.isNotEmpty()) {
                for (a in it.list.indices) {
                    it.list[a].houseStatus = 1
                }
                it.list[0].setIsHead(true)
                BillLists.addAll(it.list)
            }
            if (it.hist.isNotEmpty()) {
                for (a in it.hist.indices) {
                    it.hist[a].houseStatus = 2
                }
                it.hist[0].setIsHead(true)
                BillLists.addAll(it.hist)
            }
            Adapter.setNewData(BillLists)
        })
    }

    /**
     * SwipeRefreshLayout here is the layout's view, not the class; a pull runs the same request as
     * onResume, and finishRefresh in the observer stops the spinner.
     */
    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getRentBill(this@RentBillActivity, SPCommon.getInt("id", -1).toString(), "1")
                }
            })
        }
    }

    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }
}
