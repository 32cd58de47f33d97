/*
 * Serves a fixed list of fragments to a pager and gives each page the title at the same index.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeFragmentPagerAdapter(fm: FragmentManager, private val mFragmentArrays: List<Fragment>, private val mTitles: List<String>) : FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        return mFragmentArrays[position]
    }

    override fun getCount(): Int {
        return mFragmentArrays.size
    }

    /**
     * The page count comes from the fragment list alone, so mTitles needs at least as many
     * entries.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

}
