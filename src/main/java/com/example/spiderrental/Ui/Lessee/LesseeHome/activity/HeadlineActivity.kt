/*
 * Shows a list of headlines under an image banner carousel. initEventAndView sets up
 * pull-to-refresh, the toolbar and the RecyclerView, then asks the view model for headlines and
 * banners. The results come back through the two LiveData observers registered in initData: each
 * headline result replaces the adapter's list and stops the refresh spinner, and each banner
 * result restarts the carousel. Pull-to-refresh reloads only the headlines.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HeadlineAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.HeadlineVM
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_headline.*

class HeadlineActivity : BaseActivity<HeadlineVM>() {
    // Made when the activity is built, so the RecyclerView and the headline observer share the
    // same adapter instance.
    var adapter = HeadlineAdapter()
    var array = ArrayList<String>()
    override fun GetClass(): Class<*> {
       return HeadlineVM::class.java
    }

    override fun initData() {
        // Each result replaces the whole list with `it.obj`, and it ends the spinner whether the
        // load came from setup or from a swipe.
        model.headlines.observe(this, Observer<HeadlinesBean> {
            finishRefresh()
            adapter.setNewData(it.obj)
        })

        model.Banners.observe(this, Observer<List<Banner>> {
            // The carousel is handed the Banner objects themselves, so each one reaches the loader
            // as `path`, and any other type is skipped.
            banner.setImages(it).setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any, imageView: ImageView?) {
                    if (path is Banner) {
                        // FIT_XY stretches the picture to fill the slide, whatever its aspect
                        // ratio.
                        imageView?.scaleType = ImageView.ScaleType.FIT_XY
                        val data = path
                        // Relative image paths are served from the backend host
                        GlideHelper.setPsth(
                            if (data.img?.startsWith("http") == true) data.img!! else "http://media.example" + data.img,
                            imageView!!
                        )
                    }
                }
            }).start()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_headline
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("蜘蛛头条").setBackFinish()
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        // These requests fire during setup, and their results arrive through the observers above.
        model.getHomeClass(mContext)
        model.getBanner(mContext)
    }

    override fun initClick() {
    }

    private fun initSwipeRefresh() {
        // Does nothing when the layout has no refresher view.
        if (refresher != null) {
            SwipeRefreshHelper.init(refresher, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A swipe reloads the headlines only, and the banners stay as they were.
                    model.getHomeClass(mContext)
                }
            })
        }
    }

    fun finishRefresh() {
        if (refresher != null) refresher.isRefreshing = false
    }
}
