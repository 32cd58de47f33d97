/*
 * Builds the lessor home screen: a pull-to-refresh list of recommended rentals whose header holds
 * a horizontal category strip, a banner, two headline links and a hot-spot image. The view model
 * gets its requests in initEventAndData, and results come back through LiveData observers that
 * fill the adapters and header views. A one-shot AMap location fix replaces the default city and
 * area, saves latitude and longitude, and labels the city view. Every search entry point reads
 * city and area when tapped, so it sends whatever values are current at that moment.
 */
package com.example.spiderrental.Ui.Lessor.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity
import com.example.spiderrental.Ui.Lessor.home.activity.SearchRentActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapter
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorHomeVM
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.youth.banner.loader.ImageLoader

class HomeFragment : BaseFragment<LessorHomeVM>(),AMapLocationListener {
    override fun GetClass(): Class<LessorHomeVM>? {
        return LessorHomeVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * rentAdapter backs the main vertical list. adapter backs the category strip inside its
     * header.
     */
    var rentAdapter = HomeRentAdapter()
    var adapter = Adapter()

    /**
     * City and area start from the init block's defaults and are replaced only by a successful
     * location fix. The first recommendation request therefore uses the default area, and only a
     * later pull-to-refresh sends the located one.
     */
    var city : String
    var area : String
    /**
     * Empty until the first recommendation response arrives, so tapping the hot image or "more"
     * before then sends an empty hotspot_id.
     */
    var hotspot_id : String = ""
    private var locationClient: AMapLocationClient? = null

    init {
        city="济南"
        area="市中区"
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = rentAdapter
        // The header is inflated without a parent, and the observers below look up header widgets
        // through this view rather than the fragment root, because the header lives inside the
        // list adapter.
        val view: View = layoutInflater.inflate(R.layout.head_fragment_home, null)
        val manager = LinearLayoutManager(mContext)
        manager.orientation =LinearLayoutManager.HORIZONTAL
        view.findViewById<RecyclerView>(R.id.classify).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.classify).adapter =adapter
        // Once added, the header sits at adapter position 0 above the recommended items.
        rentAdapter.addHeaderView(view)
        // The plain search sends type id 0 and no hotspot_id. This differs from the hot image and
        // "more" links, which also pass hotspot_id.
        requireView().findViewById<LinearLayout>(R.id.search).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id",0)
                    .putExtra("city",city)
                    .putExtra("area",area)
                    .putExtra("type",0)
            )
        }
        view.findViewById<ImageView>(R.id.adImg).setOnClickListener {
            startActivity(
                Intent(mContext, HeadlineActivity::class.java)
            )
        }
        view.findViewById<QMUIRadiusImageView>(R.id.hotImg).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id",0)
                    .putExtra("city",city)
                    .putExtra("area",area)
                    .putExtra("type",0)
                    .putExtra("hotspot_id",hotspot_id)
            )
        }

        view.findViewById<TextView>(R.id.mTvMore).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id",0)
                    .putExtra("city",city)
                    .putExtra("area",area)
                    .putExtra("type",0)
                    .putExtra("hotspot_id",hotspot_id)
            )
        }

        // These calls only start the loads. Their results reach the screen through the observers
        // registered just below.
        model.getHomeClass(mContext)
        model.getHomeRecommend(mContext, SPCommon.getInt("id", -1),area)
        model.getHouseType(mContext)
        model.getBanner(mContext)
        model.headlines.observe(this, Observer {
            // When a headline is missing, its text is cleared and its click listener is replaced
            // with a no-op, so a listener set by an earlier emission no longer opens
            // HeadlineActivity.
            if (it.zuixin == null){
                view.findViewById<TextView>(R.id.newest).text = ""
                view.findViewById<TextView>(R.id.newest)?.setOnClickListener { }
            }else{
                view.findViewById<TextView>(R.id.newest).text = it.zuixin.title
                view.findViewById<TextView>(R.id.newest)?.setOnClickListener {
                    startActivity(
                        Intent(mContext, HeadlineActivity::class.java)
                    )
                }
            }
            if (it.chaozan==null){
                view.findViewById<TextView>(R.id.praised).text = ""
                view.findViewById<TextView>(R.id.praised)?.setOnClickListener { }
            }else{
                view.findViewById<TextView>(R.id.praised).text = it.chaozan.title
                view.findViewById<TextView>(R.id.praised)?.setOnClickListener {
                    startActivity(
                        Intent(mContext, HeadlineActivity::class.java)
                    )
                }
            }
        })
        // Each emission, from the first load or from a pull-to-refresh, stops the refresh spinner.
        // It then replaces the whole list and refreshes the hot-spot image and id.
        model.HomeRecommend.observe(this,Observer<HomeRecommendBean>{
            finishRefresh()
            rentAdapter.setNewData(it.list)
            GlideHelper.setPsth(it.img,view.findViewById<QMUIRadiusImageView>(R.id.hotImg) as ImageView?)
            hotspot_id = it.hotspot_id!!
        })

        model.HomeTypeBeans.observe(this,Observer<List<HomeTypeBean>> {
            adapter.setNewData(it)
        })

        // Every emission resets the banner's images and restarts it. The loader draws an item only
        // when it is a Banner, and leaves any other item type blank.
        model.Banners.observe(this,Observer<List<Banner>> {
            view.findViewById<com.youth.banner.Banner>(R.id.banner).setImages(it).setImageLoader(object : ImageLoader(){
                override fun displayImage(context: Context?, pathBean: Any?, imageView: ImageView?) {
                    if (pathBean is Banner) {
                        imageView?.scaleType = ImageView.ScaleType.FIT_XY
                        // Relative image paths are resolved against the server host
                        val img = if (pathBean.img?.startsWith("http") == true) {
                            pathBean.img!!
                        } else {
                            "http://files.example" + pathBean.img
                        }
                        GlideHelper.setPsth(img, imageView!!)
                    }
                }
            }).start()
        })
        // The dialog appears only when the stored vip value is exactly 0. A missing value reads as
        // -1, so no dialog appears.
        if(SPCommon.getInt("vip",-1) == 0){
            val notifyDialog = NotifyDialog(mContext)
            // The button first dismisses the dialog and then opens MemberActivity with Vip set to
            // 0.
            notifyDialog.listenter = object : View.OnClickListener{
                override fun onClick(v: View?) {
                   notifyDialog.dismiss()
                    mContext.startActivity(
                        Intent(mContext,MemberActivity::class.java)
                            .putExtra("Vip",0)
                    )
                }
            }
            notifyDialog.show()
        }
        // Location starts last, after the data requests have gone out, so its result does not
        // change those requests.
        location()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // reset clears any bar settings carried over before the transparent status bar is applied.
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }

    /**
     * Pulling to refresh reloads only the recommendations. It uses the stored user id, which is -1
     * if none is saved, together with the current area. Categories, banner and headlines are not
     * fetched again.
     */
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher),  SwipeRefreshLayout.OnRefreshListener {
                model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),area)
            })
        }
    }

    /**
     * The refresher is looked up on each call, and the spinner is turned off only if that view is
     * present.
     */
    fun finishRefresh(){
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false
        }
    }


    /**
     * Only a result with error code 0 is used. A null result or any nonzero error code leaves
     * city, area and the stored coordinates unchanged.
     */
    override fun onLocationChanged(p0: AMapLocation?) {
        if (p0 != null) {
            if (p0.errorCode == 0) {
                val locationType = p0.locationType//获取当前定位结果来源，如网络定位结果
                val latitude = p0.latitude //获取纬度
                val longitude = p0.longitude //获取经度
                val accuracy = p0.accuracy //获取精度信息
                val address = p0.address //地址，如果option中设置isNeedAddress为false，则没有此结果
                val country = p0.country //国家信息
                val province = p0.province //省信息
                city = p0.city //城市信息
                area = p0.district //城区信息
                val street = p0.street //街道信息
                val streetNum = p0.streetNum //街道门牌号信息
                val cityCode = p0.cityCode //城市编码
                val adCode = p0.adCode //地区编码
                val aoiName = p0.aoiName //获取当前定位点的AOI信息
                // Coordinates are stored as strings under "lat" and "lon", so later readers must
                // parse them back.
                SPCommon.setString("lat", latitude.toString() + "")
                SPCommon.setString("lon", longitude.toString() + "")
                // The label shows the district, not the city.
                requireView().findViewById<RightTextView>(R.id.City).textView.setText("$area")
            }
        }
    }

    /**
     * The client is stopped and destroyed before the view goes away. Clearing the field makes a
     * repeated call do nothing, and location() creates a new client each time the view is rebuilt.
     */
    override fun onDestroyView() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroyView()
    }

    /**
     * The fragment itself is the listener, so results arrive in onLocationChanged. Address lookup
     * is enabled because city and district come from the address data.
     */
    private fun location(){
        val mLocationClient = AMapLocationClient(context)
        locationClient = mLocationClient
        //声明mLocationOption对象
        var mLocationOption: AMapLocationClientOption? = null
        //初始化定位参数
        mLocationClient.setLocationListener(this)
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption = AMapLocationClientOption()
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //设置是否只定位一次
        mLocationOption.isOnceLocation = true
        //设置是否强制刷新WIFI
        mLocationOption.isWifiActiveScan = true
        //设置是否允许模拟位置
        mLocationOption.isMockEnable = false
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 2000
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }


    /**
     * It is an inner class so that its click handler can read the fragment's current city and area
     * and call startActivity.
     */
    inner class Adapter :
        BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home_classify) {

        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
            // The image name is always joined to the files host. Unlike the banner loader, there
            // is no check for a path that already starts with "http".
            GlideHelper.setPsth("http://files.example" + item?.img,helper?.getView(R.id.mIvIcon))
            helper?.setText(R.id.mTvTlt, item?.name)
            // This is the only entry point that sends a real category id. The other search links
            // send 0.
            helper?.itemView?.setOnClickListener {
                startActivity(
                    Intent(mContext, SearchRentActivity::class.java)
                        .putExtra("houes_type_id",item?.id)
                        .putExtra("city",city)
                        .putExtra("area",area)
                        .putExtra("type",0)
                )
            }
        }
    }

}
