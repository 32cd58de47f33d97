/*
 * On click, starts RentDetailActivity from the clicked view's context. Its "ID" is the item's id,
 * or -1 when the item is null.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import android.content.Intent
import android.view.View
import com.example.spiderrental.Bean.ListingDynamicsBean.ListBean.RentSeekingBean
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity

/** A rent request in the listing news: opens its detail page. */
class RentItemClickListener(adapter: DynamicMsgActivity.HeaderAdapter, private val item: RentSeekingBean?) : View.OnClickListener {
    override fun onClick(v: View) {
        // Using the view's context means the listener needs no activity reference of its own.
        v.context.startActivity(Intent(v.context, RentDetailActivity::class.java).putExtra("ID", item?.id ?: -1))
    }
}
