/*
 * Shows a paged list of nearby rental listings and lets the user narrow it through four popup
 * filter panels and a name search. Tapping inside a panel only stores an option id or flag in a
 * private field. Nothing is requested until a submit button, the search icon or the scroll-to-end
 * trigger calls model.getLessorCollection with every stored field, the coordinates, the price text
 * and the name text. Results come back through LiveData on LesseeNearbyVM and either replace or
 * extend the HomeSearchAdapter list, depending on page. The popup views must be inflated before
 * any request, because every request reads the EditTexts in the price popup.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby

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
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LesseeNearbyVM

class LesseeNearbyFragment : BaseFragment<LesseeNearbyVM>() {
    /**
     * Main list adapter. The LessorNearbyBean observer replaces its data on page 1 and appends on
     * later pages, and its load-more listener asks for the next page.
     */
    var Adapter: HomeSearchAdapter = HomeSearchAdapter()
    /**
     * Content view of the combined filter panel, holding the decoration, orientation and source
     * grids and the mTvSubmitAll button.
     */
    private var PopupFilterView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby
    }

    override fun GetClass(): Class<*> {
        return LesseeNearbyVM::class.java
    }

    /**
     * Order matters here: the four popup views are inflated and wired first, then initData and
     * initClick run, and only then is the first page requested, since every request reads the
     * price popup.
     */
    override fun initEventAndData() {
        var recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(mContext)
        var recycler1 = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler1.adapter = Adapter
        // Registers the scroll-to-end trigger on the recycler; each trigger sends all current
        // filters again for the next page.
        Adapter!!.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener {
            // page is raised before sending so the observer appends the reply instead of replacing
            // the list, for example page 1 becomes 2.
            override fun onLoadMoreRequested() {
                page++
                model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                    requireView().findViewById<EditText>(R.id.PlotName).getText().toString())
            }

        }, requireView().findViewById(R.id.recycler))


        // Type panel: a four-column grid of houes_type options plus a submit button.
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.setAdapter(popup_typeAdapter)
        // Tapping an option only records its id; the list is not refreshed until mTvSubmitType is
        // pressed.
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, data: HomeTypeBean?, pos: Int) {
                houes_type = data!!.id
            }
        })
        // Each submit closes the open popup through the shared PopWindowUtil instance, resets page
        // to 1 so the reply replaces the list, and sends every stored filter, not just this
        // panel's.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                page = 1
                // The two price arguments read the LowestPrice and HighestPrice boxes, and a blank
                // box is sent as null, so LowestPrice empty and HighestPrice 3000 become null and
                // "3000". Id filters go as strings, so an untouched one sends "0".
                model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                    requireView().findViewById<EditText>(R.id.PlotName).getText().toString())

            }
        })

        // House panel, wired like the type panel but storing the chosen id in apartment.
        popup_house = View.inflate(mContext, R.layout.popup_house, null)

        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.setAdapter(popup_houseAdapter)
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, data: HomeTypeBean?, pos: Int) {
                apartment = data!!.id
            }
        })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                page = 1
                model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                    requireView().findViewById<EditText>(R.id.PlotName).getText().toString())

            }
        })

        // Price panel. Besides the money grid it holds the LowestPrice and HighestPrice boxes that
        // every request reads through a non-null assertion, so this view must exist before the
        // first request below.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.setAdapter(popup_priceAdapter)
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, data: HomeTypeBean?, pos: Int) {
                money = data!!.id
            }
        })
        // The money option and the typed price range are passed as separate arguments, so a grid
        // choice and a typed range are both sent together.
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                page = 1
                model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                    requireView().findViewById<EditText>(R.id.PlotName).getText().toString())

            }
        })

        // Combined filter panel: three grids that set houes_ren, dir and is_personal and share one
        // submit button.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.setAdapter(FilteDecorationAdapter)
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, data: HomeTypeBean?, pos: Int) {
                houes_ren = data!!.id
            }
        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)
            ?.setAdapter(FilteOrientedAdapter)
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, data: HomeTypeBean?, pos: Int) {
                dir = data!!.id
            }
        })
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.setAdapter(FilteSourceAdapter)
        // Source options use a different adapter and item type than the other grids and set a
        // string flag instead of an int id.
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View?, data: ImgText?, pos: Int) {
                // Map the chosen source label to the is_personal filter value
                if (data!!.text == "全部") {
                    // An empty flag is sent for the first label. A label matching none of the
                    // three leaves is_personal unchanged.
                    is_personal = ""
                } else if (data!!.text == "个人") {
                    is_personal = "1"
                } else if (data!!.text == "企业") {
                    is_personal = "0"
                }
            }
        })
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                page = 1
                model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                    requireView().findViewById<EditText>(R.id.PlotName).getText().toString())

            }
        })

        // initData fills FilteSourceAdapter, which is already bound above, and registers the two
        // LiveData observers; initClick then attaches the header buttons.
        initData()
        initClick()

        // Fetches the option lists for all five id grids; the AllHouseTypeBeans observer hands
        // them to the adapters.
        model.getAllHouseType(mContext)
        // Stored coordinates replace the defaults only when non-empty, so a missing or empty
        // stored value keeps the default lat and lon.
        if (SPCommon.getString("lat", "").length > 0) {
            lat = SPCommon.getString("lat", "")
        }
        if (SPCommon.getString("lon", "").length > 0) {
            lon = SPCommon.getString("lon", "")
        }
        // First load is page 1 with every filter at its start value: houes_type through dir send
        // "0", is_personal sends an empty string, and the blank price boxes send null.
        page = 1
        model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),money.toString(),
            houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
            popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
            requireView().findViewById<EditText>(R.id.PlotName).getText().toString())
    }

    /**
     * Adapters for the five id-based grids. Each is filled by the AllHouseTypeBeans observer, and
     * each one's click listener writes one private filter field.
     */
    var popup_typeAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteDecorationAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteSourceAdapter: HomeSearchSourceAdapter = HomeSearchSourceAdapter()
    /**
     * Fixed source options built in initData; only the first is created with true.
     */
    var FilteSourceList: ArrayList<ImgText?> = ArrayList<ImgText?>()
    /**
     * Popup content views, inflated once in initEventAndData and reused each time a header button
     * opens them.
     */
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    var array = ArrayList<String>()
    /**
     * Builds the source options and registers the observers that feed the result list and the
     * filter grids.
     */
    private fun initData() {
        FilteSourceList.add(ImgText("全部", true))
        FilteSourceList.add(ImgText("个人", false))
        FilteSourceList.add(ImgText("企业", false))
        FilteSourceAdapter.setNewData(FilteSourceList)

        // The observer is tied to this fragment as lifecycle owner. It chooses between replace and
        // append from page as it stands when the reply arrives, not when the request was sent.
        model.LessorNearbyBean.observe(this,object :Observer<List<LesseeHomeBean.ListBean>>{
            override fun onChanged(t: List<LesseeHomeBean.ListBean>?) {
                // Ends the loading state first, so the load-more trigger can fire again.
                Adapter.loadMoreComplete()
                // Page 1 means a fresh query: an empty reply clears the list, and a non-empty one
                // replaces it.
                if (page == 1) {
                    if (t!!.isEmpty()) {
                        Adapter.setNewData(null)
                    } else {
                        Adapter!!.setNewData(t)
                    }
                } else {
                    // On later pages, rows are appended, and an empty reply calls loadMoreEnd so
                    // the list is marked as finished.
                    if (!t!!.isEmpty()) {
                        Adapter!!.addData(t)
                    } else {
                        Adapter.loadMoreEnd()
                    }
                }
            }

        })

        // Receives the option lists for the grids on each getAllHouseType reply.
        model.AllHouseTypeBeans.observe(this, object :Observer<AllHouseTypeBean>{
            override fun onChanged(t: AllHouseTypeBean?) {
                if (t != null) {
                    // Prepend a selected "no limit" option to every filter list
                    var bean = HomeTypeBean()
                    bean.isSelected = false
                    bean.name = "不限"
                    bean.id = 0
                    // The same bean is inserted at index 0 of all five lists, so it is one shared
                    // object. Its id 0 equals the start value of every id field, so picking it
                    // sends the same value as an untouched filter.
                    t!!.houes_type.add(0, bean)
                    t!!.apartment.add(0, bean)
                    t!!.money.add(0, bean)
                    t!!.houes_ren.add(0, bean)
                    t!!.dir.add(0, bean)

                    // The leading entries are then flagged as selected, so each grid starts on the
                    // placeholder.
                    t!!.houes_type.get(0).isSelected = true
                    t!!.apartment.get(0).isSelected = true
                    t!!.money.get(0).isSelected = true
                    t!!.houes_ren.get(0).isSelected = true
                    t!!.dir.get(0).isSelected = true

                }
                // The lists are handed to the adapters with the placeholder first, so position 0
                // in every grid is the placeholder.
                popup_typeAdapter.setNewData(t!!.houes_type)
                popup_houseAdapter.setNewData(t!!.apartment)
                popup_priceAdapter.setNewData(t!!.money)
                FilteDecorationAdapter.setNewData(t!!.houes_ren)
                FilteOrientedAdapter.setNewData(t!!.dir)

            }

        })
    }

    /**
     * Four header buttons each pass their own anchor, their popup view, and the shared cover and
     * divider views to PopWindowUtil.popupCrater. Two more controls open the map or rerun the
     * search.
     */
    private fun initClick() {
        requireView().findViewById<RightTextView>(R.id.type)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    PopWindowUtil.getInstance(mContext).popupCrater(
                        requireView().findViewById<RightTextView>(R.id.type),
                        popup_type,
                        requireView().findViewById<View>(R.id.cover),
                        requireView().findViewById<View>(R.id.divider)
                    )
                }
            })

        requireView().findViewById<RightTextView>(R.id.house)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    PopWindowUtil.getInstance(mContext).popupCrater(
                        requireView().findViewById<RightTextView>(R.id.house),
                        popup_house,
                        requireView().findViewById<View>(R.id.cover),
                        requireView().findViewById<View>(R.id.divider)
                    )
                }
            })

        requireView().findViewById<RightTextView>(R.id.price)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    PopWindowUtil.getInstance(mContext).popupCrater(
                        requireView().findViewById<RightTextView>(R.id.price),
                        popup_price,
                        requireView().findViewById<View>(R.id.cover),
                        requireView().findViewById<View>(R.id.divider)
                    )
                }
            })

        requireView().findViewById<RightTextView>(R.id.filter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    PopWindowUtil.getInstance(mContext).popupCrater(
                        requireView().findViewById<RightTextView>(R.id.filter),
                        PopupFilterView,
                        requireView().findViewById<View>(R.id.cover),
                        requireView().findViewById<View>(R.id.divider)
                    )
                }
            })

        // Opens NearbyMapActivity without passing any filter or coordinate.
        requireView().findViewById<LeftTextView>(R.id.map)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    startActivity(Intent(mContext, NearbyMapActivity::class.java))
                }
            })
        // The search icon reruns the query from page 1 with the current PlotName text, together
        // with all stored filters and prices.
        requireView().findViewById<ImageView>(R.id.PlotSearch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    page = 1
                    model.getLessorCollection(mContext, page,lon,lat,houes_type.toString(),apartment.toString(),money.toString(),
                        houes_ren.toString(),dir.toString(),is_personal.toString(),popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.getText()?.toString() },
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()!!.let { if (it.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.getText()?.toString() },
                        requireView().findViewById<EditText>(R.id.PlotName).getText().toString())

                }
            })
    }

    /**
     * Current page. Every fresh query sets it to 1, and only the load-more callback raises it.
     */
    var page = 1
    /**
     * Default coordinates, overwritten at startup from the SPCommon keys lat and lon when those
     * are non-empty.
     */
    var lat = "36.667591"
    var lon = "117.00305"
    /**
     * Source flag: empty, "1" or "0", according to the chosen source label.
     */
    private var is_personal = ""
    /**
     * Ids of the chosen option in each grid. 0 is both the starting value and the placeholder's
     * id.
     */
    private var houes_type:Int = 0
    private var apartment = 0
    private var money = 0
    private var houes_ren =0
    private var dir = 0
}
