/*
 * Shows a map of rental areas and a paged list of nearby listings, narrowed by the filter popups
 * on the tab bar. onCreate inflates each popup once. Taps in a popup's list only store an id in a
 * filter field, and the popup's submit button resets page to 1 and calls model.getSearch with
 * every filter field plus the typed price bounds. initData subscribes to the view model's
 * LiveData: option lists fill the adapters, area results become map markers, and listing results
 * replace or extend the list depending on page. A one-shot location fix sets region and
 * centerpoint, then requests the area markers and the first page of listings.
 */
package com.example.spiderrental.Ui.Lessor.nearby.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.LessorMapVM
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_nearby.*

class MapActivity : AppCompatActivity(), AMapLocationListener {

    // Taken from the map view in onCreate. It stays null before that, so every use goes through ?.
    var aMap: AMap? = null
    // Filled from the location fix. The AreaBeanMD observer reads it with !! to mirror each
    // marker, so area results must arrive after the first fix.
    var centerpoint: LatLng? = null
    // Kept as a field only so onDestroy can release the client that location() creates.
    private var locationClient: AMapLocationClient? = null

    // Each popup view is inflated once and reused every time PopWindowUtil shows it. Every search
    // also reads the LowestPrice and HighestPrice fields inside popup_price, so its input keeps
    // its text between searches.
    private var popup_city: View? = null
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null

    // Assigned after the map's marker listener is set up. Calls through ?. that run before
    // assignment would do nothing, but marker clicks can only happen later.
    var model: LessorMapVM? = null

    // Holds the listing rows. Its load-more listener is bound to recycler further down in
    // onCreate.
    var rentAdapter: HomeRentAdapter = HomeRentAdapter()
    var array = ArrayList<String>()

    // Each filter adapter's click listener copies the tapped bean's id into the matching field
    // below. No request goes out until that popup's submit button is pressed.
    var popup_typeAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter() //房源类型
    var popup_houseAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteDecorationAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter() //装修
    var FilteOrientedAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()  // 朝向
    var FilteSourceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter() //来源

    // One adapter serves the province, city and area levels in turn. Its TYPE value, set by the
    // observers in initData, tells the click listener which level is showing.
    var HomeSearchCityAdapter: HomeSearchCityAdapter = HomeSearchCityAdapter()

    // Both defaults are replaced by the location fix. region is the value actually sent to
    // getSearch and getAreaBean.
    var city = "济南" //城市
    private var region = "市中区" //区

    // Empty until a marker is tapped. It is cleared again when a region is submitted from the city
    // popup, so a new region does not keep the old area.
    private var area_id = ""
    // Each filter starts at 0, the same id as the entry initData puts first in every option list.
    // The starting state therefore matches the preselected first item.
    private var houes_type = 0//房源类型
    private var apartment = 0//户型
    private var dir = 0//朝向
    private var money = 0 //价格
    private var houes_ren = 0 //装修
    private var is_personal = 0 //来源

