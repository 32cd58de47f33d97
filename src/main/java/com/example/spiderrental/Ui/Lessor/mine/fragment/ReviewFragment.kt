/*
 * Shows a paged list of reviews. The tag argument picks request type 1 or 2, and the view model is
 * asked for one page at a time. Each result that arrives through its LessorReviewBean live data
 * either replaces the adapter's list on page 1 or is appended to it. Load-more raises page and
 * swipe-to-refresh resets it to 1, so both paths share the same page field and the same observer.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorMyReviewAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorReviewVm

/**
 * 评论
 */
class ReviewFragment : BaseFragment<LessorReviewVm>() {
    val adapter = LessorMyReviewAdapter()
    var type = 0
    var page = 1
    override fun GetClass(): Class<*> = LessorReviewVm::class.java
    override fun getLayoutId(): Int = R.layout.fragment_review_receive
    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Arguments must be set or the !! throws. A missing tag key reads as false, which gives
        // type 2.
        val tag = arguments?.getBoolean("tag")!!
        type = if (tag) 1 else 2
        page = 1
        adapter.type = type
        model.MyReview(mContext, SPCommon.getInt("id", -1), type, page)
        adapter.setOnLoadMoreListener({
            page++
            model.MyReview(mContext, SPCommon.getInt("id", -1), type, page)
        }, requireView().findViewById(R.id.recycler))
        // One observer serves first load, refresh and load-more alike, so page decides the branch.
        // After a refresh page is 1 and the list is replaced; after two load-mores page is 3 and
        // the rows are appended.
        model.LessorReviewBean.observe(this, Observer {
            finishRefresh()
            adapter.loadMoreComplete()
            if (it.isNotEmpty()) {
                if (page == 1) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }
            } else {
                // An empty first page still clears the old rows before load-more is ended, which
                // stops further page requests from scrolling.
                if (page == 1) adapter.setNewData(it)
                adapter.loadMoreEnd()
            }
        })
    }

    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById(R.id.swipe),
                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            page = 1
                            model.MyReview(mContext, SPCommon.getInt("id", -1), type, page)
                        }

                    }
            )
        }
    }

    /**
     * Runs on every result, so the spinner stops whichever path made the request. The null check
     * lets layouts without the swipe view skip this.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        }
    }
}
