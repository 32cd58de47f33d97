/*
 * Runs a rental-listing search screen whose filters are chosen from drop-down popups and whose
 * results fill a paged list. initEventAndView reads the launch extras, inflates each popup once
 * and wires it to its own adapter, then issues the first query. initData attaches observers that
 * fill the popups and the result list. The filter fields hold the current choice from each popup,
 * and every query reads all of them together with the search text and the min/max price boxes. The
 * page counter is shared between the query callers and the result observer, which replaces the
 * list on page 1 and appends on later pages.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentSerachAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.HomeSearchRentVM
import kotlinx.android.synthetic.main.activity_serach_rent.*

class SearchRentActivity : BaseActivity<HomeSearchRentVM>() {
    // Each of these holds the id of the current choice in one filter popup and is sent as a string
    // in every query. 0 is the id of the placeholder entry that initData puts first in each list.
    // houes_type starts from the launch extra, the rest start at 0.
    private var houes_ren: Int = 0
    private var dir: Int = 0
    private var is_personal: Int = 0
    private var apartment: Int = 0
    private var money: Int = 0
    private var houes_type: Int = 0
    // Filled with eleven empty strings during setup.
    var array = ArrayList<String>()
    var rentAdapter = HomeRentSerachAdapter()
    // Each popup view is inflated once in initEventAndView and reused every time its tab is
    // tapped. popup_price also holds the LowestPrice and HighestPrice boxes that every query
    // reads.
    private var popup_city: View? = null
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null
    // Set from the launch extra, then replaced only when an item is tapped at the third level of
    // the city popup.
    private var region: String = ""
    // 1-based page of results. Every fresh search resets it to 1, and load-more increments it
    // before querying. The result observer reads it to choose between replacing the list and
    // appending to it.
    private var page = 1;
    // Separate adapter instances per popup list, so each keeps its own selection state.
    var popup_typeAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteDecorationAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteSourceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var HomeSearchCityAdapter: HomeSearchCityAdapter = HomeSearchCityAdapter()

    override fun GetClass(): Class<HomeSearchRentVM>? {
        return HomeSearchRentVM::class.java
    }

    override fun initEventAndView() {
        // Without a houes_type_id extra the method returns here, so no listeners are set and no
        // query is sent.
        if (intent.getIntExtra("houes_type_id", -1) == -1) return
        houes_type = intent.getIntExtra("houes_type_id", -1)
        location.textView.text = intent.getStringExtra("area")
        // If the area extra is empty, a fixed default region name is sent while the label shows
        // the empty text.
        region = if (intent.getStringExtra("area").isEmpty()) "市中区" else intent.getStringExtra("area")

        // 0..10 is inclusive, so this adds eleven entries.
        for (i in 0..10) {
            array.add("")
        }
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = rentAdapter
        rentAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Advances before querying so the observer sees page > 1 and appends the rows. For
                // example, after the first page, the next scroll-end request asks for page 2.
                page++
                if (intent.getIntExtra("type", -1) == 0) {
                    // Launch type 0 pages through getSearch. Every other type, including 1
                    // (hotspot), pages through getMore.
                    model.getSearch(
                        mContext,
                        region,
                        "$houes_type",
                        "$apartment",
                        "$money",
                        "$houes_ren",
                        "$dir",
                        "$is_personal",
                        PlotName.text.toString(),
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                            // An empty price box becomes null so no bound is sent. For example,
                            // Lowest "" and Highest "3000" give null and "3000".
                            if (it.isEmpty()) null
                            else {
                                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                            }
                        },
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                            if (it.isEmpty()) null
                            else {
                                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                            }
                        },
                        page
                    )
                } else {
                    // Same arguments as the getSearch call. Only the model method differs.
                    model.getMore(
                        mContext,
                        region,
                        "$houes_type",
                        "$apartment",
                        "$money",
                        "$houes_ren",
                        "$dir",
                        "$is_personal",
                        PlotName.text.toString(),
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                            if (it.isEmpty()) null
                            else {
                                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                            }
                        },
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                            if (it.isEmpty()) null
                            else {
                                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                            } },
                        page
                    )
                }
            }
        }, recycler)

        // Inflated after the load-more listener is set. That listener only reads popup_price when
        // it fires later, by which time every popup exists.
        popup_city = View.inflate(this@SearchRentActivity, R.layout.popup_city, null)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)
            ?.apply { layoutManager = LinearLayoutManager(mContext) }
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)
            ?.apply { adapter = HomeSearchCityAdapter }
        // The adapter type marks which level is on show: 1 provinces, 2 cities, 3 areas. The list
        // observers in initData reset it each time a level loads.
        HomeSearchCityAdapter.setTYPE(1)
        HomeSearchCityAdapter.setListener(object :
            ItemOnClickListenter<CityBean> {
            override fun ItemOnClick(view: View, bean: CityBean, position: Int) {
                // A tap at levels 1 and 2 only requests the next level. The observer then swaps
                // the list and the type. Only a level-3 tap changes region, and nothing is
                // searched until submit.
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> {
                        model.getcity(mContext, bean.id)
                    }
                    2 -> {
                        model.getArea(mContext, bean.id)
                    }
                    3 -> {
                        region = bean.name
                    }
                }
            }
        })
        // Submit closes the popup, shows the chosen region on the tab, and starts a fresh search
        // from page 1 so the result list is replaced.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener {

                PopWindowUtil.getInstance(this@SearchRentActivity).setDismiss()
                location.textView.text = region
                page = 1;
                model.getSearch(
                    mContext,
                    region,
                    "$houes_type",
                    "$apartment",
                    "$money",
                    "$houes_ren",
                    "$dir",
                    "$is_personal",
                    PlotName.text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    },
                    page
                )


        }

        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.apply { adapter = popup_typeAdapter }
        popup_typeAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                houes_type = bean.id
            }
        })
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).setDismiss()
            // Reset so the observer replaces the old rows instead of appending to them.
            page = 1;
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }

        // Same pattern as the type popup, recording the choice in apartment.
        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.apply { adapter = popup_houseAdapter }
        popup_houseAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                apartment = bean.id
            }
        })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).setDismiss()
            page = 1;
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }

        // Besides the option grid, this view carries the free-entry price boxes, whose text is
        // sent with every query from any popup.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.apply { adapter = popup_priceAdapter }
        // A preset price choice is stored as an id in money, separately from the typed min/max
        // values, and both are sent together.
        popup_priceAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                money = bean.id
            }
        })
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).setDismiss()
            page = 1;
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }
        // One popup holds three option grids. Each tap updates its own field: houes_ren, dir or
        // is_personal.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.apply { adapter = FilteDecorationAdapter }
        FilteDecorationAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                houes_ren = bean.id
            }
        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.apply { adapter = FilteOrientedAdapter }
        FilteOrientedAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                dir = bean.id
            }
        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.apply { layoutManager = GridLayoutManager(mContext, 4) }
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.apply { adapter = FilteSourceAdapter }
        FilteSourceAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View, bean: HomeTypeBean, position: Int) {
                is_personal = bean.id
            }
        })
        // A single submit sends all filter fields at once, starting from page 1.
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).setDismiss()
            page = 1
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }
        // The source filter is not offered on this screen
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.visibility = View.GONE
        // The heading is hidden together with its grid, so is_personal stays at 0 unless a tap
        // reached the hidden list.
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.visibility = View.GONE

        // Runs a fresh search with the text typed into PlotName combined with all current filter
        // choices.
        PlotSearch.setOnClickListener {
            page = 1
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }
        page = 1
        // Loads the option lists that initData's observer turns into the popup contents.
        model.getAllHouseType(mContext)
        // Picks the first query by launch type: 0 uses getSearch, 1 loads the hotspot given by
        // hotspot_id, and anything else, including a missing extra (-1), uses getMore.
        if (intent.getIntExtra("type", -1) == 0) {
            page = 1
            model.getSearch(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        } else if (intent.getIntExtra("type", -1) == 1) {
            model.getHotSpot(mContext, intent.getStringExtra("hotspot_id"))
        } else {
            model.getMore(
                mContext,
                region,
                "$houes_type",
                "$apartment",
                "$money",
                "$houes_ren",
                "$dir",
                "$is_personal",
                PlotName.text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                    if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                },
                page
            )
        }
        // Preloads the top level of the city popup so it has data before its first opening.
        model.getprovince(mContext)
    }

    override fun initData() {
        // Puts a placeholder with id 0 at the head of each option list, so choosing it sends "0"
        // for that filter.
        model.AllHouseTypeBeans.observe(this, Observer {
            val bean = HomeTypeBean()
            bean.selected = false
            bean.name = "不限"
            bean.id = 0
            // houes_type gets its own placeholder instance. The other four lists share one
            // instance, whose selected flag is forced true below. If houes_type shared it, its
            // placeholder would also show as selected.
            val bean1 = HomeTypeBean()
            bean1.selected = false
            bean1.name = "不限"
            bean1.id = 0
            it.houes_type.add(0,bean1)
            it.apartment.add(0,bean)
            it.money.add(0,bean)
            it.houes_ren.add(0,bean)
            it.dir.add(0,bean)
            // Marks only the type whose id equals the launch extra. For example, with extra 5, the
            // item with id 5 is selected and the placeholder (id 0) is not. With extra 0, only the
            // placeholder is.
            for (i in 0 until it.houes_type.size) {
                it.houes_type[i].selected = it.houes_type[i].id == intent.getIntExtra("houes_type_id", -1)
            }
            // The other lists start with their placeholder selected, matching the 0 held in their
            // fields.
            it.apartment[0].selected = true
            it.money[0].selected = true
            it.houes_ren[0].selected = true
            it.dir[0].selected = true
            popup_typeAdapter.setNewData(it.houes_type)
            popup_houseAdapter.setNewData(it.apartment)
            popup_priceAdapter.setNewData(it.money)
            FilteDecorationAdapter.setNewData(it.houes_ren)
            FilteOrientedAdapter.setNewData(it.dir)
        })
        // Receives results for every query path and is the only place that updates the result
        // list.
        model.LessorNearbyBean.observe(this, Observer<List<HomeRecommendBean.ListBean>> {
            // Clears the load-more spinner first, whatever the outcome.
            rentAdapter.loadMoreComplete()
            if (it.isNotEmpty()) {
                // Page 1 means a fresh search, so its rows replace the list. Later pages are
                // appended.
                if (page == 1) {
                    rentAdapter.setNewData(it)
                } else {
                    rentAdapter.addData(it)
                }
            } else {
                // An empty page stops further load-more requests. For example, if page 3 is empty,
                // the rows from pages 1–2 stay on screen. An empty page 1 also clears the list.
                rentAdapter.loadMoreEnd()
                if (page == 1) rentAdapter.setNewData(null)
            }
        })
        // Each level observer loads its list and sets the adapter type that the tap handler checks
        // next.
        model.ProvinceBeans.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(1)
        })
        model.CityBeans.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(2)
        })
        model.AreaBeans.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(3)
        })
    }

    override fun initClick() {
        location.setOnClickListener {
            // Requests provinces on every opening, so the drill-down restarts at level 1 even
            // after an area was picked.
            model.getprovince(mContext)
            // Shows the popup anchored under its tab, passing the cover and divider views along.
            PopWindowUtil.getInstance(this@SearchRentActivity).popupCrater(location, popup_city, cover, divider)
        }
        type.setOnClickListener {
            // Reopening shows the same inflated view, so earlier selections in the grid remain.
            PopWindowUtil.getInstance(this@SearchRentActivity).popupCrater(type, popup_type, cover, divider)
        }
        house.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).popupCrater(house, popup_house, cover, divider)
        }
        price.setOnClickListener {
            PopWindowUtil.getInstance(this@SearchRentActivity).popupCrater(price,
                popup_price,
                cover,
                divider)
        }
        filter.setOnClickListener {
            PopWindowUtil.getInstance(mContext).popupCrater(filter, PopupFilterView, cover, divider)
        }
        mTvMap.setOnClickListener {
            startActivity(MapActivity::class.java)
        }
        mIvBack.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_serach_rent
    }

}
