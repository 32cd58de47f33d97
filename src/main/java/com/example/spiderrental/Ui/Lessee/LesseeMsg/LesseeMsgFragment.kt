package com.example.spiderrental.Ui.Lessee.LesseeMsg

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity.LesseeDynamicMsgActivity
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity.LesseeSystemMsgActivity
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Adapter.LesseeMsgAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LesseeMsgVM
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNREACHABLE_CODE")
class LesseeMsgFragment: BaseFragment<LesseeMsgVM>() {
    var inflate: View? =null
    private var One:Boolean=false
    private var Two:Boolean=false
    private var redDot1:Boolean=false
    private var redDot2:Boolean=false
    var adapter: LesseeMsgAdapter =LesseeMsgAdapter();
    override fun initEventAndData() {
        EventBus.getDefault().register(this)
        requireView().findViewById<QMUITopBar>(R.id.topBar).setTitle("通知消息")
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(mContext)
        //头部
        inflate = View.inflate(mContext,R.layout.head_fragment_msg, null)
        adapter!!.addHeaderView(inflate)
        requireView().findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
        inflate?.findViewById<TextView>(R.id.dynamicTitle)?.text="房源动态"

        inflate?.findViewById<ConstraintLayout>(R.id.system)?.setOnClickListener {
            mContext.startActivity(Intent(mContext,LesseeSystemMsgActivity::class.java))
        }
        inflate?.findViewById<ConstraintLayout>(R.id.dynamic)?.setOnClickListener {
            mContext.startActivity(Intent(mContext,LesseeDynamicMsgActivity::class.java))
        }
        initData()
        initSwipeRefresh()

    }

    override fun getLayoutId() = R.layout.fragment_msg
    override fun GetClass(): Class<*> {
        return LesseeMsgVM::class.java
    }
    override fun onResume() {
        super.onResume()
        model.getListingsdynamic1(mContext,SPCommon.getInt("id",-1))
        model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
        model.getNewsList(mContext,SPCommon.getInt("id",-1))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint){
            model.getListingsdynamic1(mContext,SPCommon.getInt("id",-1))
            model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
            model.getNewsList(mContext,SPCommon.getInt("id",-1))
        }
    }
    fun initData() {
        model.ListingDynamicsBeans.observe(this, Observer {
            if (it.count == 0){
                //隐藏
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.GONE
                redDot1=false
            }else if (0> it.count  ||  99 < it.count){
                //显示99+
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.text="99+"
                redDot1=true
            }else{
                //显示
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.text=it.count.toString()
                redDot1=true
            }
            One=true
            if (Two&&One)
                EventBus.getDefault().post(SearchEvent("1",redDot1, redDot2))
            if (it.list != null&&it.list.size>0){
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.text=it.list[0].message
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.text=it.list[0].time
            }else{
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.visibility=View.GONE
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.visibility=View.GONE
            }
        })
        model.SystemBean.observe(this, Observer {
            if (it.count == 0){
                //隐藏
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.GONE
                redDot2=false
            }else if (0>it.count  ||  99 < it.count){
                //显示99+
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.text="99+"
                redDot2=true
            }else{
                //显示
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.text=it.count.toString()
                redDot2=true
            }
            Two=true
            if (Two&&One)
                EventBus.getDefault().post(SearchEvent("1",redDot1, redDot2))
            if (it.list != null){
                inflate?.findViewById<TextView>(R.id.systemInfo)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.systemTime)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.systemInfo)?.text=it.list.message
                inflate?.findViewById<TextView>(R.id.systemTime)?.text=it.list.time
            }else{
                inflate?.findViewById<TextView>(R.id.systemInfo)?.visibility=View.GONE
                inflate?.findViewById<TextView>(R.id.systemTime)?.visibility=View.GONE
            }
        })

        model.newsBean.observe(this, Observer{
            finishRefresh()
            adapter.setNewData(it);
        })
    }

    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getListingsdynamic1(mContext,SPCommon.getInt("id",-1))
                    model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
                    model.getNewsList(mContext,SPCommon.getInt("id",-1))
                }
            })
        }
    }

    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).setRefreshing(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent?) {

    }
}
