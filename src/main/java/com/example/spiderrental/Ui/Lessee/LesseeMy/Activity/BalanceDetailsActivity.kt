/*
 * Shows a paged list of balance entries. Page 1 is requested on open and on pull-to-refresh, and
 * load-more asks for the next page. Every response goes to one observer, which uses the shared
 * page counter to decide whether to replace or append rows, and it ends load-more on an empty
 * page.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BalanceDetailsAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.BalanceDetailVM

class BalanceDetailsActivity : BaseActivity<BalanceDetailVM>() {
  override fun GetClass() = BalanceDetailVM::class.java
  override fun getLayoutId() = R.layout.activity_my_integral
  override fun initClick() {}
  override fun initEventAndView() {
    findViewById<MyToolBar>(R.id.toolBar)
      .setTitleColor(R.color.hl_6x3)
      .setTitleSize(18)
      .setTitleText("余额明细")
      .setBackFinish()
    findViewById<RecyclerView>(R.id.recyclerIntegral).layoutManager = LinearLayoutManager(mContext)
    findViewById<RecyclerView>(R.id.recyclerIntegral).adapter = Adapter
    // The counter rises before the request, so page holds the number of the page in flight when
    // its response arrives.
    Adapter.setOnLoadMoreListener({
      page += 1
      // The user id comes from SPCommon and is -1 when none is stored.
      model.getBalanceDetails(mContext, SPCommon.getInt("id", -1), page)
    }, findViewById(R.id.recyclerIntegral))
    page = 1
    model.getBalanceDetails(mContext, SPCommon.getInt("id", -1), page)
    initSwipeRefresh()
  }

  override fun initData() {
    model.BalanceDetailBeans.observe(this, Observer {
      // Both indicators are stopped before the data check, so they stop whatever the response
      // holds.
      finishRefresh()
      Adapter.loadMoreComplete()
      // Any empty response ends load-more; an empty page 1 also clears the current rows.
      if (it.isNotEmpty()) {
        // For example, after two load-mores page is 3, so 20 new rows are appended. After a
        // refresh page is 1, and the list is replaced.
        if (page == 1) {
          Adapter.setNewData(it)
        } else {
          Adapter.addData(it)
        }
      } else {
        if (page == 1) Adapter.setNewData(it)
        Adapter.loadMoreEnd()
      }
    })
  }
  var Adapter = BalanceDetailsAdapter()
  private var page = 1

  private fun initSwipeRefresh() {
    if (findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) == null) {
      return
    }
    SwipeRefreshHelper.init(
      findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout),
      SwipeRefreshLayout.OnRefreshListener {
        // Resetting to 1 makes the observer replace the rows instead of appending. It also
        // restarts load-more from page 2.
        page = 1
        model.getBalanceDetails(mContext, SPCommon.getInt("id", -1), page)
      })
  }

  fun finishRefresh() {
    if (findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) == null) {
      return
    }
    findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
  }

}
