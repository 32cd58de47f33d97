/*
 * Builds the lessee home screen: a two-column house grid whose header holds the category strip,
 * banner, headline slots and hot-spot image, all fed by LiveData on LesseeHomeModel.
 * initEventAndData wires the views and fires the first model requests. It then registers observers
 * in initdata and click handlers in InitCliick, and finally starts one location request. Listing
 * results use the page field: page 1 replaces the grid and any other page appends. A location fix
 * overwrites city and area, which later searches and refreshes send, and the client is released in
 * onDestroyView.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HomeSearchActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.LesseeHomeAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LesseeHomeModel
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.android.synthetic.main.fragment_lessee_home.*

/**
 *@描述 租客首页
 */
class LesseeHomeFragment : BaseFragment<LesseeHomeModel>(), AMapLocationListener {
    // Header view inflated in initEventAndData. HeadlinesObserver, the observers and the header
    // click handlers all find their views through it.
    var inflate: View? = null
    var LesseeHomeAdapter: LesseeHomeAdapter
    var classifyAdapter: ClassifyAdapter
    // City and district are sent with searches until onLocationChanged replaces them. Area is also
    // sent with every listing request.
    var city: String = "济南"
    var area: String = "市中区"
    // Set to 1 on first load and on pull-to-refresh, which makes the data1 observer replace the
    // grid rather than append.
    var page: Int = 1
    // Hot-spot id from the latest listing response, read when a click happens. It is empty until
    // the first response.
    var hotspot_id: String = ""
    // Client started by location() for the current view; released in onDestroyView.
    private var mLocationClient: AMapLocationClient? = null

    /**
     * 实例化的 viewmodel 的Class
     */
    override fun GetClass(): Class<LesseeHomeModel> {
        return LesseeHomeModel::class.java
    }

    override fun initEventAndData() {

        initSwipeRefresh()

        // Two columns. The header added below spans the grid above the items.
        recycler.layoutManager = GridLayoutManager(mContext, 2) as RecyclerView.LayoutManager?
        recycler.adapter = LesseeHomeAdapter

        // Inflated with no parent so it can be attached as the adapter's header view.
        inflate = layoutInflater.inflate(R.layout.head_fragment_home, null)

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        inflate?.findViewById<RecyclerView>(R.id.classify)?.layoutManager = linearLayoutManager
        inflate?.findViewById<RecyclerView>(R.id.classify)?.adapter = classifyAdapter


        // The rent-message block in the header starts hidden.
        inflate?.findViewById<LinearLayout>(R.id.mLlRentMsg)?.visibility = View.GONE

        LesseeHomeAdapter.addHeaderView(inflate)


        model.getHouseType(mContext)

        model.getHomeClass(mContext)

        page = 1
        // Sends the stored user id, or -1 when none is saved. Area is still the default here
        // because location() is only started at the end of this method.
        model.lesseehome(mContext, SPCommon.getInt("id", -1).toString(), area, page)

        model.getBanner(mContext)

        initdata()

        InitCliick()

        location()
    }

    fun initdata() {

        // Observers use the fragment as lifecycle owner, so updates stop when it is no longer
        // active.
        model.headlines.observe(this, HeadlinesObserver(fragment = this))
        model.homeTypeBeans.observe(this, Observer {
            classifyAdapter.setNewData(it)
        })

        // Handles each listing response: stops the refresh spinner, shows the hot-spot image and
        // keeps hotspot_id for later taps.
        model.data1.observe(this, Observer<LesseeHomeBean> { it ->
            finishRefresh()

            GlideHelper.setPsth(it.img, inflate?.findViewById(R.id.hotImg))

            hotspot_id = it.hotspot_id
            // Clears the adapter's loading state before the data is applied. A null list then ends
            // loading instead of adding rows.
            LesseeHomeAdapter.loadMoreComplete()
            if (it.list != null){
                if (page == 1)
                    LesseeHomeAdapter.setNewData(it?.list)
                else
                    LesseeHomeAdapter.addData(it.list)
            }else{
                LesseeHomeAdapter.loadMoreEnd()
            }

        })

        // A failed request shows its message and also stops the refresh spinner, so it does not
        // spin forever.
        model.error.observe(this, Observer {
            ToastUtil.show(it.msg)
            finishRefresh()
        })



        // Only a stored vip value of 0 shows the prompt. A missing key reads as -1 and skips it.
        // Tapping the prompt dismisses it and opens VipOpenActivity with Vip set to 0.
        if (SPCommon.getInt("vip",-1) == 0 ){
            val notifyDialog = NotifyDialog(mContext)
            notifyDialog.listenter = View.OnClickListener {
                notifyDialog.dismiss()
                mContext.startActivity(Intent(mContext, VipOpenActivity::class.java).putExtra("Vip", 0))
            }

            notifyDialog.show()
        }

        // Each new banner list is set on the header's banner widget and restarts it, with
        // BannerImageLoader loading every item.
        model.banners.observe(this,  Observer
        {
            inflate?.findViewById<com.youth.banner.Banner>(R.id.banner)?.setImages(it)
                ?.setImageLoader(BannerImageLoader())?.start()
        })

    }

