/*
 * Shows two ReservationMineFragment pages, created with tag values 1 and -1, under a titled top
 * bar with a back button. titles and fragments are filled in matching order and passed to
 * HomeFragmentPagerAdapter. The sliding tab strip is bound only after the pager has that adapter.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessor.mine.fragment.ReservationMineFragment
import kotlinx.android.synthetic.main.activity_reservation_me.*

class ReservationMeActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reservation_me
    }


    override fun initEventAndView() {
        topBar.setTitle("预约我的")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        titles.add("预约看房")
        titles.add("已拒绝");
        // The first fragment pairs with the first title and the second with the second, so
        // reordering one list means reordering the other.
        fragments.add(ReservationMineFragment().tag(1))
        fragments.add(ReservationMineFragment().tag(-1))
        adapter = HomeFragmentPagerAdapter(  supportFragmentManager, fragments,titles);
        pager.adapter = adapter
        sliding.setViewPager(pager)
    }
    private val titles=ArrayList<String>();
    private val fragments = ArrayList<BaseFragment<*>>()
    var adapter: HomeFragmentPagerAdapter? = null

    override fun initData() {
    }

    override fun initClick() {
    }
}
