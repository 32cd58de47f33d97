/*
 * Builds the lessor's notification screen: a header with listing-dynamic and system-message
 * entries, each with a count badge and its latest item, above a list of comments shown by Adapter.
 * Three view-model requests feed three live data fields, and onResume, a true visibility hint and
 * swipe-to-refresh each fire all three. The two header observers set the One/Two and redDot flags.
 * Once both observers have reported, each later update posts a SearchEvent carrying both red-dot
 * states. Tapping either header entry opens its own activity.
 */
package com.example.spiderrental.Ui.Lessor.msg

import android.annotation.SuppressLint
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
import com.example.spiderrental.Ui.Lessor.msg.activity.DynamicMsgActivity
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorMsgVM
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//通知消息
class MsgFragment : BaseFragment<LessorMsgVM>() {
    /**
     * The header view is created in initEventAndData, and every header update goes through it, so
     * an observer changes nothing while it is still null.
     */
    var inflate: View? = null
    var array: ArrayList<String> = ArrayList()
    /**
     * One and Two record that listing data and system data have each arrived at least once. They
     * are never reset, so once both have arrived, every later update from either side posts an
     * event.
     */
    private var One = false
    private var Two = false
    /**
     * Whether each badge currently shows a count; both values are sent together in SearchEvent.
     */
    private var redDot1 = false
    private var redDot2 = false
    override fun GetClass(): Class<*> = LessorMsgVM::class.java
    override fun getLayoutId(): Int = R.layout.fragment_msg

    override fun initEventAndData() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        requireView().findViewById<QMUITopBar>(R.id.topBar).setTitle("通知消息")
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        inflate = View.inflate(mContext, R.layout.head_fragment_msg, null)

        // The header goes into the adapter, so it scrolls as the first row above the comments.
        adapter.addHeaderView(inflate)

        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        inflate?.run {
            this.findViewById<ConstraintLayout>(R.id.system)?.setOnClickListener {
                mContext.startActivity(Intent(mContext, SystemMsgActivity::class.java))
            }
        }

        inflate?.run {
            this.findViewById<ConstraintLayout>(R.id.dynamic)?.setOnClickListener {
                mContext.startActivity(Intent(mContext, DynamicMsgActivity::class.java))
            }
        }
        initSwipeRefresh()

        initData()


    }

    /**
     * Runs on every resume, including a return from the opened message activities, so the counts
     * and the list are fetched again.
     */
    override fun onResume() {
        super.onResume()
        model.getListingsdynamics(mContext, SPCommon.getInt("id", -1))
        model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
        model.getNewsList(mContext, SPCommon.getInt("id", -1))
    }

    /**
     * Fetches again whenever the visibility hint turns true, apart from onResume, so both paths
     * can request the same data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            model.getListingsdynamics(mContext, SPCommon.getInt("id", -1))
            model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
            model.getNewsList(mContext, SPCommon.getInt("id", -1))
        }
    }

    override fun initEventAndDataNoLazy() {
        super.initEventAndDataNoLazy()
    }

    /**
     * Property initialisers run at construction, so this adapter already exists when
     * initEventAndData attaches it, although it is declared later.
     */
    var adapter = Adapter()

    @SuppressLint("SetTextI18n")
    fun initData() {
        // Badge rule: a count of 0 hides ListingsNumber, 1 to 99 shows the number, and any other
        // value shows 99+. For example, 150 becomes 99+. Any visible badge sets redDot1.
        model.ListingDynamicsBeans.observe(this, Observer {
            if (it.count == 0) {
                inflate?.run {
                    this.findViewById<TextView>(R.id.ListingsNumber)?.visibility = View.GONE
                }
                redDot1 = false
            } else if (it.count in 0..99) {

                inflate?.run {
                    this.findViewById<TextView>(R.id.ListingsNumber)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.ListingsNumber)?.text = it.count.toString()
                }
                redDot1 = true
            } else {
                inflate?.run {
                    this.findViewById<TextView>(R.id.ListingsNumber)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.ListingsNumber)?.text = "99+"
                }
                redDot1 = true
            }
            One = true
            // The event is posted only after both header observers have run, so redDot1 and
            // redDot2 both hold received values. For example, if listings arrive first they only
            // set One, and the system result then posts both flags.
            if (Two && One) {
                EventBus.getDefault().post(SearchEvent("2", redDot1, redDot2))
            }
            // Only the first listing dynamic is shown as the preview. An empty or null list hides
            // the preview text and time.
            if (it.getList() != null && it.getList().size > 0) {
                inflate?.run {
                    this.findViewById<TextView>(R.id.dynamicInfo)?.visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.dynamicTime)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.dynamicInfo)?.text = it.getList()[0].message
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.dynamicTime)?.text = it.getList()[0].time
                }
            } else {
                inflate?.run {
                    this.findViewById<TextView>(R.id.dynamicInfo)?.visibility = View.GONE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.dynamicTime)?.visibility = View.GONE
                }
            }
        })
        // Follows the same badge rule as the listing observer, stored in redDot2 and marked by
        // Two.
        model.SystemBean.observe(this, Observer {
            if (it.count == 0) {
                inflate?.run {
                    this.findViewById<TextView>(R.id.SystemNumber)?.visibility = View.GONE
                }
                redDot2 = false
            } else if (it.count in 0..99) {
                inflate?.run {
                    this.findViewById<TextView>(R.id.SystemNumber)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.SystemNumber)?.text = it.count.toString()
                }
                redDot2 = true
            } else {
                inflate?.run {
                    this.findViewById<TextView>(R.id.SystemNumber)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.SystemNumber)?.text = "99+"
                }
                redDot2 = true
            }
            Two = true
            if (Two && One) {
                EventBus.getDefault().post(SearchEvent("2", redDot1, redDot2))
            }
            // Here getList returns a single item with message and time, so any non-null value is
            // shown directly.
            if (it.getList() != null) {
                inflate?.run {
                    this.findViewById<TextView>(R.id.systemInfo)?.visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.systemTime)?.visibility = View.VISIBLE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.systemInfo)?.text = it.getList().message
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.systemTime)?.text = it.getList().time
                }
            } else {
                inflate?.run {
                    this.findViewById<TextView>(R.id.systemInfo)?.visibility = View.GONE
                }
                inflate?.run {
                    this.findViewById<TextView>(R.id.systemTime)?.visibility = View.GONE
                }
            }
        })
        // Only this result stops the refresh spinner, so the spinner follows the comment list
        // rather than the header counts.
        model.newsBean.observe(this, Observer {
            finishRefresh()
            adapter.setNewData(it)
        })
    }

    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById(R.id.refresher),
                    object : SwipeRefreshLayout.OnRefreshListener {
                        // A pull refresh requests all three sources again, the same set as
                        // onResume.
                        override fun onRefresh() {
                            model.getListingsdynamics(mContext, SPCommon.getInt("id", -1))
                            model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
                            model.getNewsList(mContext, SPCommon.getInt("id", -1))
                        }

                    }
            )
        }
    }

    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false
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