    // Inner class so a tap reads the fragment's current city and area, which may already reflect a
    // location fix.
    inner class ClassifyAdapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home_classify) {
        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
            // Unlike BannerImageLoader, the host prefix is always added here, even when the image
            // value is already a full address.
            GlideHelper.setPsth("http://rental-api.example" + item?.img, helper?.getView(R.id.mIvIcon))
            helper?.setText(R.id.mTvTlt, item?.name ?: null);
            helper?.itemView?.setOnClickListener {
                mContext.startActivity(
                    Intent(mContext, HomeSearchActivity::class.java).putExtra("houes_type_id", item?.id)
                        .putExtra("city", city)
                        .putExtra("area", area)
                        .putExtra("type", 0)
                )
            }

        }
    }

    fun InitCliick() {
        // The search bar opens HomeSearchActivity with type id 0 and the current city and area.
        search.setOnClickListener {
            mContext.startActivity(
                Intent(mContext, HomeSearchActivity::class.java).putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 0)
            )
        }

        inflate?.findViewById<ImageView>(R.id.adImg)?.setOnClickListener({
            mContext.startActivity(
                Intent(mContext, HeadlineActivity::class.java)
            )
        })

        // The hot image and the more link open the same search, adding the hotspot_id held at tap
        // time.
        inflate?.findViewById<QMUIRadiusImageView>(R.id.hotImg)?.setOnClickListener({
            mContext.startActivity(
                Intent(mContext, HomeSearchActivity::class.java).putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 0)
                    .putExtra("hotspot_id",hotspot_id)
            )
        })

        inflate?.findViewById<TextView>(R.id.mTvMore)?.setOnClickListener {
            mContext.startActivity(
                Intent(mContext, HomeSearchActivity::class.java).putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 0)
                    .putExtra("hotspot_id",hotspot_id)
            )
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Resets the bar so the home screen draws under a transparent status bar.
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }

    private fun initSwipeRefresh() {
        // The null check skips setup when the layout has no refresher view.
        if (refresher != null) {
            SwipeRefreshHelper.init(refresher,
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // A refresh always reloads from page 1, which replaces the grid contents.
                        page =1

                        model.lesseehome(mContext, SPCommon.getInt("id", -1).toString(),  area,  page)
                    }
                })
        }
    }

    fun finishRefresh() {
        if (refresher != null) {
            refresher.setRefreshing(false)
        }
    }

    // Only error code 0 counts as a fix. A null result or any other code leaves city, area and the
    // stored coordinates unchanged.
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {

                //获取定位类型
                var Result: String? = null
                Result = aMapLocation.getLocationType().toString() + ""

                val lat = aMapLocation.latitude//获取纬度
                val lon = aMapLocation.longitude//获取经度
                val accuracy = aMapLocation.accuracy//获取精度信息
                val address = aMapLocation.address//地址，如果option中设置isNeedAddress为false，则没有此结果

                //国家信息
                val country = aMapLocation.country

                //省信息
                val province = aMapLocation.province

                //城市信息
                city = aMapLocation.city

                //城区信息
                area = aMapLocation.district

                //街道信息
                val street = aMapLocation.street

                //街道门牌号信息
                val streetNum = aMapLocation.streetNum

                //城市编码
                val cityCode = aMapLocation.cityCode

                //地区编码
                val adCode = aMapLocation.adCode

                //获取当前定位点的AOI信息
                val aoiName = aMapLocation.aoiName

                // Coordinates are saved as strings under "lat" and "lon" so other screens can read
                // them back.
                SPCommon.setString("lat", "" + lat.toString())
                SPCommon.setString("lon", "" + lon.toString())

                // Shows the district from this fix in the City view.
                City.textView.text = area
            }

        }
    }

    // Builds a one-shot, high-accuracy request with address lookup and mock locations disabled.
    // The fragment is the listener, so the result arrives in onLocationChanged.
    private fun location() {
        var locationClient = AMapLocationClient(context);
        locationClient.setLocationListener(this)
        var option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.isNeedAddress = true
        option.setOnceLocation(true)
        option.isWifiActiveScan = true
        option.isMockEnable = false
        option.interval = 2000
        locationClient.setLocationOption(option)
        // The client is stored so onDestroyView can stop and destroy it.
        mLocationClient = locationClient
        locationClient.startLocation()

    }

    // Stops and destroys the location client and clears the reference before the view is torn
    // down, so a later view creates a fresh client.
    override fun onDestroyView() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_home
    }

    // Both adapters are created when the fragment is constructed, so they already exist when
    // initEventAndData attaches them.
    init {
        LesseeHomeAdapter = com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.LesseeHomeAdapter()
        classifyAdapter = ClassifyAdapter()
    }
}
