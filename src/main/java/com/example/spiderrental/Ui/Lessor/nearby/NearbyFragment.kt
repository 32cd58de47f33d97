/*
 * Shows nearby rental listings for the lessor side and lets the user narrow them through four
 * drop-down panels and a plot-name search. initEventAndData inflates each panel once and wires its
 * option grids so that a tap stores that option's id in a private int field. Each panel's submit
 * button closes the popup and re-requests listings from LessorNearbyVM with every current filter
 * id, the coordinates, the plot-name text and the optional price bounds. initData observes the
 * view model: the listing LiveData refills the main list, and the house-type LiveData fills the
 * option grids. The filter fields, coordinates and inflated popup views are shared state read by
 * every request, so popup_price must exist before any request reads its price boxes.
 */
package com.example.spiderrental.Ui.Lessor.nearby

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LessorNearbyVM

class NearbyFragment : BaseFragment<LessorNearbyVM>() {

    var array = ArrayList<String>()
    /**
     * Adapter for the main listing list; its data is replaced wholesale whenever LessorNearbyBean
     * emits.
     */
    var rentAdapter = LessorNearbyRentAdapter()
    /**
     * Each of these adapters drives one option grid inside a popup, and its click listener writes
     * the tapped option's id into one filter field.
     */
    var popup_typeAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter = HomeSearchFilteAdapter()
    var FilteDecorationAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter = HomeSearchFilteAdapter()
    var FilteSourceAdapter = HomeSearchFilteAdapter()
    /**
     * Returns the class object of the view model type this fragment is parameterised with.
     */
    override fun GetClass(): Class<LessorNearbyVM> {
        return LessorNearbyVM::class.java
    }

