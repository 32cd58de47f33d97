/*
 * Lists reviews of kind 2 for the stored user id, page by page, through LessorReviewVm.MyReview.
 * initEventAndData attaches the adapter and registers the LessorReviewBean observer and the
 * refresh and load-more listeners. onResume then resets to page 1 and requests it, so the list
 * reloads each time the fragment resumes. All three request paths share page and type, and the
 * observer reads page when data arrives to choose between replacing and appending.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyReviewAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorReviewVm
import kotlinx.android.synthetic.main.fragment_lessee_my.*

/*
收到的评论
* */
class MyGetReViewFragment : BaseFragment<LessorReviewVm>() {

    // Starts at 0; onResume sets it to 2 before its request, matching adapter.type.
    var type = 0

    val adapter = MyReviewAdapter()

    var page = 1
    override fun GetClass(): Class<LessorReviewVm> {
        return LessorReviewVm::class.java
    }

    override fun initEventAndData() {
        recyclerMy.layoutManager = LinearLayoutManager(mContext)
        recyclerMy.adapter = adapter
        initData()
        initSwipeRefresh()
        adapter.type = 2
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the call, so after page 1 the next scroll to the bottom asks
                // for page 2, whose rows are appended.
                page++
                model.MyReview(mContext, SPCommon.getInt("id", -1), type,page)
            }
        }, recyclerMy)
    }

    override fun onResume() {
        super.onResume()
        // Resetting on every resume stops a returning user from appending to an old count; for
        // example, page 3 goes back to 1 and the list is replaced.
        page = 1
        type = 2
        model.MyReview(mContext, SPCommon.getInt("id", -1), type,page)
    }

    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    model.MyReview(mContext, SPCommon.getInt("id", -1), type,page)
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
        model.LessorReviewBean
            .observe(this, Observer {
                finishRefresh()
                adapter.loadMoreComplete()
                if (it.isNotEmpty()) {
                    if (page == 1) {
                        adapter.setNewData(it)
                    } else
                        adapter.addData(it)
                } else {
                    // loadMoreEnd also runs for an empty first page, and then the list is cleared
                    // as well.
                    adapter.loadMoreEnd()
                    if (page == 1) {
                        adapter.setNewData(null)
                    }
                }
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }
}
