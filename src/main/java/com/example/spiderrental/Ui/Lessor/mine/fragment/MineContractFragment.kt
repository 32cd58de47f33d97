/*
 * Lists the lessor's contracts in a pull-to-refresh RecyclerView, one row per MineContractBean,
 * with actions for reminding a tenant to sign, evaluating, handling refund requests and
 * downloading contract images. The list is fetched through MineContractVM.getMyContract using the
 * user id stored in SPCommon under "id" and a "0" or "1" flag chosen from tag. That fetch runs on
 * resume, on a swipe refresh, and after each agree or refuse result. The view model's LiveData
 * results come back through the observers registered in initEventAndData, which feed the inner
 * Adapter or trigger image downloads. The Adapter reads the fragment's tag and model directly, so
 * both modes share one row layout and differ only in which parts are shown.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.MineContractBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyEvaluationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ImageAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MineContractVM
import kotlinx.android.synthetic.main.fragment_mine_contract.*

class MineContractFragment : BaseFragment<MineContractVM>() {
    // A single adapter per fragment instance, created with the fragment; being inner, it reads
    // tag, model and mContext from this fragment.
    var adapter = Adapter()
    // Renamed getter so it does not clash with Fragment.getTag()
    var tag = false
        // true selects the "0" flag and the in-progress row style with a remind-to-sign action;
        // false selects "1" and the signed style with evaluation, photos and refund handling.
        @JvmName("getTag_2") get

    // Builds and returns a new fragment rather than changing the receiver. The value is written to
    // both the field and the arguments Bundle, because initEventAndData rereads it from arguments,
    // so it is kept for an instance created without this call.
    fun tag(tag: Boolean): MineContractFragment {
        val fragment = MineContractFragment()
        fragment.tag = tag
        fragment.arguments = Bundle().apply { putBoolean("tag", tag) }
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_contract
    }

    // Returns MineContractVM's class, matching the generic parameter given to BaseFragment.
    override fun GetClass(): Class<*> {
        return MineContractVM::class.java
    }

    // Reloads on every resume, so coming back from the details or evaluation screens shows fresh
    // data. Arguments: the stored user id (-1 when none is saved), a fixed "-1", and "0" when tag
    // is true, else "1"; the same call is repeated in three other places and they need to stay in
    // step.
    override fun onResume() {
        super.onResume()
        model.getMyContract(
            mContext, SPCommon.getInt("id", -1), "-1", if (tag) {
                "0"
            } else {
                "1"
            }
        )
    }

    override fun initEventAndData() {
        // The current field value is the default, so without a "tag" argument the fragment keeps
        // false.
        arguments?.let { tag = it.getBoolean("tag", tag) }
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        initSwipeRefresh()
        // Each emission first stops the refresh spinner; a null or empty list passes null to
        // setNewData, which leaves the adapter with no rows.
        model.MineContractBeans.observe(this, object : Observer<List<MineContractBean>> {
            override fun onChanged(mineContractBeans: List<MineContractBean>?) {
                finishRefresh()
                if (mineContractBeans != null && mineContractBeans.isNotEmpty()) {
                    adapter.setNewData(mineContractBeans)
                } else {
                    adapter.setNewData(null)
                }
            }
        })
        // The payload is ignored; after the confirming toast the list is fetched again, so the
        // row's refund status is redrawn from the server's data.
        model.agrees.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(nullBeans: List<NullBean>?) {
                ToastUtil.show("您已同意退款成功")
                model.getMyContract(
                    mContext, SPCommon.getInt("id", -1), "-1", if (tag) {
                        "0"
                    } else {
                        "1"
                    }
                )
            }
        })
        // Same reload as for agreeing, after the refusal toast.
        model.refuses.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(nullBeans: List<NullBean>?) {
                ToastUtil.show("您拒绝退款成功")
                model.getMyContract(
                    mContext, SPCommon.getInt("id", -1), "-1", if (tag) {
                        "0"
                    } else {
                        "1"
                    }
                )
            }
        })
        model.dataNull.observe(this, Observer { })
        // Collects every url from the returned contract images and hands them to DonwloadSaveImg
        // in one call. A null value, such as the one posted by the lookOver button, and an empty
        // list both do nothing.
        model.LeaseContractBeans.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    val list = arrayListOf<String>()
                    for (index in it.indices) {
                        list.add(it[index].url)
                    }
                    DonwloadSaveImg.donwloadImgs(mContext, list)
                }
            }
        })
    }

    // swipe comes from a synthetic view lookup and may be null, so the pull-to-refresh reload is
    // only wired when the view exists.
    private fun initSwipeRefresh() {
        if (swipe != null) {
            SwipeRefreshHelper.init(swipe) {
                model.getMyContract(
                    mContext, SPCommon.getInt("id", -1), "-1", if (tag) {
                        "0"
                    } else {
                        "1"
                    }
                )
            }
        }
    }

    // Called from the list observer; it has the same null guard, so it does nothing when swipe is
    // missing.
    fun finishRefresh() {
        if (swipe != null) {
            swipe.isRefreshing = false
        }
    }

    // Binds one contract row; every branch below sets each view it touches, so a recycled row does
    // not keep values from the contract it showed before.
    inner class Adapter() :
        BaseQuickAdapter<MineContractBean, BaseViewHolder>(R.layout.item_mine_contract) {
        /**
         * item.house, house.litpic and house.bright_spot must be non-null, since the `!!` on them
         * throws otherwise.
         */
        override fun convert(helper: BaseViewHolder?, item: MineContractBean?) {

            // With a user, the avatar path is the base host plus user.litpic and the name is
            // shown; without one, the name is blanked and setRoundPsth is given an empty path.
            if (item?.user != null) {
                GlideHelper.setPsth(
                    "http://api.example" + item?.user?.litpic,
                    helper?.getView(R.id.avatar)
                )
                helper?.setText(R.id.username, item?.user!!.name)
            } else {
                GlideHelper.setRoundPsth("", helper?.getView(R.id.avatar))
                helper?.setText(R.id.username, "")
            }

            // A house picture path already beginning with "http" is used as it is; any other
            // value, such as "/uploads/a.jpg", gets the base host prefixed.
            val myPsth = if (item?.house?.litpic!!.startsWith("http")) {
                item?.house?.litpic
            } else {
                "http://api.example" + item?.house?.litpic
            }
            GlideHelper.setPsth(
                myPsth, helper?.getView(R.id.litpic)
            )
            helper?.setText(R.id.time, "合同有效期：${item?.start_time}至${item?.end_time}")
            helper?.setText(R.id.title, item?.house?.title)
            // Writes is_personal into the TextView with id title inside the LeftTextView, not into
            // the row's own title.
            helper?.getView<LeftTextView>(R.id.paymentType)?.findViewById<TextView>(R.id.title)
                ?.setText(item?.house?.is_personal + "")
            helper?.setText(
                R.id.info,
                "${item?.house?.area}/${item?.house?.apartment}/${item?.house?.dir}/总${item?.house?.title_floor}"
            )
            helper?.setText(R.id.price, "${item?.house?.money.toString()}元/月")
            // Splits the selling points on commas and then removes empty entries: each empty index
            // found calls minus(""), which drops one empty string. Example: "a,,b," splits to
            // ["a","","b",""], two removals leave ["a","b"], and that size picks the tag branch
            // below.
            var list = item?.house?.bright_spot?.split(",")!!
            for (index in list.indices.reversed()) {
                if (list[index].isEmpty()) {
                    list = list.minus("")
                }
            }
            // Opening the details screen passes the house id under the key "id".
            helper?.itemView?.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("id", item?.house_id!!)
                startActivity(
                    Intent(
                        mContext,
                        MineHoseDetailsActivity::class.java
                    ).putExtras(bundle)
                )
            }
            // Only an exact "个人" gets the personal icon and its text color; any other value, null
            // included, gets the company icon and color.
            when (item?.house?.is_personal) {
                "个人" -> {
                    if (helper != null) {
                        helper.getView<LeftTextView>(R.id.paymentType)?.imageView?.setImageResource(
                            R.mipmap.personal
                        )
                    }
                    if (helper != null) {
                        helper.getView<LeftTextView>(R.id.paymentType)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
                    }
                }
                else -> {
                    if (helper != null) {
                        helper.getView<LeftTextView>(R.id.paymentType)?.imageView?.setImageResource(
                            R.mipmap.company
                        )
                    }
                    if (helper != null) {
                        helper.getView<LeftTextView>(R.id.paymentType)?.textView?.setTextColor(Color.parseColor("#5B9E34"))
                    }
                }
            }
            // Shows at most the first three selling points. setVisible(false) would leave space,
            // so unused tags go through setGone(id, false), which removes them from the layout.
            // Example: two points show tag1 and tag2 and remove tag3.
            if (list.size >= 3) {
                helper?.setText(R.id.tag1, "${list[0]}")
                helper?.setText(R.id.tag2, "${list[1]}")
                helper?.setText(R.id.tag3, "${list[2]}")
                helper?.setVisible(R.id.tag1, true)
                helper?.setVisible(R.id.tag2, true)
                helper?.setVisible(R.id.tag3, true)
            } else
                if (list.size == 2) {
                    helper?.setText(R.id.tag1, "${list[0]}")
                    helper?.setText(R.id.tag2, "${list[1]}")
                    helper?.setVisible(R.id.tag1, true)
                    helper?.setVisible(R.id.tag2, true)
                    helper?.setGone(R.id.tag3, false)
                } else
                    if (list.size == 1) {
                        helper?.setText(R.id.tag1, "${list[0]}")
                        helper?.setVisible(R.id.tag1, true)
                        helper?.setGone(R.id.tag2, false)
                        helper?.setGone(R.id.tag3, false)
                    } else {
                        helper?.setGone(R.id.tag1, false)
                        helper?.setGone(R.id.tag2, false)
                        helper?.setGone(R.id.tag3, false)
                    }

            // In-progress mode: the bottom strip, photo area and refund panel are hidden, and the
            // action button asks for confirmation before sending a signing reminder.
            if (tag) {
                helper?.getView<TextView>(R.id.evaluation)?.setText("提醒签约")
                helper?.getView<View>(R.id.viewBottom)?.visibility = View.GONE
                helper?.getView<LinearLayout>(R.id.pics)?.visibility = View.GONE
                helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility = View.GONE
                helper?.setText(R.id.status, "进行中")
                helper?.getView<TextView>(R.id.evaluation)?.setOnClickListener {
                    val logoutDialog = LogoutDialog(mContext)
                    logoutDialog.setNoStr("取消")
                    logoutDialog.setNoOnclickListener(
                        View.OnClickListener {
                            logoutDialog.dismiss()
                        }
                    )
                    logoutDialog.setTltMsg("是否提醒签约")
                    logoutDialog.setYesStr("确定")
                    logoutDialog.setYesOnclickListener(
                        View.OnClickListener {
                            logoutDialog.dismiss()
                            // Sends the contract id; a contract with a null id throws here when
                            // confirmed.
                            model.getRemindSigning(
                                mContext, SPCommon.getInt("id", -1), item?.id!!
                            )
                        }
                    )
                    logoutDialog.show()
                }
            } else {

                // count 0 means not yet evaluated; the click handler below acts only in that case,
                // so the "已评价" label does nothing when tapped.
                if (item?.count == 0) {
                    helper?.getView<TextView>(R.id.evaluation)?.setText("我要评价")
                } else {
                    helper?.getView<TextView>(R.id.evaluation)?.setText("已评价")
                }
                helper?.getView<View>(R.id.viewBottom)?.visibility = View.VISIBLE
                helper?.setText(R.id.status, "签完合同")
                helper?.getView<TextView>(R.id.evaluation)?.setOnClickListener {
                    if (item?.count == 0) {
                        // score and user_id are put only when present, so MyEvaluationActivity has
                        // to cope with those keys being absent.
                        val bundle = Bundle()
                        bundle.putInt("id", item?.id!!)
                        bundle.putInt("house_id", item?.house_id!!)
                        bundle.putString("username", item?.user?.name)
                        bundle.putString("litpic", item?.user?.litpic)
                        item?.user?.score?.let { bundle.putInt("score", it) }
                        item?.user?.id?.let { bundle.putInt("user_id", it) }
                        startActivity(
                            Intent(
                                mContext,
                                MyEvaluationActivity::class.java
                            ).putExtras(bundle)
                        )
                    }
                }
                // litpic holds comma-separated image paths shown in a four-column grid with a
                // fresh ImageAdapter on each bind. The refund panel is hidden here, but the refund
                // check below runs later and decides its final visibility.
                if (item?.litpic != null) {
                    if (item?.litpic?.length!! > 0) {
                        val listPic = item?.litpic!!.split(",")
                        helper?.getView<LinearLayout>(R.id.pics)?.visibility = View.VISIBLE
                        helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility = View.GONE
                        helper?.getView<RecyclerView>(R.id.morePicRecycler)?.layoutManager =
                            GridLayoutManager(mContext, 4)
                        val imageAdapter = ImageAdapter()
                        helper?.getView<RecyclerView>(R.id.morePicRecycler)?.adapter = imageAdapter
                        imageAdapter.setNewData(listPic)

                    } else {
                        // An empty litpic string hides the photo area the same way as a null one.
                        helper?.getView<LinearLayout>(R.id.pics)?.visibility = View.GONE
                    }
                } else {
                    helper?.getView<LinearLayout>(R.id.pics)?.visibility = View.GONE
                }
                // 0 还在等待
                // 1 同意
                // -1 拒绝
                if (item?.refund != null) {
                    // Fills the refund panel and sets the buttons by status. With 1 both buttons
                    // are removed; with -1 only the agree view stays, relabelled as refused; a
                    // status outside 0, 1 and -1 leaves the buttons as the recycled view had them.
                    helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility = View.VISIBLE
                    helper?.setText(R.id.reasonTxt, item?.refund!!.refund)
                    helper?.setText(R.id.priceTxt, item?.refund!!.money)
                    helper?.setText(R.id.timeTxt, item?.refund!!.time)
                    when (item?.refund?.status) {
                        0 -> {
                            helper?.setVisible(R.id.agree, true)
                            helper?.setVisible(R.id.refuse, true)
                            helper?.setText(R.id.agree, "同意")
                        }
                        1 -> {
                            helper?.setGone(R.id.agree, false)
                            helper?.setGone(R.id.refuse, false)
                        }
                        -1 -> {
                            helper?.setGone(R.id.refuse, false)
                            helper?.setVisible(R.id.agree, true)
                            helper?.setText(R.id.agree, "已拒绝")
                        }
                    }
                } else {
                    helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility = View.GONE
                }

                // Acts only while the refund status is 0, so the refused label shown for -1
                // ignores taps. On confirm it sends the refund id, and the agrees observer reloads
                // the list.
                helper?.getView<TextView>(R.id.agree)?.setOnClickListener {
                    if (item?.refund != null) {
                        if (item.refund!!.status == 0) {
                            val logoutDialog = LogoutDialog(mContext)
                            logoutDialog.setNoStr("取消")
                            logoutDialog.setNoOnclickListener(
                                View.OnClickListener {
                                    logoutDialog.dismiss()
                                }
                            )
                            logoutDialog.setTltMsg("请确认房租、水电费等全部支付完成，同意解除合同？")
                            logoutDialog.setYesStr("确定")
                            logoutDialog.setYesOnclickListener(
                                View.OnClickListener {
                                    logoutDialog.dismiss()
                                    model.getAgreeToRefund(
                                        mContext, SPCommon.getInt("id", -1), item?.refund?.id!!
                                    )
                                }
                            )
                            logoutDialog.show()
                        }
                    }
                }
                // The refuse button opens its dialog without checking the status; on confirm the
                // refund id is sent and the refuses observer reloads the list.
                helper?.getView<TextView>(R.id.refuse)?.setOnClickListener {
                    val logoutDialog = LogoutDialog(mContext)
                    logoutDialog.setNoStr("取消")
                    logoutDialog.setNoOnclickListener(
                        View.OnClickListener {
                            logoutDialog.dismiss()
                        }
                    )
                    logoutDialog.setTltMsg("是否拒绝退款")
                    logoutDialog.setYesStr("确定")
                    logoutDialog.setYesOnclickListener(
                        View.OnClickListener {
                            logoutDialog.dismiss()
                            model.getRefusedToRefund(
                                mContext, SPCommon.getInt("id", -1), item?.refund?.id!!
                            )
                        }
                    )
                    logoutDialog.show()
                }
            }

            // Bound in both modes, after the tag branch.
            helper?.getView<TextView>(R.id.Download)?.setOnClickListener {
                // The contract images arrive in LeaseContractBeans, observed above, which downloads
                // them. The `!!` throws if the contract id is null.
                model.getPreviewContract(mContext, item?.id!!)
            }



            // Posting null clears LeaseContractBeans; the observer skips null, so this tap starts
            // no download and only drops the last received image list.
            helper?.getView<TextView>(R.id.lookOver)?.setOnClickListener {
                model.LeaseContractBeans.postValue(null)
            }

        }
    }


}
