/*
 * Lists the current user's bank cards, and a tapped card is handled in one of two ways. By default
 * the tap opens BankDeleteActivity for that card. When the launch intent carries the boolean extra
 * "tag" as true, the screen acts as a picker: it hands the card's bank, number and id back through
 * setResult and closes. The list is requested through model.CardList from onResume and from
 * swipe-to-refresh, both with the user id stored under "id". The LessorBankListBean observer stops
 * the refresh spinner and replaces the adapter's data.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorBankCardAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorBankListVM
import com.qmuiteam.qmui.widget.QMUITopBar

class BankListActivity : BaseActivity<LessorBankListVM>() {
    /**
     * One adapter instance is attached to the RecyclerView and also receives the item listener in
     * initClick, so taps come from the rows being shown.
     */
    val adapter = LessorBankCardAdapter()
    override fun GetClass(): Class<*>? {
        return LessorBankListVM::class.java
    }
    val array=ArrayList<String>()
    override fun initEventAndView() {
        initSwipeRefresh()
        findViewById<QMUITopBar>(R.id.topBar).setTitle("银行卡")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

    }
    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes the list reflect cards added in BankAddActivity or
        // unbound in BankDeleteActivity once those screens close.
        model.CardList(mContext,SPCommon.getInt("id",-1))
    }
    override fun initData() {
        model.LessorBankListBean.observe(this, Observer {
            finishRefresh()
            adapter.setNewData(it)
        })

    }

    override fun initClick() {
        adapter.setlistenter(object : ItemOnClickListenter<LessorBankListBean> {
            override fun ItemOnClick(view: View?, bean: LessorBankListBean?, position: Int) {
                // The extra defaults to false, so a launch without "tag" takes the delete path and
                // passes the card id under "id".
                if (!intent.getBooleanExtra("tag",false)){
                    startActivity(BankDeleteActivity::class.java,Bundle().apply {
                        putInt("id",bean!!.id)
                    })
                }else{
                    // The screen's own launch intent is reused as the result, so any extras it
                    // already carried go back to the caller along with BlankName, CardId and id.
                    intent.putExtra("BlankName",bean!!.opening_bank)
                    intent.putExtra("CardId",bean!!.card)
                    intent.putExtra("id",bean!!.id)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }

        })
        findViewById<LinearLayout>(R.id.add).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(BankAddActivity::class.java)
            }

        })

    }
    private fun initSwipeRefresh() {
        // The null check lets this screen run with a layout that has no swipe view; refresh is
        // then simply not wired.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            SwipeRefreshHelper.init(
                findViewById<SwipeRefreshLayout>(R.id.swipe),
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        model.CardList(mContext,
                            SPCommon.getInt(
                                "id",
                                -1
                            )
                        )
                    }
                })
        }
    }

    /*结束刷新*/
    fun finishRefresh() {
        // This runs on every list delivery, including loads from onResume that no gesture started.
        // Calling setRefreshing(false) on an idle layout changes nothing.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).setRefreshing(false)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_bank_list
    }

}
