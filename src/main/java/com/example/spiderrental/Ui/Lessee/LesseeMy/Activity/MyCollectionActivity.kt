/*
 * Shows the signed-in user's collected houses as a paged list backed by LessorCollectionVM, and
 * lets the user remove an entry after confirming in a dialog. A single page counter drives the
 * flow. onResume, pull-to-refresh and a successful cancel all reset it to 1 and reload, while the
 * adapter's load-more callback increments it before fetching. The LessorCollections observer reads
 * the same counter to decide whether a result replaces the list or is appended, so page must be
 * set before each request is sent. The user id is read from SPCommon under "id", with -1 if
 * absent.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyCollectionAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorCollectionVM
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity<LessorCollectionVM>() {
    var Adapter = MyCollectionAdapter()
    // Page of the most recent request. The observer compares it with 1 to choose between replacing
    // and appending.
    var page = 1

    override fun GetClass(): Class<*> {
        return LessorCollectionVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("我的收藏").setBackFinish()
        initSwipeRefresh()


        recyclerCollection.layoutManager = LinearLayoutManager(mContext)
        recyclerCollection.adapter = Adapter
        // Ask for confirmation before removing an item from the collection
        Adapter.listenter = object : ItemOnClickListenter<LessorCollection> {
            // Only t.house_id and the stored user id are sent. The row is not removed locally; the
            // list is rebuilt when the Cancel observer fires.
            override fun ItemOnClick(view: View?, t: LessorCollection, i: Int) {
                val dialog = LogoutDialog(mContext)
                // The dialog closes before the cancel request goes out. Dismissing the dialog any
                // other way sends nothing.
                dialog.setYesOnclickListener(View.OnClickListener {
                    dialog.dismiss()
                    model.getCancelHomeCollect(mContext, SPCommon.getInt("id", -1), t.house_id)
                })
                dialog.show()
            }
        }
        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request so the observer sees page > 1 and appends. For
                // example, after page 1 loads, reaching the end requests page 2.
                page++
                model.getLessorCollection(mContext, SPCommon.getInt("id", -1), page)
            }
        }, recyclerCollection)
    }

    // Reloads from page 1 every time the screen comes to the foreground. This is also the first
    // load, since initEventAndView issues no request.
    override fun onResume() {
        super.onResume()
        page=1
        model.getLessorCollection(mContext, SPCommon.getInt("id", -1), page)
    }

    override fun initData() {
        model.LessorCollections.observe(this, object : Observer<List<LessorCollection>> {
            // Every response first stops the refresh spinner and the load-more indicator. A
            // non-empty result replaces the data on page 1 and is appended on later pages. An
            // empty result ends load-more, and on page 1 it also clears the list so no stale rows
            // remain.
            override fun onChanged(bean: List<LessorCollection>) {
                finishRefresh()
                Adapter.loadMoreComplete()
                if (!bean.isNullOrEmpty()) {
                    if (page == 1) {
                        Adapter.setNewData(bean)
                    } else {
                        Adapter.addData(bean)
                    }
                } else {
                    Adapter.loadMoreEnd()
                    if (page == 1) {
                        Adapter.setNewData(null)
                    }
                }
            }
        })


        model.Cancel.observe(this, object : Observer<List<NullBean>> {
            // After a successful removal, the list reloads from page 1 so it no longer contains
            // the removed house.
            override fun onChanged(t: List<NullBean>?) {
                ToastUtil.show("取消成功")
                page = 1
                model.getLessorCollection(mContext, SPCommon.getInt("id", -1), page)
            }
        })
    }


    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            // Pull-to-refresh resets to page 1 and refetches.
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    model.getLessorCollection(mContext, SPCommon.getInt("id", -1), page)
                }
            })
        }
    }

    // Called on each collection response to stop the pull-to-refresh spinner.
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }

    override fun initClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collection

    }
}
