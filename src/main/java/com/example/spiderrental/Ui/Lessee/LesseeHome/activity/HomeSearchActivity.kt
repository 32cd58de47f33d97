/*
 * Runs a rental listing search screen with a paged results list, five dropdown filter panels and a
 * keyword box. initEventAndView reads the launch extras, builds each panel's view and grid, and
 * wires every submit button to a fresh page-1 query. initData fills the panels and the result list
 * from the view-model's LiveData. Item taps only store an id in a field, and nothing is sent until
 * a submit button reads all the fields and both price boxes together. page and queryType are
 * shared by every query path and by the load-more listener, which repeats the last kind of query.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.HomeSearchVM

import java.util.ArrayList

/**
 * Filter state lives in the Int fields below, and each is sent to the view-model as a string.
 * Their default of 0 matches the id of the placeholder option that initData puts first in each
 * panel, so a filter the user never touches is sent as "0".
 */
class HomeSearchActivity : BaseActivity<HomeSearchVM>() {
    /**
     * Set from the houes_type_id extra at start-up, then from taps in the type panel.
     */
    private var houes_type: Int = 0
    private var apartment: Int = 0
    private var money: Int = 0
    private var houes_ren: Int = 0
    private var dir: Int = 0
    var array = ArrayList<String>()
    var Adapter = HomeSearchAdapter()
    private var region: String = ""
    /**
     * One-based page number. Every new query resets it to 1, and load-more raises it before
     * requesting. The result observer checks it to decide between replacing and appending rows.
     */
    private var page: Int = 1
    /**
     * Kind of the query that loaded page 1: 0 for getSearch, 1 for a hotspot, anything else for
     * getMoreLessee.
     */
    private var queryType: Int = 0
    var popup_typeAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter = HomeSearchFilteAdapter()
    var FilteDecorationAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter = HomeSearchFilteAdapter()
    /**
     * Backs the source grid in the filter panel. Its items are the three labels built in initData.
     */
    var FilteSourceAdapter = HomeSearchSourceAdapter()
    /**
     * Shows provinces, cities or areas in the location panel, depending on its TYPE value (1, 2 or
     * 3).
     */
    var HomeSearchCityAdapter = HomeSearchCityAdapter()
    var FilteSourceList = ArrayList<ImgText>()
    /**
     * Panel content views are built once in initEventAndView and reused each time a tab opens
     * them.
     */
    private var popup_city: View? = null
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null

    /**
     * Source filter, set from the tapped label in the source grid: the first label gives 0, the
     * second 1 and the third 2.
     */
    private var is_personal = 0
    /**
     * Returns the HomeSearchVM class. Through BaseActivity's type parameter, model is typed
     * HomeSearchVM.
     */
    override fun GetClass(): Class<*>? {
        return HomeSearchVM::class.java

    }

