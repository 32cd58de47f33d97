/*
 * Shows the lessor's points balance in a list header and a paged list of point records. The page
 * field drives paging: load-more increments it before requesting, while the first load and
 * pull-to-refresh reset it to 1. The LessorIntegralBean observer updates the balance, stops both
 * loading indicators, and then either replaces or appends list data.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MyLessorIntegralAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.IntegralVM
import kotlinx.android.synthetic.main.activity_integral.*

class IntegralActivity : BaseActivity<IntegralVM>() {

    override fun GetClass(): Class<*> {
        return IntegralVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()

        topBar.setTitle("我的积分")
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }

        // The header is kept in a local so the observer can update its number on every response.
        val view = View.inflate(mContext, R.layout.head_activity_integral, null)
        recycler.setLayoutManager(LinearLayoutManager(mContext))
        recycler.setAdapter(adapter)
        adapter.addHeaderView(view)

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is incremented before the request, so the response arrives with page
            // already set to the page it belongs to.
            page++
            model.getCancelLessorCollection(mContext, SPCommon.getInt("id", -1), page)
        }, recycler)
        page = 1
        model.getCancelLessorCollection(mContext, SPCommon.getInt("id", -1), page)
        model.LessorIntegralBean.observe(this, Observer {
            view.findViewById<TextView>(R.id.number).text=it.obj.integral.toString()
            finishRefresh();
            adapter.loadMoreComplete();

            // For example, if page 3 comes back empty, loadMoreEnd stops further loading and page
            // stays at 3 until a refresh resets it. An empty page 1 also leaves the old list in
            // place.
            if (!it.integral.isEmpty()) {
                if (page == 1) {
                    adapter.setNewData(it.integral)
                } else {
                    adapter.addData(it.integral)
                }
            } else {
                adapter.loadMoreEnd();
            }
        })
    }

    override fun initClick() {

    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral;

    }

    private fun initSwipeRefresh() {
        // The null check guards against the synthetic swipe view being absent from the layout.
        if (swipe != null) {
            SwipeRefreshHelper.init(swipe, SwipeRefreshLayout.OnRefreshListener {
                page = 1
                model.getCancelLessorCollection(mContext, SPCommon.getInt("id", -1), page);
            })
        }
    }

    fun finishRefresh() {
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

    // This adapter is created when the activity object is built, so it already exists when
    // initEventAndView attaches it.
    val adapter = MyLessorIntegralAdapter()
    val array = ArrayList<String>()
    var page = 1

}
