/*
 * Adds a bank card in two steps through LessorBankAddVM. The get-code button checks holder name,
 * card number, ID number and phone, then asks the view model to send a verification code. The
 * binding button then submits that code together with the bank_id from the first reply. Both
 * replies arrive on the same dataOk LiveData, so RAG records which request is pending and chooses
 * the handler. The bank list loaded at start fills BankBeans, which a checkable dialog shows, and
 * BankAddTimeDialogListener writes the picked name and id back.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorBankAddVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_bank_add.*

class BankAddActivity : BaseActivity<LessorBankAddVM>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_bank_add
    }

    // Replaced by the view model's list once it arrives; before that the picker dialog opens with
    // no items.
    var BankBeans = ArrayList<BankBean>()
    // Set by BankAddTimeDialogListener when a bank is tapped; -1 means no bank has been picked.
    var BankBean_id = -1
    // Pending request: 1 = verification code requested, 2 = card binding
    private var RAG = 0


    override fun initEventAndView() {
        topBar.setTitle("添加银行卡")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        model.getBlakList(mContext)
    }

    // Taken from the "bank_id" field of the verification-code reply and sent back with the code
    // when binding.
    private var bank_id = ""


    override fun initData() {
        model.dataOk.observe(this, Observer {
            // While RAG is still 0, a dataOk event matches neither branch and is ignored.
            when (RAG) {
                1 -> {
                    bank_id = it.get("bank_id").asString
                    ToastUtil.show("验证码发送成功")
                    // Hands the getCode view to the view model's countdown after a successful
                    // send.
                    model.Countdown(getCode)
                }
                2 -> {
                    ToastUtil.show("绑定成功")
                    finish()
                }

            }

        })
        model.BankBeans.observe(this, Observer {
            BankBeans = it as ArrayList<BankBean>
        })
    }

    override fun initClick() {
        getCode.setOnClickListener {
            if (name.text.isEmpty()) {
                ToastUtil.show("请输入持卡人姓名")
                return@setOnClickListener
            }
            if (number.text.isEmpty()) {
                ToastUtil.show("请输入卡号")
                return@setOnClickListener
            }
            if (idCard_et.text.isEmpty()) {
                ToastUtil.show("请输入身份证号")
                return@setOnClickListener
            }
            if (mTvType.text.isEmpty()) {
                ToastUtil.show("请输入银行绑定手机号")
                return@setOnClickListener
            }
            RAG = 1
            model.AddAddCard(mContext, SPCommon.getInt("id", -1), mTvType.text.toString(), name.text.toString(), idCard_et.text.toString(), number.text.toString())
        }
        binding.setOnClickListener {
            if (mEtVerification.text.isEmpty()) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            RAG = 2
            model.configBankCard(this, SPCommon.getInt("id", -1).toString(), bank_id, mEtVerification.text.toString())
        }
        mTvTime.setOnClickListener {
            addBankBeanItem(QMUIDialog.CheckableDialogBuilder(mContext), BankBeans, BankAddTimeDialogListener(this))
                    .create()
                    .show()
        }
    }

    // Adds one mark item per bank, labelled with its name, in list order. This keeps the dialog
    // index the listener receives aligned with the same position in BankBeans.
    fun addBankBeanItem(builder: QMUIDialog.CheckableDialogBuilder, items: ArrayList<BankBean>, listener: DialogInterface.OnClickListener): QMUIDialog.CheckableDialogBuilder {
        items.forEach { itemName ->
            builder.addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                override fun createItemView(context: Context?): QMUIDialogMenuItemView {
                    return QMUIDialogMenuItemView.MarkItemView(context, itemName.name)
                }

            }, listener)
        }
        return builder
    }

    override fun GetClass(): Class<*> {
        return LessorBankAddVM::class.java
    }
}
