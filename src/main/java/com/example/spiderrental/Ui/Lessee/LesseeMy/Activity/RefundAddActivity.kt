/*
 * Lets the user file a new refund request or edit an existing one, choosing one reason from a
 * server-loaded list, entering an amount and, for the "其他" reason, free text. Reason types are
 * requested from RefundAddVM in initEventAndView, arrive through the TypeBeans observer in
 * initData, and are shown by the nested Adapter as radio rows. A tap on a row goes through
 * Adapter.listener back to the activity, which moves the single selection, stores the reason id in
 * refundMsgId and toggles the free-text field. Submitting validates the fields and calls
 * getRequestARefund, and a dataNull emission is taken as success: it shows a toast and closes the
 * screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.RefundAddVM

import java.util.ArrayList

/**退款申请*/
class RefundAddActivity : BaseActivity<RefundAddVM>() {

    /**
     * Same list object the adapter displays once loaded, so the click handler's position index and
     * its isSelected changes act on the visible rows.
     */
    private var type = ArrayList<HomeTypeBean>()
    /**
     * Reason id sent on submit, and it stays -1 until a reason is tapped or prefilled, so "-1" is
     * sent when none is picked.
     */
    private var refundMsgId = -1
    private var adapter = Adapter()

    override fun GetClass(): Class<RefundAddVM> {
        return RefundAddVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("退款申请")
            .setBackFinish()
        //请求退款类型
        model.getTypeBean(mContext,"refund")
        // A refund_id other than -1 means an existing request is being edited, so its amount,
        // reason id and comment are prefilled.
        if (intent.extras!!.getInt("refund_id") != -1) {
            refundMsgId = intent.extras!!.getInt("reason_id")
            findViewById<EditText>(R.id.mTvMoney).setText(intent.extras!!.getString("money"))
            if (intent.extras!!.getString("reason") == "其他") {
                findViewById<EditText>(R.id.OtherReasons).visibility = View.VISIBLE
                findViewById<EditText>(R.id.OtherReasons).setText(intent.extras!!.getString("comment"))
            }else{
                findViewById<EditText>(R.id.OtherReasons).visibility = View.GONE
            }
        }
        val mRecyclerView = findViewById<RecyclerView>(R.id.RecyeList)
        mRecyclerView.adapter = adapter
        adapter.listener = object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(v: View?, data: HomeTypeBean?, position: Int) {
                // Clearing every flag before setting one keeps exactly one reason selected, and
                // the full rebind then redraws all radio buttons; for example, tapping row 2 while
                // row 0 is checked leaves only row 2 checked.
                for (i in 0 until type.size){
                    type[i].isSelected = false
                }
                type[position].isSelected = true
                adapter.notifyDataSetChanged()
                refundMsgId = data?.id!!
                if (data?.name == "其他") {
                    findViewById<EditText>(R.id.OtherReasons).visibility = View.VISIBLE
                }else{
                    findViewById<EditText>(R.id.OtherReasons).visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {
        model.TypeBeans.observe(this, Observer {
            // Replaces the list wholesale, and any row whose name equals the "reason" extra is
            // marked selected so an edited request shows its old reason checked.
            type = it as ArrayList<HomeTypeBean>
            for (i in 0 until type.size){
                if (intent.extras!!.getString("reason") == type[i].name){
                    type[i].isSelected = true
                }
            }
            adapter.setNewData(type)
        })
        // Any emission counts as a completed submission, and the payload is ignored.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("申请已提交")
            finish()
        })
    }

    override fun initClick() {
       findViewById<TextView>(R.id.mTvRefundAdd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var other : String? = null
                if (findViewById<EditText>(R.id.mTvMoney).text.isEmpty()){
                    ToastUtil.show("请输入金额")
                    return
                }
                // The extra text is required only while the field is visible, and otherwise other
                // stays null.
                if (findViewById<EditText>(R.id.OtherReasons).visibility == View.VISIBLE){
                    if (findViewById<EditText>(R.id.OtherReasons).text.isEmpty()){
                        ToastUtil.show("请输入原因")
                        return
                    }else{
                        other = findViewById<EditText>(R.id.OtherReasons).text.toString()
                    }
                }
                // Arguments in order are the stored user id (-1 if none), the "id" extra, the
                // refund id as text or "" for a new request, the amount text, the reason id and
                // the optional text.
                model.getRequestARefund(mContext,
                    SPCommon.getInt("id", -1),
                    intent.extras!!.getInt("id"),
                    if (intent.extras!!.getInt("refund_id") == -1){""}else{intent.extras!!.getInt("refund_id").toString()},
                    findViewById<EditText>(R.id.mTvMoney).text.toString(),
                    refundMsgId.toString(),
                    other)
            }

        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_refund_add
    }
    /**
     * Each row's checked state comes from the bean's isSelected rather than the button's own
     * toggle, so selection survives rebinding.
     */
    class Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_refund) {
        var listener: ItemOnClickListenter<HomeTypeBean>? = null
        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
          helper?.getView<RadioButton>(R.id.RadioButton)?.text = item?.name
            helper?.getView<RadioButton>(R.id.RadioButton)?.isChecked = item?.isSelected!!
            helper?.getView<RadioButton>(R.id.RadioButton)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // layoutPosition is passed on as the index into the activity's type list.
                    listener?.ItemOnClick(helper?.itemView,item,helper?.layoutPosition!!)
                }
            })
        }
    }
}
