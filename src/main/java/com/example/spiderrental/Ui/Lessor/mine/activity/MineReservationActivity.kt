/*
 * Shows three swipeable MineReservationFragment pages, created with tag values 1, -1 and 0, under
 * a top bar with a back button. initEventAndView fills titles and fragments in matching order. It
 * serves both lists by position through an anonymous FragmentPagerAdapter, then binds the tab
 * strip to the pager.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.fragment.MineReservationFragment
import kotlinx.android.synthetic.main.activity_mine_reservation.*

class MineReservationActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_reservation
    }

    override fun initEventAndView() {
        topBar.setTitle("我的预约")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        titles.add("我的预约")
        titles.add("已拒绝");
        titles.add("已取消")
        fragments.add(MineReservationFragment().tag(1))
        fragments.add(MineReservationFragment().tag(-1))
        fragments.add(MineReservationFragment().tag(0))
        // Page position indexes both lists, so titles and fragments must stay the same length and
        // order; a missing title makes getPageTitle throw.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getCount(): Int {
                return fragments.size
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // With three pages, a limit of one keeps all three alive while the middle page is shown.
        pager.setOffscreenPageLimit(1)
        tab.setViewPager(pager)
    }

    override fun initData() {
    }

    override fun initClick() {
    }
    val titles = ArrayList<String>()
    var fragments = ArrayList<Fragment>()
}
