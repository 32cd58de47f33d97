/*
 * Shows the user's collected rent-seeking entries in a paged list with pull-to-refresh. Every
 * request goes through the LessorCollectionVM view model with the saved user id and the page
 * counter. Results come back through the LessorCollections LiveData, whose observer replaces or
 * appends adapter data depending on page. Refresh, resume and each dataNull emission reset page to
 * 1 before requesting, while load-more increments it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.CollectionAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorCollectionVM
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseActivity<LessorCollectionVM>() {
    var rentAdapter =CollectionAdapter()

    // This is the page last requested. When it is 1, the next result replaces the list; any higher
    // value appends.
    var page=1
    override fun getLayoutId(): Int = R.layout.activity_collection

    override fun initData() {

    }

    override fun GetClass(): Class<*>? {
        return LessorCollectionVM::class.java
    }



    override fun initEventAndView() {
        initSwipeRefresh()
        topBar.setTitle("收藏")
        topBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { //将当前Activity关闭
            finish()
        })
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = rentAdapter
        rentAdapter.setlistenter(CollectionItemClickListener(this))
        // Load-more bumps page before fetching, for example from 1 to 2, so the observer appends
        // instead of replacing.
        rentAdapter.setOnLoadMoreListener({page += 1
            model.getLessorCollection(mContext,  SPCommon.getInt("id", -1),page)
        }, recycler)
        model.LessorCollections.observe(this, Observer {
            finishRefresh()
            rentAdapter.loadMoreComplete()
            // Entries without rent_seeking are dropped, and only the nested beans reach the
            // adapter.
            val arrayList:ArrayList<LessorCollection.RentSeekingBean> = arrayListOf()
            for (i in it.indices) {
               if ( it[i].rent_seeking!=null) {
                   arrayList.add(it[i].rent_seeking!!)
               }
            }
            // Emptiness is judged on the raw response. A page whose entries all lack rent_seeking
            // therefore appends nothing but does not end load-more.
            if (it.isNotEmpty()) {
                if (page==1){
                    rentAdapter.setNewData(arrayList)
                }else{
                    rentAdapter.addData(arrayList)
                }
            }else{
                rentAdapter.loadMoreEnd()
                if (page==1) {
                    // An empty first page clears rows left from an earlier load.
                    rentAdapter.setNewData(null)
                }
            }
        })
        // Each dataNull emission shows the cancel-success toast and reloads from page 1.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("取消成功")
            page=1
            model.getLessorCollection(mContext,  SPCommon.getInt("id", -1),page)
        })
    }
    override fun initClick() {
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, including the first, so the list is
        // refetched from page 1 each time.
        page=1
        model.getLessorCollection(mContext, SPCommon.getInt("id", -1),page)
    }
    private fun initSwipeRefresh() {
        // Setup runs only when the layout has the refresher view, and finishRefresh uses the same
        // guard.
        if (findViewById<View>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(findViewById(R.id.refresher), {
                page=1
                model.getLessorCollection(mContext,SPCommon.getInt("id", -1),page)
            })
        }
    }
    fun finishRefresh() {
        if (findViewById<View>(R.id.refresher) != null) {
            refresher.isRefreshing = false
        }
    }

}