    /**
     * Sets up every panel and issues the first query. Its steps run in order, and the price panel
     * is inflated before the initial query because every query reads that panel's two text boxes.
     */
    override fun initEventAndView() {


        // With no houes_type_id extra the method stops here, so no panel is built and no query is
        // sent.
        if(intent.getIntExtra("houes_type_id", -1)==-1){
            return
        }

        houes_type= intent.getIntExtra("houes_type_id", -1)
        // An empty area extra falls back to a fixed default region. Any other value is used as
        // given, and it becomes the region for every later query until the location panel changes
        // it.
        region = if (intent.getStringExtra("area")?.isEmpty() == true) {
            "市中区"
        } else {
            intent.getStringExtra("area")!!
        }
        findViewById<RightTextView>(R.id.location).textView.setText(intent.getStringExtra("area"))



        for (i in 0..10) {
            array.add("")
        }
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(mContext)
        // The result list uses a single linear column fed by Adapter, and LessorNearbyBean fills
        // Adapter.
        findViewById<RecyclerView>(R.id.recycler).adapter = Adapter
        // Paging increments page and repeats the last kind of query. A hotspot list has no further
        // pages; a search pages through getSearch and any other kind through getMoreLessee, which
        // takes no is_personal.
        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested(){
                if (queryType == 1) {
                    Adapter.loadMoreEnd()
                    return
                }
                // page is raised before the request, so when the rows arrive the observer sees a
                // page above 1 and appends them.
                page += 1
                if (queryType == 0) {
                    // Repeats the current filters with the new page. The price boxes are read
                    // again at this point, so whatever the user has typed since the last submit is
                    // included.
                    model.getSearch(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text?.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.length != 0
                        )
                            popup_price?.findViewById<EditText>(
                                R.id.HighestPrice
                            )?.text?.toString() else null,
                        is_personal.toString()
                    )
                } else {
                    // getMoreLessee takes the same filters as getSearch except is_personal.
                    model.getMoreLessee(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text?.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.length != 0
                        )
                            popup_price?.findViewById<EditText>(
                                R.id.HighestPrice
                            )?.text?.toString() else null
                    )
                }

            }
        }, findViewById<RecyclerView>(R.id.recycler))


        // The location panel walks from province to city to area in a single list. The list's TYPE
        // decides what a tap does, and the matching observer in initData advances TYPE when the
        // next level arrives.
        popup_city = View.inflate(this, R.layout.popup_city, null)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)
            ?.setLayoutManager(LinearLayoutManager(mContext))
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)
            ?.setAdapter(HomeSearchCityAdapter)
        // Starts at the province level to match the getprovince request made at the end of this
        // method.
        HomeSearchCityAdapter.setTYPE(1)
        HomeSearchCityAdapter.setListener(object : ItemOnClickListenter<CityBean> {
            override fun ItemOnClick(view: View?, bean: CityBean, i: Int) {
                // Example walk: a tap at TYPE 1 requests that province's cities. When they arrive
                // the observer sets TYPE 2, so the next tap requests areas. At TYPE 3 a tap only
                // stores the area name in region, and nothing is queried until submit.
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> model.getcity(mContext, bean.id)
                    2 -> model.getArea(mContext, bean.id)
                    3 -> region = bean.name
                }
            }

        })
        // Closes the panel, shows the chosen region on the location tab, and starts a new
        // getSearch from page 1.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
            findViewById<RightTextView>(R.id.location).textView.setText(region)
            page = 1
            // Every submit sets queryType to 0. After any filter change, load-more therefore pages
            // through getSearch, even on a screen first opened as a hotspot or "more" list.
            queryType = 0
            // Each price bound is sent only if its box has text, and an empty box becomes null.
            // Example: min "800" with max empty sends "800" and null.
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.length != 0
                )
                    popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text?.toString()
                else null,
                is_personal.toString())
           
        }

        // The type panel shows a four-column grid. A tap stores the option's id in houes_type, and
        // the search waits for the panel's submit.
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)
            ?.setAdapter(popup_typeAdapter)
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, i: Int) {
                houes_type = bean.id
            }
        })
        // Closes the panel and restarts the search from page 1 with all current filters.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
            page = 1
            queryType = 0
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.length != 0
                )
                    popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text?.toString() else null,
                is_personal.toString())

        }
        // The house panel works the same way but stores the tapped id in apartment.
        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)
            ?.setAdapter(popup_houseAdapter)
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, i: Int) {
                apartment = bean.id
            }
        })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
            page = 1
            queryType = 0
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.length != 0
                )
                    popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text?.toString() else null,
                is_personal.toString())

        }


        // The price panel holds a preset grid whose taps set money, plus the LowestPrice and
        // HighestPrice boxes that every query reads.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)
            ?.setAdapter(popup_priceAdapter)
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, i: Int) {
                money = bean.id
            }
        })

        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
            // A typed min/max range replaces the preset price option
            if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! > 0 && popup_price?.findViewById<EditText>(
                    R.id.HighestPrice
                )?.text?.length!! > 0
            ) {
                page = 1
                queryType = 0
                // When both bounds are typed, money is sent as "0" in place of the stored preset.
                // Example: min "500" and max "1500" with preset id 4 sends "0", "500", "1500".
                model.getSearch(mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    0.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text?.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                            ?.text!!.length != 0
                    ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                    is_personal.toString())
            } else {
                // With one bound or none typed, the stored preset is sent together with whichever
                // bound has text. Example: preset 4 and only min "500" sends "4", "500", null.
                page = 1
                queryType = 0
                model.getSearch(mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text?.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                            ?.text!!.length != 0
                    ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                    is_personal.toString())
            }
        }

        // One filter panel holds three grids. Their taps set houes_ren, dir and is_personal, and
        // its single submit runs the search.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.setAdapter(FilteDecorationAdapter)

        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, i: Int) {
                houes_ren = bean.id
            }
        })


        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)
            ?.setAdapter(FilteOrientedAdapter)

        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, i: Int) {
                dir = bean.id
            }

        })


        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.setAdapter(FilteSourceAdapter)
        // The tapped label is matched exactly. Any other text leaves is_personal unchanged.
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View?, text: ImgText, i: Int) {
                if (text.text == "全部") {
                    is_personal = 0
                } else if (text.text == "个人") {
                    is_personal = 1
                } else if (text.text == "企业") {
                    is_personal = 2
                }
            }
        })
        // Closes the filter panel and restarts the search from page 1.
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
            page = 1
            queryType = 0
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                        ?.text!!.length != 0
                ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                is_personal.toString())

        }
        // The keyword in PlotName goes into every query. This button only re-runs getSearch from
        // page 1 with it and the current filters.
        findViewById<ImageView>(R.id.PlotSearch).setOnClickListener {
            page = 1
            queryType = 0
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                        ?.text!!.length != 0
                ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                is_personal.toString())

        }

        // The type extra picks the first query and becomes queryType. A missing extra gives -1,
        // which leads to getMoreLessee both here and on load-more.
        page = 1
        queryType = intent.getIntExtra("type", -1)
        // Asks for the option lists. The AllHouseTypeBeans observer fills the four grids when they
        // arrive.
        model.getAllHouseType(mContext)
        if (intent.getIntExtra("type", -1) == 0) {
            model.getSearch(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                        ?.text!!.length != 0
                ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                is_personal.toString())
        } else if (intent.getIntExtra("type", -1) == 1) {
            // A hotspot list is fetched by hotspot_id alone. Because queryType is 1, load-more
            // ends at once for this list.
            model.getHotSpotLessee(mContext, intent.getStringExtra("hotspot_id")!!)
        } else {
            model.getMoreLessee(mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.length != 0) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)
                        ?.text!!.length != 0
                ) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null)
        }
        // Preloads provinces so the location panel has content before it is first opened.
        model.getprovince(mContext)
    }

    /**
     * Fills the source grid and attaches the observers that move view-model data into the panels
     * and the result list.
     */
    override fun initData() {
        // The first label is preselected, which matches is_personal's starting value of 0.
        FilteSourceList.add(ImgText("全部", true))
        FilteSourceList.add(ImgText("个人", false))
        FilteSourceList.add(ImgText("企业", false))
        FilteSourceAdapter.setNewData(FilteSourceList)


        // Runs on each delivery of option lists. It puts a placeholder option with id 0 at the
        // front of every list and then sets the starting selection in each panel.
        model.AllHouseTypeBeans.observe(this, Observer {
            val homeTypeBean = HomeTypeBean()
            homeTypeBean.isSelected = false
            homeTypeBean.name = "不限"
            homeTypeBean.id = 0
            val homeTypeBean1 = HomeTypeBean()
            homeTypeBean1.isSelected = false
            homeTypeBean1.name = "不限"
            homeTypeBean1.id = 0


            // houes_type gets its own placeholder. The other four lists share one instance, so
            // setting isSelected on it through any of them changes the same object.
            it.houes_type.add(0, homeTypeBean1)
            it.apartment.add(0, homeTypeBean)
            it.money.add(0, homeTypeBean)
            it.houes_ren.add(0, homeTypeBean)
            it.dir.add(0, homeTypeBean)

            // Marks only the type whose id equals the launch extra. Example: an extra of 3 selects
            // the item with id 3 and leaves the placeholder unselected.
            for (i in 0 until it.houes_type.size) {
                it.houes_type[i].isSelected =
                    it.houes_type[i].id == intent.getIntExtra("houes_type_id", -1)
            }
            // The other panels start on their placeholder, which agrees with their fields starting
            // at 0.
            it.apartment[0].isSelected = true


            it.money[0].isSelected = true

            it.houes_ren[0].isSelected = true

            it.dir[0].isSelected = true
            // setNewData hands each list to its grid after the selection flags are set, so the
            // grids show the starting choice on first draw.
            popup_typeAdapter.setNewData(it.houes_type)
            popup_houseAdapter.setNewData(it.apartment)
            popup_priceAdapter.setNewData(it.money)
            FilteDecorationAdapter.setNewData(it.houes_ren)
            FilteOrientedAdapter.setNewData(it.dir)
        })


        // Each level of the location hierarchy replaces the list contents and sets TYPE to match.
        // This drives how the next tap is handled in the location panel's listener.
        model.ProvinceBeans.observe(this, Observer { t ->
            HomeSearchCityAdapter.setNewData(t)
            HomeSearchCityAdapter.setTYPE(1)
        })
        model.CityBeans.observe(this, Observer { t ->
            HomeSearchCityAdapter.setNewData(t)
            HomeSearchCityAdapter.setTYPE(2)
        })

        model.AreaBeans.observe(this, Observer { t ->
            HomeSearchCityAdapter.setNewData(t)
            HomeSearchCityAdapter.setTYPE(3)
        })

        // Receives result pages. loadMoreComplete runs first, ending the adapter's loading state
        // before rows are added or the end is signalled.
        model.LessorNearbyBean.observe(this, Observer {
            Adapter.loadMoreComplete()
            // On page 1 a non-empty result replaces the rows. On any later page it is appended
            // below them.
            if (it.isNotEmpty()) {
                if (page == 1) {
                    Adapter.setNewData(it as MutableList<LesseeHomeBean.ListBean>?)
                } else {
                    Adapter.addData(it)
                }
            } else {
                // An empty result stops further load-more calls. On page 1 it also clears the
                // list, so a search with no matches shows no stale rows.
                Adapter.loadMoreEnd()
                if (page == 1) {
                    Adapter.setNewData(null)
                }
            }
        })
    }

    /**
     * Wires the back button, the five panel tabs and the map link. Each tab opens its prebuilt
     * view through PopWindowUtil, passing the tab as anchor along with the cover and divider
     * views.
     */
    override fun initClick() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            finish()
        }
        findViewById<RightTextView>(R.id.location).setOnClickListener {
            // Requesting provinces again resets the location list to the province level (TYPE 1)
            // once they arrive, so each opening starts from the top.
            model.getprovince(mContext)
            PopWindowUtil.getInstance(this@HomeSearchActivity).popupCrater(findViewById<RightTextView>(R.id.location),
                popup_city,
                findViewById<View>(R.id.cover),
                findViewById<View>(R.id.divider)
            )
        }
        findViewById<RightTextView>(R.id.type).setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).popupCrater(findViewById<RightTextView>(R.id.type),
                popup_type,
                findViewById<View>(R.id.cover),
                findViewById<View>(R.id.divider)
            )
        }
        findViewById<RightTextView>(R.id.house).setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).popupCrater(findViewById<RightTextView>(R.id.house),
                popup_house,
                findViewById<View>(R.id.cover),
                findViewById<View>(R.id.divider)
            )
        }
        findViewById<RightTextView>(R.id.price).setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).popupCrater(findViewById<RightTextView>(R.id.price),
                popup_price,
                findViewById<View>(R.id.cover),
                findViewById<View>(R.id.divider)
            )
        }
        findViewById<RightTextView>(R.id.filter).setOnClickListener {
            PopWindowUtil.getInstance(this@HomeSearchActivity).popupCrater(findViewById<RightTextView>(R.id.filter),
                PopupFilterView,
                findViewById<View>(R.id.cover),
                findViewById<View>(R.id.divider)
            )
        }
        // Opens NearbyMapActivity with no extras, so no filters are passed to it.
        findViewById<LeftTextView>(R.id.mTvMap).setOnClickListener {
            startActivity(Intent(mContext, NearbyMapActivity::class.java))
        }
    }

    /**
     * Layout resource for this screen.
     */
    override fun getLayoutId() = R.layout.activity_serach_rent
}
