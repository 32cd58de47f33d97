/*
 * Shows the user's credit score above a paged list of score records. A header view is inflated and
 * attached to the adapter, then page 1 is requested from LessorCreditVM with the saved user id.
 * Each LessorIntegralBean result updates the header number and replaces or appends the integral
 * list according to page. Pull-to-refresh resets page to 1, and load-more increments it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MyLessorCreditAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorCreditVM
import kotlinx.android.synthetic.main.activity_credit.*

class CreditActivity : BaseActivity<LessorCreditVM>() {
    val adapter: MyLessorCreditAdapter =MyLessorCreditAdapter()
    val array:ArrayList<String> = arrayListOf()
    var page=1
    override fun getLayoutId(): Int = R.layout.activity_credit

    override fun initData() {
    }


    override fun GetClass(): Class<*>? {
        return LessorCreditVM::class.java
    }


    override fun initClick() {
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        topBar.setTitle("我的信用分")
        topBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { //将当前Activity关闭
            finish()
        })
        // The header is inflated without a parent and kept in a local, so the observer can write
        // the score into it later.
        val inflate = View.inflate(mContext, R.layout.head_activity_integral, null)
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        adapter.addHeaderView(inflate)
        adapter.setOnLoadMoreListener({page += 1
            model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1),page)
        }, recycler)
        inflate.findViewById<TextView>(R.id.tlt).text="信用分"
        inflate.findViewById<TextView>(R.id.Description).visibility=View.VISIBLE
        page=1
        // The observer is added after this request, but LiveData hands a new observer its latest
        // value, so the first result still reaches it.
        model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1),page)
        model.LessorIntegralBean.observe(this, Observer {
            // The header score is rewritten on every result, including load-more pages.
            inflate.findViewById<TextView>(R.id.number).text=it.obj.credit_score.toString()
            finishRefresh()
            adapter.loadMoreComplete()
            if (it.integral.isNotEmpty()) {
                if (page==1){
                    adapter.setNewData(it.integral)
                }else{
                    adapter.addData(it.integral)
                }
            }else{
                // Unlike the collection screen, an empty page 1 leaves the old rows in place and
                // only stops load-more.
                adapter.loadMoreEnd()
            }
        })
    }
    private fun initSwipeRefresh() {
        // Both setup and finishRefresh check for the swipe view first and do nothing when the
        // layout lacks it.
        if (findViewById<View>(R.id.swipe) != null) {
            SwipeRefreshHelper.init(findViewById(R.id.swipe), {
                page=1
                model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1),page)
            })
        }
    }
    fun finishRefresh() {
        if (findViewById<View>(R.id.swipe) != null) {
            swipe.isRefreshing = false
        }
    }
}
