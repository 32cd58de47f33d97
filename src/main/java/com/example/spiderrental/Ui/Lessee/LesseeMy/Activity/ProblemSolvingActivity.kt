/*
 * Shows a paged list of problem answers in a RecyclerView backed by ProblemSolvingAdapter. The
 * first page is requested when the view is set up, and the adapter's load-more listener requests
 * each later page. Each response arrives through the LessorNearbyBean observer, which reads the
 * shared page counter to choose between replacing and appending. An empty response tells the
 * adapter that no more pages remain.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ProblemSolvingAdapter
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.ProblemSolvingVM

class ProblemSolvingActivity : BaseActivity<ProblemSolvingVM>() {
    /**
     * The page last requested, where 1 is the first page; the observer compares it with 1 to
     * decide between replacing and appending.
     */
    var page = 0
    val Adapter = ProblemSolvingAdapter()
    override fun GetClass(): Class<*> {
        return ProblemSolvingVM::class.java
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_problem_solving
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("问题解答")
                .setBackFinish()
    findViewById<RecyclerView>(R.id.ActivityProblemSolvingList)
            .layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.ActivityProblemSolvingList)
                .adapter = Adapter
        Adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The counter advances before the request, so after page 1 the next scroll asks for
            // page 2.
            page+=1
            model.getSearch(mContext,page)
        }, findViewById(R.id.ActivityProblemSolvingList))
        // Set to 1 before the first request so the observer replaces the list instead of appending
        // to it.
        page = 1
        model.getSearch(mContext,page)
    }

    override fun initData() {
        model.LessorNearbyBean.observe(this, Observer {
          // Every response, including an empty one, ends the current load-more state before any
          // data is added or loadMoreEnd is called.
          Adapter.loadMoreComplete()
            if (!it.isEmpty()) {
            if (page == 1) {
                Adapter.setNewData(it)
            } else {
                Adapter.addData(it)
            }
        } else {
            Adapter.loadMoreEnd()
        }
        })
    }

    override fun initClick() {
    }
}
