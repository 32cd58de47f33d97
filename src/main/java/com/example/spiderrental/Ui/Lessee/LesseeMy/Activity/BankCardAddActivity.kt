/*
 * Collects bank card details, asks the server to send a verification code, then binds the card
 * with that code. The bank list is fetched at start and kept in BankBeans for the picker dialog.
 * One dataOk observer answers both requests, so RAG must be set before each call to say which
 * answer is expected. The bank_id returned by the code step is kept and sent with the binding
 * step.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorBankAddVM
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_bank_card_add.*

class BankCardAddActivity : BaseActivity<LessorBankAddVM>() {
    // Replaced whenever model.BankBeans emits; until then it is empty and the picker dialog shows
    // no items.
    var BankBeans = arrayListOf<BankBean>()
    // Holds the id of the bank picked in the dialog, or -1 until a pick is made.
    var BankBean_id: Int = -1
    // Filled from the code request's answer and passed to configBankCard.
    private var bank_id: String = ""
    override fun GetClass(): Class<LessorBankAddVM> {
        return LessorBankAddVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("添加银行卡")
            .setBackFinish()
        model.getBlakList(mContext)
    }

    //1: 发送验证码 2: 绑定银行卡
    private var RAG = 0;
    override fun initData() {
        // With RAG still 0, as before any button is pressed, an answer falls through both branches
        // and is ignored.
        model.dataOk.observe(this, Observer<JsonObject?> {
            when (RAG) {
                1 -> {
                    bank_id = it!!.get("bank_id").asString
                    ToastUtil.show("验证码发送成功")
                    model.Countdown(mTvVerification)
                }
                2 -> {
                    ToastUtil.show("绑定成功")
                    finish()
                }
            }
        })
        model.BankBeans.observe(this, Observer<List<BankBean>> {
            // The emitted list is cast rather than rebuilt, so it must be an ArrayList at runtime.
            BankBeans = it as ArrayList<BankBean>;
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_add
    }

    override fun initClick() {
        mTvVerification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Fields are checked in this order, and the first empty one stops the request with
                // its own toast.
                if (mTvReason.text.isEmpty()) {
                    ToastUtil.show("请输入持卡人姓名")
                    return;
                }
                if (mTvMoney.text.isEmpty()) {
                    ToastUtil.show("请输入卡号")
                    return;
                }
                if (idCard_et.text.isEmpty()) {
                    ToastUtil.show("请输入身份证号")
                    return;
                }
                if (mTvType.text.isEmpty()) {
                    ToastUtil.show("请输入银行绑定手机号")
                    return;
                }
                // Set before the call so the dataOk observer treats the next answer as the code
                // step.
                RAG = 1
                // The stored user id defaults to -1, and the arguments go in the order mTvType,
                // mTvReason, idCard_et, mTvMoney, which is not the order they were checked.
                model.AddAddCard(
                    mContext,SPCommon.getInt("id",-1),
                    mTvType.text.toString(),mTvReason.text.toString(),idCard_et.text.toString(),mTvMoney.text.toString()
                )
            }

        })

        mTvBinding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mEtVerification.text.isEmpty()) {
                    ToastUtil.show("请输入验证码")
                    return;
                }
                // Marks the next dataOk answer as the binding result, which closes the screen.
                RAG = 2
                model.configBankCard(
                    this@BankCardAddActivity,
                    SPCommon.getInt("id", -1).toString(),
                    bank_id,
                    mEtVerification.text.toString()
                )
            }

        })
        // Items are added in BankBeans order, so the dialog's which index picks the matching bean;
        // for example, which 2 sets the text and BankBean_id from BankBeans[2].
        mTvTime.setOnClickListener {
            CheckableDialogBuilder(mContext)
                //选择开户银行回调处理
                .addBankBeanItem(BankBeans, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    //更改开户银行的数值以及bankid
                    mTvTime.text = BankBeans[which].name
                    BankBean_id = BankBeans[which].id
                })
                .show()
        }
    }

    // Adds one marked item per bean, labelled with its name, all sharing the one listener, and
    // returns the builder so show() can be chained.
    fun CheckableDialogBuilder.addBankBeanItem(
        items: ArrayList<BankBean>,
        listener: DialogInterface.OnClickListener
    ): CheckableDialogBuilder {
        items.forEach { item ->
            addItem(object : ItemViewFactory {
                override fun createItemView(context: Context?): QMUIDialogMenuItemView? {
                    return QMUIDialogMenuItemView.MarkItemView(context, item.name)
                }
            }, listener)
        }
        return this
    }
}
