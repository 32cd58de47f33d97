/*
 * Shows rental listings near the user as AMap markers over a list, with popups that narrow the
 * search. onCreate wires the map, five filter popups and their adapters, subscribes to the
 * LesseeNearbyMapVM LiveData, then starts a one-shot location request. Each popup tap only stores
 * an id in a shared int field; the popup's submit button re-runs getSearch with all fields at
 * once. onLocationChanged sets region and centerpoint, then asks the model for area markers and
 * listings. The marker observer needs centerpoint, so it relies on the location callback having
 * run first.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.LesseeNearbyMapVM
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

/**
 * Implements AMapLocationListener so the client started in location() delivers its fix to
 * onLocationChanged.
 */
class NearbyMapActivity : AppCompatActivity(), AMapLocationListener {
	/**
	 * Obtained once from the MapView in onCreate; null until then, hence the safe calls.
	 */
	var aMap: AMap? = null
	/**
	 * Adapter for the list under the map, filled only by the LessorNearbyBean observer.
	 */
	var Adapter = HomeSearchAdapter()
	var model: LesseeNearbyMapVM? = null
	lateinit var arrowDown: Animation
	lateinit var arrowUp: Animation
	var array = ArrayList<String>()

	//筛选类型
	private var houes_type = 0
	/**
	 * Each filter field holds the id of the item last tapped in its popup. 0 matches the "不限" item
	 * the AllHouseTypeBeans observer puts at index 0, so the starting state is unrestricted. All
	 * are sent to getSearch as strings.
	 */
	private var apartment = 0
	private var money = 0
	private var houes_ren = 0
	private var dir = 0
	/**
	 * 0, 1 or 2, set from the "全部", "个人" or "企业" label tapped in the filter popup's source list.
	 */
	private var is_personal = 0

	//popupwindow展示内容
	private var popup_city: View? = null
	/**
	 * Popup views are inflated once in onCreate and reused on every open; popup_price is also read
	 * for the typed price bounds on every search.
	 */
	private var popup_type: View? = null
	private var popup_house: View? = null
	private var popup_price: View? = null
	private var PopupFilterView: View? = null


	//选择筛选条件
	var popup_typeAdapter = HomeSearchFilteAdapter()
	var popup_houseAdapter = HomeSearchFilteAdapter()
	var popup_priceAdapter = HomeSearchFilteAdapter()
	var FilteDecorationAdapter = HomeSearchFilteAdapter()
	var FilteOrientedAdapter = HomeSearchFilteAdapter()
	var FilteSourceAdapter = HomeSearchSourceAdapter()
	/**
	 * One adapter serves the province, city and area levels; its TYPE value tells the click
	 * listener which level is showing.
	 */
	var HomeSearchCityAdapter = HomeSearchCityAdapter()
	var FilteSourceList = ArrayList<ImgText>()

	/**
	 * Search key for both listings and markers; replaced by the located district or by an area
	 * picked in the city popup.
	 */
	private var region = "市中区"
	/**
	 * Set only in onLocationChanged; the AreaBeanMD observer reads it with !!, so markers can only
	 * be drawn after a location callback.
	 */
	var centerpoint: LatLng? = null
	private var locationClient: AMapLocationClient? = null


