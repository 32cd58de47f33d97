/*
 * Lists the user's bank cards in one of two modes, picked by the blank_form_type extra. In
 * "blank_management" mode a tapped card opens BankCardDeleteActivity. Otherwise the tapped card's
 * bank, number and id go back to the caller as an OK result, and the screen closes. The list is
 * fetched on every resume and on pull-to-refresh, and each response replaces all rows.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BankCardAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorBankListVM

class BankCardActivity : BaseActivity<LessorBankListVM>() {
  var bundle: Bundle? = null
  override fun GetClass() = LessorBankListVM::class.java
  override fun getLayoutId() = R.layout.activity_bank_card
  val adapter = BankCardAdapter()
  override fun initEventAndView() {
    // Without extras the view setup is skipped, yet onResume still requests the list.
    if (intent.extras == null) return
    bundle = intent.extras
    findViewById<MyToolBar>(R.id.toolBar)
      .setTitleColor(R.color.hl_6x3)
      .setTitleSize(18)
      .setTitleText("银行卡")
      .setBackFinish()
    initSwipeRefresh()
    findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
    findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
  }

  override fun onResume() {
    super.onResume()
    // Fetching here rather than once means that returning from the add or delete screens shows the
    // changed list.
    model.CardList(mContext, SPCommon.getInt("id", -1))
  }

  override fun initData() {
    model.LessorBankListBean.observe(this, Observer {
      finishRefresh()
      adapter.setNewData(it)
    })
  }

  override fun initClick() {
    adapter.setlistenter(object : ItemOnClickListenter<LessorBankListBean> {
      override fun ItemOnClick(view: View?, bean: LessorBankListBean, position: Int) {
        // A missing bundle or key yields null, and Kotlin's nullable equals then returns false, so
        // that case falls through to the selection result.
        if (bundle?.getString("blank_form_type")
            .equals("blank_management")
        ) {
          val bundles = Bundle()
          bundles.putInt("id", bean.id)
          startActivity(BankCardDeleteActivity::class.java, bundles)
          return
        }
        // The launching intent is reused as the result, so its original extras travel back along
        // with the three new keys.
        val intent: Intent = intent
        val bundles = Bundle()
        // opening_bank is stored under the key username.
        bundles.putString("username", bean.opening_bank.toString())
        bundles.putString("card", bean.card.toString())
        bundles.putInt("card_id",bean.id)
        intent.putExtras(bundles)
        setResult(Activity.RESULT_OK, intent);
        finish()
      }

    })
    findViewById<TextView>(R.id.TvBankAdd).setOnClickListener {
      startActivity(BankCardAddActivity::class.java)

    }
  }

  private fun initSwipeRefresh() {
    if (findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) == null) {
      return
    }
    SwipeRefreshHelper.init(
      findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout),
      SwipeRefreshLayout.OnRefreshListener {
        model.CardList(mContext, SPCommon.getInt("id", -1))
      })
  }

  fun finishRefresh() {
    if (findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) == null) {
      return
    }
    findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
  }

}