    /**
     * Builds all popups before the first request, because every request reads the price boxes
     * inside popup_price with a non-null assertion that would throw if that view were still null.
     */
    override fun initEventAndData() {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = rentAdapter

        // Inflated once and reused on every open, so the grid selection and typed values survive
        // between openings.
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter = popup_typeAdapter
        // Only the tapped item is used; the id replaces houes_type and takes effect at the next
        // submit, not immediately.
        popup_typeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            houes_type = t.id
        })
        // Submitting rebuilds the whole query from all filter fields, not only this panel's, so
        // choices made in other panels are kept.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                // Ids are sent as strings, so the default option becomes "0". A price box whose
                // text is empty is sent as null; for example, a lowest price of 1000 and an empty
                // highest price send "1000" and null.
                model.getLessorCollection(
                    mContext,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else null
                )
            }

        })

        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter = popup_houseAdapter
        // Stores the chosen apartment option id for the next request.
        popup_houseAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            apartment = t.id
        })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorCollection(
                    mContext,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else null
                )
            }

        })

        // The price panel also holds the two free-text bounds that every request reads, including
        // the requests made from the other panels.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter = popup_priceAdapter
        // Stores the chosen price-range option id; it is sent alongside the typed bounds, not
        // instead of them.
        popup_priceAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            money = t.id
        })
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorCollection(
                    mContext,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else null
                )
            }

        })

        // One panel holds three grids, decoration, orientation and source, that share a single
        // submit button.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter = FilteDecorationAdapter
        FilteDecorationAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            houes_ren = t.id
        })

        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter = FilteOrientedAdapter
        FilteOrientedAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            dir = t.id
        })

        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager = GridLayoutManager(
            mContext, 4
        )
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter = FilteSourceAdapter
        // initData gives this adapter no list, and the grid is hidden below, so is_personal keeps
        // its initial 0 in the requests.
        FilteSourceAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { _, t, _ ->
            is_personal = t.id
        })
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorCollection(
                    mContext,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else null
                )
            }

        })
        // The source filter is not offered on this screen
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.visibility = View.GONE
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.visibility = View.GONE

        // Observers are registered before the house-type and listing requests are issued.
        initData()
        initClick()
        model.getAllHouseType(mContext)
        // A stored coordinate replaces the default only when it is non-empty; a missing or empty
        // value leaves the defaults in place.
        if(SPCommon.getString("lat","").isNotEmpty()){
            lat = SPCommon.getString("lat","")
        }
        if(SPCommon.getString("lon","").isNotEmpty()){
            lon = SPCommon.getString("lon","")
        }
        // First load: every filter id is 0, the plot name is whatever the box holds, and the price
        // bounds are null unless text is already present.
        model.getLessorCollection(
            mContext,lon,lat,houes_type.toString(),apartment.toString(),
            money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
            requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
            if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
            }else null,
            if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
            }else null
        )
    }
    /**
     * Connects the view model's LiveData to the adapters; it must run before results arrive for
     * the lists to fill.
     */
    private fun initData() {
        model.LessorNearbyBean.observe(this, Observer {
            rentAdapter.setNewData(it)
        })
        // Edits the lists inside the emitted bean in place before handing them to the adapters.
        model.AllHouseTypeBeans.observe(this, Observer {
            // Prepend an "unrestricted" option to each filter list and select it by default
            var bean = HomeTypeBean()
            bean.isSelected = false
            bean.name = "不限"
            bean.id = 0
            it.houes_type.add(0,bean)
            it.apartment.add(0,bean)
            it.money.add(0,bean)
            it.houes_ren.add(0,bean)
            it.dir.add(0,bean)
            it.houes_type[0].isSelected = true
            it.apartment[0].isSelected = true
            it.money[0].isSelected = true
            it.houes_ren[0].isSelected = true
            it.dir[0].isSelected = true

            popup_typeAdapter.setNewData(it.houes_type)
            popup_houseAdapter.setNewData(it.apartment)
            popup_priceAdapter.setNewData(it.money)
            FilteDecorationAdapter.setNewData(it.houes_ren)
            FilteOrientedAdapter.setNewData(it.dir)
        })
    }

    /**
     * Each field holds the selected option id of one filter; 0 means the prepended default option.
     */
    private var houes_type:Int = 0
    private var apartment:Int = 0
    private var money:Int = 0
    private var houes_ren:Int = 0
    private var dir:Int = 0
    private var is_personal:Int = 0
    /**
     * Nullable because the views are created in initEventAndData, not at construction.
     */
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null

    /**
     * Fallback coordinates, kept as strings because the request takes strings; overwritten from
     * SPCommon when stored values exist.
     */
    var lat = "36.667591"
    var lon = "117.00305"

    /**
     * Each header view opens its panel through PopWindowUtil, anchored to that header, with the
     * cover and divider views passed along.
     */
    private fun initClick() {
        requireView().findViewById<RightTextView>(R.id.location).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
            // Unlike the other panels, the city panel is inflated afresh on every click, so
            // nothing chosen in it persists between openings.
            PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.location),
                View.inflate(mContext, R.layout.popup_city, null),
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
            )
            }
        })
        requireView().findViewById<RightTextView>(R.id.type).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the reused popup_type view, so the grid keeps its last selection.
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.type),
                    popup_type,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })
        requireView().findViewById<RightTextView>(R.id.house).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.house),
                    popup_house,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })
        requireView().findViewById<RightTextView>(R.id.price).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The same popup_price view read by every request is what the user edits here.
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.price),
                    popup_price,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        requireView().findViewById<RightTextView>(R.id.filter).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the combined panel whose submit button is mTvSubmitAll.
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.filter),
                    PopupFilterView,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        requireView().findViewById<LeftTextView>(R.id.map).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens MapActivity with no extras; the current filters are not passed along.
                startActivity(Intent(mContext,MapActivity::class.java))
            }
        })
        // Searching reruns the full query with the typed plot name and the current filters; no
        // popup is dismissed here.
        requireView().findViewById<ImageView>(R.id.PlotSearch).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                model.getLessorCollection(
                    mContext,lon,lat,houes_type.toString(),apartment.toString(),
                    money.toString(),houes_ren.toString(),dir.toString(), is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString()
                    }else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()){
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                    }else null
                )
            }
        })
    }

    /**
     * Layout inflated for this fragment; it must contain every id looked up through requireView,
     * or findViewById returns null and the non-null calls throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby
    }
}