	//数据
	private var page = 1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_nearby)

		// The MapView must get onCreate with the saved state before its map object is fetched and
		// used.
		findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
		if (aMap == null) {
			aMap = findViewById<MapView>(R.id.map).map
			aMap = findViewById<MapView>(R.id.map).map
			if (aMap != null) {
				aMap!!.uiSettings?.isZoomControlsEnabled = false
			}
			// Tapping a marker re-runs the search with the marker's title as the extra argument,
			// which is the area name set in the AreaBeanMD observer. Returning false leaves the
			// map's default marker handling in place.
			aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
				override fun onMarkerClick(p0: Marker): Boolean {
					// The two price lambdas turn an empty EditText into null, so getSearch gets no
					// bound instead of an empty string; every search call below builds them the
					// same way.
					model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
						houes_ren.toString(), dir.toString(), p0.title, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
							if (it!!.isEmpty()) {
								null
							} else {
								it.toString()
							}
						}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
							if (it!!.isEmpty()) {
								null
							} else {
								it.toString()
							}
						}, is_personal.toString())
					return false
				}

			})
		}
		// Created before initData runs, because initData subscribes through model?. and would
		// register nothing while model is null.
		model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance()))[LesseeNearbyMapVM::class.java]


		arrowDown = AnimationUtils.loadAnimation(this, R.anim.arrow_down)
		arrowUp = AnimationUtils.loadAnimation(this, R.anim.arrow_up)

		//筛选条件
		//*************************************城市************************************************
		popup_city = View.inflate(this, R.layout.popup_city, null)
		// City popup: a vertical list that drills down from province to city to area.
		popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.layoutManager = LinearLayoutManager(this)
		popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.adapter = HomeSearchCityAdapter
		// Starts at level 1, the province list.
		HomeSearchCityAdapter.setTYPE(1)
		HomeSearchCityAdapter.setListener(object : ItemOnClickListenter<CityBean> {
			override fun ItemOnClick(view: View?, bean: CityBean?, position: Int) {

				// Drill-down by level: a province tap (1) loads its cities, a city tap (2) loads
				// its areas, and an area tap (3) only stores the name. The observers then swap the
				// data and set TYPE, e.g. tapping a province calls getcity, the CityBeans observer
				// sets TYPE 2, and the next tap calls getArea.
				when (HomeSearchCityAdapter.getTYPE()) {
					1 -> {
						model?.getcity(this@NearbyMapActivity, bean!!.id)
					}
					2 -> {
						model?.getArea(this@NearbyMapActivity, bean!!.id)
					}
					3 -> {
						region = bean!!.name
					}

				}

			}

		})
		// Confirming the city popup shows the chosen region on the location tab, then reloads both
		// the listings and the markers for it.
		popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
				findViewById<RightTextView>(R.id.location).textView.setText(region)
				model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
					houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, is_personal.toString())
				model?.getAreaBean(this@NearbyMapActivity, region)


			}

		})
		//*************************************类型************************************************
		popup_type = View.inflate(this, R.layout.popup_type, null)
		// Type popup: a four-column grid; a tap only stores the id and the submit button runs the
		// search.
		popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager = GridLayoutManager(this, 4)
		popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter = popup_typeAdapter
		popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
			override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
				houes_type = bean!!.id
			}

		})
		popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
				model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
					houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, is_personal.toString())

			}

		})
		//*************************************户型************************************************
		popup_house = View.inflate(this, R.layout.popup_house, null)
		// House popup works like the type popup but stores its choice in apartment.
		popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager = GridLayoutManager(this, 4)
		popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter = popup_houseAdapter
		popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
			override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
				apartment = bean!!.id
			}

		})
		popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
				model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
					houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, is_personal.toString())

			}

		})
		//*************************************价格************************************************
		popup_price = View.inflate(this, R.layout.popup_price, null)
		// Price popup combines a grid choice (money) with the LowestPrice and HighestPrice fields
		// read at search time.
		popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager = GridLayoutManager(this, 4)
		popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter = popup_priceAdapter
		popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
			override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
				money = bean!!.id
			}

		})
		popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
				model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
					houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, is_personal.toString())

			}

		})
		//*************************************筛选************************************************
		PopupFilterView = View.inflate(this, R.layout.popup_filter, null)
		// The filter popup holds three grids (houes_ren, dir and source), all applied together
		// only by mTvSubmitAll.
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager = GridLayoutManager(this, 4)
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter = FilteDecorationAdapter
		FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
			override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
				houes_ren = bean!!.id
			}

		})
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager = GridLayoutManager(this, 4)
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter = FilteOrientedAdapter
		FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
			override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
				dir = bean!!.id
			}

		})
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager = GridLayoutManager(this, 4)
		PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter = FilteSourceAdapter
		FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
			override fun ItemOnClick(view: View?, text: ImgText?, position: Int) {
				// Matches by label text; an item with any other text leaves is_personal unchanged.
				if (text!!.text == "全部") {
					is_personal = 0
				} else if (text.text == "个人") {
					is_personal = 1
				} else if (text.text == "企业") {
					is_personal = 2
				}

			}

		})
		PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
				model?.getSearch(this@NearbyMapActivity, page, region, houes_type.toString(), apartment.toString(), money.toString(),
					houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
						if (it!!.isEmpty()) {
							null
						} else {
							it.toString()
						}
					}, is_personal.toString())

			}

		})
		//***********************************************************************************

		findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(R.id.recycler).adapter = Adapter
		// Must follow the model assignment because it registers the LiveData observers.
		initData()
		initClick()
		statusBar()

		// Location is asynchronous; the first listing search and the markers come from
		// onLocationChanged, not from here.
		location()

		// Its result reaches the type, house, price and filter grids through the AllHouseTypeBeans
		// observer.
		model?.getAllHouseType(this)


	}

	/**
	 * Seeds the source grid with "全部" preselected and subscribes to every LiveData the screen
	 * shows.
	 */
	private fun initData() {
		FilteSourceList.add(ImgText("全部", true))
		FilteSourceList.add(ImgText("个人", false))
		FilteSourceList.add(ImgText("企业", false))
		FilteSourceAdapter.setNewData(FilteSourceList)

		model?.AllHouseTypeBeans?.observe(this, object : Observer<AllHouseTypeBean> {
			override fun onChanged(allHouseTypeBean: AllHouseTypeBean?) {
				// A single "不限" bean with id 0 is inserted at index 0 of all five lists. Being one
				// shared instance, its isSelected flag is the same object in each list.
				val bean = HomeTypeBean()
				bean.isSelected = false
				bean.name = "不限"
				bean.id = 0


				allHouseTypeBean!!.houes_type.add(0, bean)
				allHouseTypeBean.apartment.add(0, bean)
				allHouseTypeBean.money.add(0, bean)
				allHouseTypeBean.houes_ren.add(0, bean)
				allHouseTypeBean.dir.add(0, bean)
				allHouseTypeBean.houes_type[0].isSelected = true
				allHouseTypeBean.apartment[0].isSelected = true
				allHouseTypeBean.money[0].isSelected = true
				allHouseTypeBean.houes_ren[0].isSelected = true
				allHouseTypeBean.dir[0].isSelected = true
				popup_typeAdapter.setNewData(allHouseTypeBean.houes_type)
				popup_houseAdapter.setNewData(allHouseTypeBean.apartment)
				popup_priceAdapter.setNewData(allHouseTypeBean.money)
				FilteDecorationAdapter.setNewData(allHouseTypeBean.houes_ren)
				FilteOrientedAdapter.setNewData(allHouseTypeBean.dir)

			}

		})
		// Each level observer replaces the city adapter's data and sets TYPE to match, so the next
		// tap in its click listener goes one level deeper.
		model?.ProvinceBeans?.observe(this, object : Observer<List<CityBean?>?> {
			override fun onChanged(provinceBeans: List<CityBean?>?) {
				HomeSearchCityAdapter.setNewData(provinceBeans)
				HomeSearchCityAdapter.setTYPE(1)
			}

		})
		model?.CityBeans?.observe(this, object : Observer<List<CityBean?>?> {
			override fun onChanged(cityBeans: List<CityBean?>?) {
				HomeSearchCityAdapter.setNewData(cityBeans)
				HomeSearchCityAdapter.setTYPE(2)

			}

		})
		model?.AreaBeans?.observe(this, object : Observer<List<CityBean?>?> {
			override fun onChanged(areaBeans: List<CityBean?>?) {
				HomeSearchCityAdapter.setNewData(areaBeans)
				HomeSearchCityAdapter.setTYPE(3)

			}

		})
		// Redraws the markers: the map is cleared and one marker is added per area, titled with
		// the area name. Blank lat or lng strings fall back to fixed coordinates. An empty list
		// leaves the map cleared and the camera where it was.
		model?.AreaBeanMD?.observe(this, object : Observer<List<AreaBean?>?> {
			override fun onChanged(areaBeans: List<AreaBean?>?) {
				var bounds = LatLngBounds.builder()
				aMap?.clear()
				if (areaBeans!!.isNotEmpty()) {
					for (i in areaBeans!!.indices) {
						var lat = areaBeans[i]!!.lat
						var lng = areaBeans[i]!!.lng
						val d1 = if (TextUtils.isEmpty(lat)) 39.906901 else lat!!.toDouble()
						val d2 = if (TextUtils.isEmpty(lng)) 116.397972 else lng!!.toDouble()
						var point = LatLng(d1, d2)
						//以当前位置为中心的对称点，使视野包含中心
						var point2 = LatLng(centerpoint!!.latitude * 2 - point.latitude, centerpoint!!.longitude * 2 - point.longitude)
						bounds.include(point)
						bounds.include(point2)
						aMap?.addMarker(MarkerOptions().position(point).title(areaBeans!![i]!!.name))
					}
					// Fits the camera to all points with 50 pixels of padding.
					aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50))
				}
			}

		})
		// Ends the load-more state first. A non-empty result replaces the list on page 1 and
		// appends on later pages. An empty one marks loading as finished and clears the list if it
		// was page 1.
		model?.LessorNearbyBean?.observe(this, object : Observer<List<LesseeHomeBean.ListBean?>?> {
			override fun onChanged(listBeans: List<LesseeHomeBean.ListBean?>?) {
				Adapter.loadMoreComplete()
				if (listBeans!!.isNotEmpty()) {
					if (page == 1) {
						Adapter.setNewData(listBeans)
					} else {
						Adapter.addData(listBeans)
					}

				} else {

					Adapter.loadMoreEnd()
					if (page == 1) {
						Adapter.setNewData(null)

					}
				}


			}

		})
	}

	/**
	 * Each tab opens its own popup through PopWindowUtil, anchored to the tab together with the
	 * cover view and the classify bar.
	 */
	private fun initClick() {
		findViewById<RightTextView>(R.id.location).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				// Reloads provinces before showing the city popup; the ProvinceBeans observer
				// resets TYPE to 1, so the picker restarts at the province level.
				model?.getprovince(this@NearbyMapActivity)
				PopWindowUtil.getInstance(this@NearbyMapActivity).popupCrater(findViewById<RightTextView>(R.id.location), popup_city,
					findViewById<View>(R.id.cover), findViewById<LinearLayout>(R.id.classify))
			}

		})
		findViewById<RightTextView>(R.id.type).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).popupCrater(findViewById<RightTextView>(R.id.type), popup_type,
					findViewById<View>(R.id.cover), findViewById<LinearLayout>(R.id.classify))
			}

		})
		findViewById<RightTextView>(R.id.house).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).popupCrater(findViewById<RightTextView>(R.id.house), popup_house,
					findViewById<View>(R.id.cover), findViewById<LinearLayout>(R.id.classify))
			}

		})
		findViewById<RightTextView>(R.id.price).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).popupCrater(findViewById<RightTextView>(R.id.price), popup_price,
					findViewById<View>(R.id.cover), findViewById<LinearLayout>(R.id.classify))
			}

		})
		findViewById<RightTextView>(R.id.filter).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				PopWindowUtil.getInstance(this@NearbyMapActivity).popupCrater(findViewById<RightTextView>(R.id.filter), PopupFilterView,
					findViewById<View>(R.id.cover), findViewById<LinearLayout>(R.id.classify))
			}

		})
		findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				finish()
			}

		})


	}


	/**
	 * 沉浸式状态栏
	 */
	private fun statusBar() {
		// White status bar with dark icons; fitsSystemWindows keeps the layout out from under the
		// bar.
		ImmersionBar.with(this)
			.reset()
			.statusBarColor(R.color.hl_white) //状态栏颜色
			.statusBarDarkFont(true) //状态栏字体是深色
			.fitsSystemWindows(true)
			.init()

	}

	override fun onResume() {
		super.onResume()
		//在activity执行onResume时执行map.onResume()，实现地图生命周期管理
		findViewById<MapView>(R.id.map).onResume()
	}

	override fun onPause() {
		super.onPause()
		//在activity执行onPause时执行map.onPause()，实现地图生命周期管理
		findViewById<MapView>(R.id.map).onPause()
	}

	override fun onDestroy() {
		super.onDestroy()
		//在activity执行onDestroy时执行map.onDestroy()，实现地图生命周期管理
		findViewById<MapView>(R.id.map).onDestroy()
		// Stops and releases the client created in location(), then drops the reference.
		locationClient?.stopLocation()
		locationClient?.onDestroy()
		locationClient = null
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		//在activity执行onSaveInstanceState时执行map.onSaveInstanceState(outState)，实现地图生命周期管理
		findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
	}


	/**
	 * Builds a client for a single high-accuracy fix with an address and stores it in
	 * locationClient so onDestroy can release it.
	 */
	private fun location() {
		//声明AMapLocationClient类对象
		var mLocationClient = AMapLocationClient(this)
		locationClient = mLocationClient
		//声明AMapLocationClientOption对象
		var mLocationOption = AMapLocationClientOption()
		//设置定位回调监听
		mLocationClient.setLocationListener(this)
		//获取一次定位结果
		mLocationOption.isOnceLocation = true
		mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
		//设置发送定位请求的时间间隔
		mLocationOption.interval = 2000
		//设置返回地址描述
		mLocationOption.isNeedAddress = true
		//开启wifi扫描
		mLocationOption.isWifiActiveScan = true
		//不允许模拟位置
		mLocationOption.isMockEnable = false

		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption)

		// The result arrives later in onLocationChanged.
		mLocationClient.startLocation()
	}

	/**
	 * Keeps "济南" until a successful fix replaces it.
	 */
	var city: String = "济南"
	/**
	 * Runs on every result. A successful fix (errorCode 0) updates city and region. The center
	 * point, the marker query and the search then run whether or not the fix succeeded, so a
	 * failed fix still searches the default region.
	 */
	override fun onLocationChanged(amapLocation: AMapLocation?) {
		// 定位回调监听
		if (amapLocation != null) {
			if (amapLocation.errorCode == 0) {
				val locationType = amapLocation.locationType //获取当前定位结果来源
				val latitude = amapLocation.latitude //获取纬度
				val longitude = amapLocation.longitude //获取经度
				val accuracy = amapLocation.accuracy //获取精度信息
				val address = amapLocation.address //地址
				val country = amapLocation.country //国家信息
				val province = amapLocation.province //省信息
				city = amapLocation.city //城市信息
				// The district from the fix becomes the region that drives the marker query and
				// search below.
				region = amapLocation.district
				val street = amapLocation.street //街道信息
				val streetNum = amapLocation.streetNum //街道门牌号信息
				val cityCode = amapLocation.cityCode //城市编码
				val adCode = amapLocation.adCode //地区编码
				val aoiName = amapLocation.aoiName //获取当前定位点的AOI信息

			}

		}
		// A null location or a coordinate of exactly 0.0 falls back to fixed coordinates, so
		// centerpoint is always set before any marker drawing.
		val d1 = if (amapLocation == null || amapLocation.latitude == 0.0) 36.662596 else amapLocation.latitude
		val d2 = if (amapLocation == null || amapLocation.longitude == 0.0) 117.001885 else amapLocation.longitude
		centerpoint = LatLng(d1, d2)

		//获取地址信息
		model?.getAreaBean(this, region)
		// Initial search with the current filter fields and no marker title.
		model?.getSearch(this, page, region, houes_type.toString(), apartment.toString(), money.toString(),
			houes_ren.toString(), dir.toString(), null, popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
				if (it!!.isEmpty()) {
					null
				} else {
					it.toString()
				}
			}, popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
				if (it!!.isEmpty()) {
					null
				} else {
					it.toString()
				}
			}, is_personal.toString())
		// Shows the searched region on the location tab.
		findViewById<RightTextView>(R.id.location).textView.setText(region)

	}
}