    // Page 1 means the list is being replaced, and any higher page means it is being extended.
    // Every submit path sets it back to 1 before searching.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby)
        // The map view needs the activity's lifecycle calls forwarded to it, starting here. The
        // map object is read from it only after this call.
        map.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = map.map
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
            // A tap on a marker limits the search to that area and restarts paging at page 1.
            aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    page = 1
                    // The marker title is the area name set in the AreaBeanMD observer, and it is
                    // sent as area_id.
                    area_id = marker.title
                    // Each price bound is sent as the EditText's text when it has any, or as null
                    // when it is empty. For example, LowestPrice "800" with HighestPrice left
                    // blank sends "800" and null.
                    model?.getSearch(
                        this@MapActivity, region, houes_type.toString(), apartment.toString(), money.toString(), houes_ren.toString(), dir.toString(), area_id, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                            if (!it){
                                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                            }else{
                                null
                            }

                        }, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                            if (!it){
                                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                            }else{
                                null
                            }

                        }, page
                    )
                    // Returning false leaves the click unconsumed, so the map's own marker
                    // behaviour still runs after the search is started.
                    return false
                }

            })
        }

        // Uses the application-wide factory, so the view model is tied to this activity's
        // ViewModelStore.
        model =
            ViewModelProvider(
                this, ViewModelProvider
                    .AndroidViewModelFactory(BaseApplication.getInstance())
            ).get(LessorMapVM::class.java)

        arrowDown = AnimationUtils.loadAnimation(this, R.anim.arrow_down)
        arrowUp = AnimationUtils.loadAnimation(this, R.anim.arrow_up)

        popup_city = View.inflate(
            this
            , R.layout.popup_city, null
        )
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.layoutManager =
            LinearLayoutManager(this
            )
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.adapter =
            HomeSearchCityAdapter
        // Level 1 marks the province list, matching what the ProvinceBeans observer sets.
        HomeSearchCityAdapter.setTYPE(1)
        // Drill-down: tapping a province requests its cities, and tapping a city requests its
        // areas. The responses swap the adapter's data and raise TYPE to 2 and then 3. At level 3
        // a tap only records the area name as region.
        HomeSearchCityAdapter.setListener(object : ItemOnClickListenter<CityBean> {
            override fun ItemOnClick(view: View?, bean: CityBean, position: Int) {
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> {
                        model?.getcity(this@MapActivity, bean.id)
                    }
                    2 -> {
                        model?.getArea(this@MapActivity, bean.id)
                    }
                    3 -> {
                        region = bean.name
                    }
                }
            }

        })
        // Submitting a region dismisses the popup, shows the name on the location tab, clears any
        // marker-chosen area and searches from page 1.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            location.textView.text = region
            area_id = ""
            page = 1
            model?.getSearch(
                this@MapActivity,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                page
            )
            // Redraws the markers for the new region through the AreaBeanMD observer.
            model?.getAreaBean(this@MapActivity, region)
        }

        // Property-type options are laid out four per row.
        popup_type = View.inflate(this, R.layout.popup_type, null) //房源类型
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager =
            GridLayoutManager(
                this, 4
            )
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter = popup_typeAdapter
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_type = bean.id
            }

        })
        // Same search as every other submit, with the type field now holding the last tapped id.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this@MapActivity,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                page
            )
        }

        // Layout-type popup. It works like the type popup but writes to apartment.
        popup_house = View.inflate(this, R.layout.popup_house, null) //户型
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager =
            GridLayoutManager(
                this, 4
            )
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter =
            popup_houseAdapter
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                apartment = bean.id
            }

        })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this@MapActivity,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                page
            )
        }

        // Inflated before location() runs, so the search in onLocationChanged can read its price
        // inputs.
        popup_price = View.inflate(this, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager =
            GridLayoutManager(
                this, 4
            )
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter =
            popup_priceAdapter
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                // money holds a preset price bracket. The free-text bounds in this same popup are
                // sent as separate arguments.
                money = bean.id
            }

        })
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this@MapActivity,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                page
            )
        }

        // A single popup holds the decoration, orientation and source lists. One submit button
        // covers all three.
        PopupFilterView = View.inflate(this, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager =
            GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter =
            FilteDecorationAdapter
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_ren = bean.id
            }

        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager =
            GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter =
            FilteOrientedAdapter
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                dir = bean.id
            }

        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager =
            GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter =
            FilteSourceAdapter
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                is_personal = bean.id
            }

        })

        // Sends the decoration and orientation choices along with the filters already chosen in
        // the other popups.
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this@MapActivity,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                    if (!it){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else{
                        null
                    }

                },
                page
            )
        }
        // Hides the source list and its label, so no source choice can be made in this screen.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.visibility = View.GONE
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.visibility = View.GONE

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = rentAdapter
        page = 1
        rentAdapter.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            // The observer calls loadMoreComplete or loadMoreEnd when a response arrives, which
            // ends the loading state.
            override fun onLoadMoreRequested() {
                // page is incremented before the request, because the LessorNearbyBean observer
                // compares page to 1 to choose between replacing and appending.
                page += 1
                model?.getSearch(this@MapActivity, region, houes_type.toString(), apartment.toString(),
                    money.toString(), houes_ren.toString(), dir.toString(), area_id,
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
                        if (!it){
                            popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                        }else{
                            null
                        }

                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
                        if (!it){
                            popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                        }else{
                            null
                        }

                    }, page)
            }
        }, recycler)

        // Observers are registered before the first requests go out, in location() and
        // getAllHouseType.
        initData()
        initClick()
        statusBar()
        location()
        // Fetches the option lists that the AllHouseTypeBeans observer turns into the five filter
        // adapters.
        model?.getAllHouseType(this)
    }

    private fun initData() {
        model?.AllHouseTypeBeans?.observe(this, Observer {
            // A single bean instance is put at the front of all five lists. Its isSelected flag is
            // therefore shared, so setting index 0 true in each list writes to the same object
            // five times.
            val bean = HomeTypeBean()

            bean.isSelected = false
            bean.name = "不限"
            bean.id = 0
            it.houes_type.add(0, bean)
            it.apartment.add(0, bean)
            it.money.add(0, bean)
            it.houes_ren.add(0, bean)
            it.dir.add(0, bean)

            it.houes_type[0].isSelected = true
            it.apartment[0].isSelected = true
            it.money[0].isSelected = true
            it.houes_ren[0].isSelected = true
            it.dir[0].isSelected = true

            // Each adapter gets the list with the id-0 entry first and preselected, which matches
            // the 0 defaults of the filter fields.
            popup_typeAdapter.setNewData(it.houes_type) //房源类型
            popup_houseAdapter.setNewData(it.apartment) //户型
            popup_priceAdapter.setNewData(it.money) // 价格
            FilteDecorationAdapter.setNewData(it.houes_ren)// 装修
            FilteOrientedAdapter.setNewData(it.dir)//朝向
        })
        // The three location-level observers all reuse the same adapter. Each one swaps the data
        // and records its level, so the next tap is read correctly.
        model?.ProvinceBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(1)
        }
        )
        model?.CityBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(2)
        }
        )
        model?.AreaBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(3)
        }
        )
        // Clears every marker first, so markers from a previous region never remain.
        model?.AreaBeanMD?.observe(this, Observer {
            aMap?.clear()
            val builder = LatLngBounds.builder()
            if (it.isNotEmpty()) {
                for (i in it.indices) {
                    val lat = if (TextUtils.isEmpty(it[i].lat)) 39.906901 else it[i].lat.toDouble()
                    val lng = if (TextUtils.isEmpty(it[i].lng)) 116.397972 else it[i].lng.toDouble()
                    //向地图上添加标记
                    val latLng = LatLng(lat, lng)
                    //与之关于定位中心点对称的点，使中心点保持在视野中央
                    val latLng1 = LatLng(
                        centerpoint?.latitude!! * 2 - latLng.latitude,
                        centerpoint?.longitude!! * 2 - latLng.longitude
                    )
                    // Each marker and its mirror image are both included. For example, with
                    // centerpoint (36.66, 117.00) and a marker at (36.70, 117.05), the mirror is
                    // (36.62, 116.95), so the bounds stay centred on (36.66, 117.00).
                    builder.include(latLng) //把两个位置点包含进去计算缩放级别
                    builder.include(latLng1) //把两个位置点包含进去计算缩放级别
                    // The area name becomes the title that the marker click listener later sends
                    // as area_id.
                    aMap?.addMarker(MarkerOptions().position(latLng).title(it[i].name))
                }
            }

            // Padding is 50 pixels around the bounds. The camera is moved only when the list
            // has points to bound.
            if (it.isNotEmpty()) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
            }
        }
        )
        // page is read when the response arrives, not when it was requested. Changing page between
        // the request and the response changes whether rows are replaced or appended.
        model?.LessorNearbyBean?.observe(this) {
            // Ends the adapter's loading state before the data is applied.
            rentAdapter.loadMoreComplete()
            if (it.isNotEmpty()) {
                if (page == 1) {
                    rentAdapter.setNewData(it)
                } else {
                    rentAdapter.addData(it)
                }
            } else {
                // An empty page stops further load-more requests. When that empty page is page 1,
                // the old rows are also cleared, so a filter with no matches shows an empty list.
                rentAdapter.loadMoreEnd()
                if (page == 1) {
                    rentAdapter.setNewData(null)
                }
            }
        }
    }

    // Resets the immersion bar to a white status bar with dark icons. It also fits content below
    // the status bar.
    private fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    // The map view needs onResume, onPause, onDestroy and onSaveInstanceState forwarded to it,
    // along with the onCreate call.
    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    // Releases the location client as well as the map view.
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }


    // Assigned in onCreate. Any read before that point would throw, since these are lateinit.
    lateinit var arrowUp: Animation
    lateinit var arrowDown: Animation

    // Each tab opens its own popup through the shared PopWindowUtil, anchored to that tab and
    // using cover and classify.
    private fun initClick() {

        location.setOnClickListener {
            // Reloads provinces on every opening. Through the ProvinceBeans observer this sets
            // TYPE back to 1, so the drill-down always starts from the top level.
            model?.getprovince(this)
            PopWindowUtil.getInstance(this)
                .popupCrater(location, popup_city, cover, classify)
        }

        type.setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(type, popup_type, cover, classify)
        }
        house.setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(house, popup_house, cover, classify)
        }
        price.setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(price, popup_price, cover, classify)
        }

        filter.setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(filter, PopupFilterView, cover, classify)
        }

        back.setOnClickListener {
            finish()
        }
    }

    // Requests a single high-accuracy fix with an address and rejects mock locations. The result
    // is delivered to onLocationChanged, since this activity is the listener.
    private fun location() {
        var mlocationClient = AMapLocationClient(this)
        locationClient = mlocationClient
        //设置定位监听
        mlocationClient.setLocationListener(this)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置返回地址信息
        mLocationOption.isNeedAddress = true
        //设置只定位一次
        mLocationOption.isOnceLocation = true
        //设置强制刷新WIFI
        mLocationOption.isWifiActiveScan = true
        //设置不允许模拟位置
        mLocationOption.isMockEnable = false
        mLocationOption.interval = 2000
        mlocationClient.setLocationOption(mLocationOption)
        mlocationClient.startLocation()
    }

    // Only city and region keep values from a successful fix. The other values are read into
    // locals and not used afterwards.
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            val locationType = aMapLocation.locationType //获取当前定位结果来源
            val latitude = aMapLocation.latitude //获取纬度
            val longitude = aMapLocation.longitude //获取经度
            val accuracy = aMapLocation.accuracy //获取精度信息
            val address = aMapLocation.address//地址
            val country = aMapLocation.country //国家信息
            val province = aMapLocation.province //省信息
            city = aMapLocation.city //城市信息
            region = aMapLocation.district //城区信息
            val street = aMapLocation.street //街道信息
            val streetNum = aMapLocation.streetNum //街道门牌号信息
            val cityCode = aMapLocation.cityCode //城市编码
            val adCode = aMapLocation.adCode //地区编码
            val aoiName = aMapLocation.aoiName //获取当前定位点的AOI信息
        }
        // A latitude or longitude of exactly 0.0 is replaced by fixed coordinates. A failed fix
        // that reports zeros therefore still gives the map a centre.
        val latitude = if (aMapLocation != null && aMapLocation.latitude==0.0){
            36.662596
        }else{
            aMapLocation?.latitude!!
        }
        val longitude = if (aMapLocation != null && aMapLocation.longitude==0.0){
            117.001885
        }else{
            aMapLocation?.longitude!!
        }
        // centerpoint is set before getAreaBean so the AreaBeanMD observer can mirror markers
        // around it.
        centerpoint = LatLng(latitude, longitude)
        // The region sent here is the fix's district, or the default when the fix failed.
        model?.getAreaBean(this, region)

        page = 1
        model?.getSearch(this@MapActivity, region, houes_type.toString(), apartment.toString(), money.toString(), houes_ren.toString(), dir.toString(), area_id, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty().let {
            if (!it){
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
            }else{
                null
            }
        }, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty().let {
            if (!it){
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
            }else{
                null
            }

        }, page)
        // Shows on the location tab the same region that was just searched.
        location.textView.text = region
    }
}
