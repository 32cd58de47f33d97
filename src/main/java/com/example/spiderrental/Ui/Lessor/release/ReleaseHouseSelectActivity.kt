/*
 * Lets the user pick one item from a server-loaded list and returns it to the caller, with the
 * "type" extra choosing which list goes into the shared RecyclerView. Types 1 and 3 to 6 load a
 * flat list by category key into the type adapter, and a tap returns that item's name and id. Type
 * 2 drills through province, city and area lists in the city adapter, remembering the province and
 * city names so the final area tap returns all three plus the area id. The LiveData observers in
 * initData push each loaded list into its adapter and, for the city lists, set the adapter's
 * level.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.release.Adapter.RelsaseTypeAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorReleaseHouseSelectVM

class ReleaseHouseSelectActivity : BaseActivity<LessorReleaseHouseSelectVM>() {

    /**
     * Reused for the province, city and area levels; its TYPE value tells the tap handler which
     * level is on screen.
     */
    var relsaseCityAdapter = HomeSearchCityAdapter()
    /**
     * Shared by types 1 and 3 to 6; each of those branches installs its own listener.
     */
    var relsaseTypeAdapter = RelsaseTypeAdapter()
    override fun GetClass(): Class<LessorReleaseHouseSelectVM> {
        return LessorReleaseHouseSelectVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_house_select
    }

    override fun initEventAndView() {
        val intent = intent
        // Without extras there is no type, so the toolbar is not set up and no list is loaded.
        if (intent.extras == null) {
            return
        }
        val toolbar =
            findViewById<MyToolBar>(R.id.toolbar)
        toolbar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("选择")
            .setBackFinish()
        val intent1 = intent
        // A missing or unknown type matches no branch, so the list stays empty.
        when (intent1.extras!!.getString("type")) {
            "1" -> {
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                recyclerView.adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(object :
                    ItemOnClickListenter<HomeTypeBean> {
                    override fun ItemOnClick(v: View?, data: HomeTypeBean, pos: Int) {
                        // Reuses the launching intent as the result, so its original extras,
                        // including type, go back together with name and id.
                        val intent = intent
                        val bundle = Bundle()
                        bundle.putString("name", data.name)
                        bundle.putInt("id", data.id.toInt())
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                // The key selects which category the view model fetches; the list comes back
                // through HomeTypeBeans.
                model.getHouseType(mContext, "houes_type")
            }
            "2" -> {
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                // Starts at the province level; the ProvinceBeans observer also sets level 1 when
                // the data lands.
                model.getprovince(mContext)
                recyclerView.adapter = relsaseCityAdapter
                // Marks the list as provinces before any data arrives.
                relsaseCityAdapter.setTYPE(1)
                relsaseCityAdapter.setListener(object :
                    ItemOnClickListenter<CityBean> {
                    override fun ItemOnClick(v: View?, data: CityBean, pos: Int) {
                        // Drill down: 1 = province list, 2 = city list, 3 = area list
                        when (relsaseCityAdapter.getTYPE()) {
                            1 -> {
                                // The adapter stays at level 1 until CityBeans emits and its
                                // observer switches it to 2, so a second tap before then would
                                // request cities again.
                                model.getcity(mContext, data.id)
                                // Kept for the final result; tapping another province overwrites
                                // it.
                                province = data.name
                            }
                            2 -> {
                                model.getArea(mContext, data.id)
                                city = data.name
                            }
                            3 -> {
                                // Example: tapping a province, then a city, then an area returns
                                // the province and city names, the area name and the area id.
                                val intent = intent
                                val bundle = Bundle()
                                bundle.putString("province", province)
                                bundle.putString("city", city)
                                bundle.putString("name", data.name)
                                bundle.putInt("id", data.id.toInt())
                                intent.putExtras(bundle)
                                setResult(
                                    RESULT_OK,
                                    intent
                                )
                                finish()
                            }
                        }
                    }
                })
            }
            "3" -> {
                //户型
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                // Same flow as type 1; only the category key passed to getHouseType differs, here
                // and in types 4 to 6.
                recyclerView.adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
                    override fun ItemOnClick(v: View?, data: HomeTypeBean, pos: Int) {
                        val intent = intent
                        val bundle = Bundle()
                        bundle.putString("name", data.name)
                        bundle.putInt("id", data.id.toInt())
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                model.getHouseType(mContext, "apartment")
            }
            "4" -> {
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                recyclerView.adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(object :
                    ItemOnClickListenter<HomeTypeBean> {
                    override fun ItemOnClick(v: View?, data: HomeTypeBean, pos: Int) {
                        val intent = intent
                        val bundle = Bundle()
                        bundle.putString("name", data.name)
                        bundle.putInt("id", data.id.toInt())
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                model.getHouseType(mContext, "pay")
            }
            "5" -> {
                //方向
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                recyclerView.adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
                    override fun ItemOnClick(v: View?, data: HomeTypeBean, pos: Int) {
                        val intent = intent
                        val bundle = Bundle()
                        bundle.putString("name", data.name)
                        bundle.putInt("id", data.id.toInt())
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                model.getHouseType(mContext, "dir")
            }
            "6" -> {
                //人数限制
                val recyclerView =
                    findViewById<RecyclerView>(R.id.TypeRecyclerView)
                recyclerView.adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(object :
                    ItemOnClickListenter<HomeTypeBean> {
                    override fun ItemOnClick(v: View?, data: HomeTypeBean, pos: Int) {
                        val intent = intent
                        val bundle = Bundle()
                        bundle.putString("name", data.name)
                        bundle.putInt("id", data.id.toInt())
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                model.getHouseType(mContext, "houes_ren")
            }
        }
    }

    /**
     * Filled only during the type 2 drill-down; empty until a province, then a city, is tapped.
     */
    var province = ""
    var city = ""
    override fun initClick() {
    }

    /**
     * Each observer replaces the adapter's data wholesale rather than appending to it.
     */
    override fun initData() {
        // Feeds every flat list type, since they all share this LiveData and adapter.
        model.HomeTypeBeans.observe(this, Observer<List<HomeTypeBean>> {
            relsaseTypeAdapter.setNewData(it)
        })
        model.ProvinceBeans.observe(this, Observer<List<CityBean>> {
            relsaseCityAdapter.setNewData(it)
            // Setting the level after the new data is what lets the tap handler pick the next
            // request: 1 loads cities, 2 loads areas, 3 returns.
            relsaseCityAdapter.setTYPE(1)
        })
        model.CityBeans.observe(this, Observer<List<CityBean>> {
            relsaseCityAdapter.setNewData(it)
            relsaseCityAdapter.setTYPE(2)
        })
        model.AreaBeans.observe(this, Observer<List<CityBean>> {
            relsaseCityAdapter.setNewData(it)
            relsaseCityAdapter.setTYPE(3)
        })
    }
}
