/*
 * Collects the fields of a rental contract on one form, checks that none is empty, and sends them
 * through InitiateAContractVM. When the ViewModel publishes the created contract, the screen opens
 * SignActivity with that contract's id and closes itself. The lists behind the three choice
 * dialogs come from getAllHouseType through the AllHouseTypeBeans observer. The listener classes
 * in this package write the picked name and id back into this activity's views and fields. Picking
 * a property returns through onActivityResult and fills several fields at once, and onDestroy
 * saves every field to SPCommon under the same keys initEventAndView reads back, so a draft
 * survives leaving the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ConvertUpMoney
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.InitiateAContractVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 发起合同
 */
class InitiateAContractActivity : BaseActivity<InitiateAContractVM>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_initiate_a_contract
    }

    /**
     * Returns the same class as the BaseActivity type argument, so the two have to be changed
     * together.
     */
    override fun GetClass(): Class<InitiateAContractVM> {
        return InitiateAContractVM::class.java
    }

    // 朝向
    var Dir_id = 0
    /**
     * These lists stay empty until AllHouseTypeBeans emits. A dialog opened before then shows no
     * items.
     */
    var Dir = ArrayList<HomeTypeBean>()

    // 付款
    var Pay_id = 0
    /**
     * Payment options in dialog order. PaymentMethodItemClickListener indexes this list with the
     * clicked position and copies the chosen id into Pay_id, and submit sends that id rather than
     * the PaymentMethod text.
     */
    var Pay = ArrayList<HomeTypeBean>()

    // 租赁形式
    var HouesType_id = 0
    /**
     * Lease-form options in dialog order. LeaseFormItemClickListener indexes this list by position
     * and stores the id in HouesType_id, but submit sends the LeaseForm text instead.
     */
    var HouesType = ArrayList<HomeTypeBean>()

    /**
     * Sets up the toolbar, starts loading the option lists, attaches the two uppercase-amount
     * watchers and then restores the saved draft. Each restore call passes the view's current text
     * as the fallback argument. The watchers are attached before the restore, so setting
     * TotalAmount and Deposit fires them. Capital and CapitalDeposit are then overwritten again by
     * their own saved values, because they are restored later in the sequence.
     */
    override fun initEventAndView() {

        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3)
            .setTitleSize(18).setTitleText("发起合同").setBackFinish()
        // 获取朝向、付款方式、租赁形式列表
        model.getAllHouseType(mContext)
        // 总金额大写
        findViewById<EditText>(R.id.TotalAmount)
            .addTextChangedListener(object : TextWatcher {
                // Left empty, since only afterTextChanged does work; TextWatcher requires all
                // three callbacks.
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                // Runs after every change, including the programmatic setText during the draft
                // restore, and converts the whole current text rather than the edited span.
                override fun afterTextChanged(editable: Editable?) {
                    // Replaces whatever is in Capital, so a manual edit there lasts only until
                    // TotalAmount changes again.
                    findViewById<EditText>(R.id.Capital)
                        .setText(ConvertUpMoney.toChinese(editable.toString()))
                }
            })

        // 押金大写
        findViewById<EditText>(R.id.Deposit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                // Also fires when onActivityResult fills Deposit from the picked property, so
                // CapitalDeposit follows that value too.
                override fun afterTextChanged(editable: Editable?) {
                    // Same overwrite rule as Capital: CapitalDeposit is regenerated on every
                    // Deposit change.
                    findViewById<EditText>(R.id.CapitalDeposit)
                        .setText(ConvertUpMoney.toChinese(editable.toString()))
                }
            })


        // 房源id
        house_id = SPCommon.getInt("house_id", -1)
        // 付款id
        Pay_id = SPCommon.getInt("Pay_id", -1)
        // 1、房源名称
        findViewById<TextView>(R.id.PropertyName)
            .setText(SPCommon.getString("PropertyName", findViewById<TextView>(R.id.PropertyName).text.toString()))
        // 2、房屋位置
        findViewById<EditText>(R.id.HousingLocation)
            .setText(SPCommon.getString("HousingLocation", findViewById<EditText>(R.id.HousingLocation).text.toString()))
        // 3、几房
        findViewById<EditText>(R.id.NumberOfBedrooms)
            .setText(SPCommon.getString("NumberOfBedrooms", findViewById<EditText>(R.id.NumberOfBedrooms).text.toString()))

        // 厅
        findViewById<EditText>(R.id.Office)
            .setText(SPCommon.getString("Office", findViewById<EditText>(R.id.Office).text.toString()))

        // 卫
        findViewById<EditText>(R.id.Defend).setText(SPCommon.getString("Defend", findViewById<EditText>(R.id.Defend).text.toString()))

        // 所在层
        findViewById<EditText>(R.id.WhereaboutsLevel)
            .setText(SPCommon.getString("WhereaboutsLevel", findViewById<EditText>(R.id.WhereaboutsLevel).text.toString()))

        // 共多少层
        findViewById<EditText>(R.id.AllLevel)
            .setText(SPCommon.getString("AllLevel", findViewById<EditText>(R.id.AllLevel).text.toString()))

        // 建筑面积
        findViewById<EditText>(R.id.ConstructionArea)
            .setText(SPCommon.getString("ConstructionArea", findViewById<EditText>(R.id.ConstructionArea).text.toString()))

        // 朝向
        findViewById<TextView>(R.id.TurnTowards)
            .setText(SPCommon.getString("TurnTowards", findViewById<TextView>(R.id.TurnTowards).text.toString()))

        // 开始时间
        findViewById<TextView>(R.id.StartingTime)
            .setText(SPCommon.getString("StartingTime", findViewById<TextView>(R.id.StartingTime).text.toString()))

        // 结束时间
        findViewById<TextView>(R.id.EndTime)
            .setText(SPCommon.getString("EndTime", findViewById<TextView>(R.id.EndTime).text.toString()))

        // 金额
        findViewById<EditText>(R.id.Money)
            .setText(SPCommon.getString("Money", findViewById<EditText>(R.id.Money).text.toString()))

        // 总金额
        findViewById<EditText>(R.id.TotalAmount)
            .setText(SPCommon.getString("TotalAmount", findViewById<EditText>(R.id.TotalAmount).text.toString()))

        // 总金额大写
        findViewById<EditText>(R.id.Capital)
            .setText(SPCommon.getString("Capital", findViewById<EditText>(R.id.Capital).text.toString()))

        // 支付方式
        findViewById<TextView>(R.id.PaymentMethod)
            .setText(SPCommon.getString("PaymentMethod", findViewById<TextView>(R.id.PaymentMethod).text.toString()))

        // 月份数
        findViewById<EditText>(R.id.NumberOfMonths)
            .setText(SPCommon.getString("NumberOfMonths", findViewById<EditText>(R.id.NumberOfMonths).text.toString()))

        // 押金
        findViewById<EditText>(R.id.Deposit)
            .setText(SPCommon.getString("Deposit", findViewById<EditText>(R.id.Deposit).text.toString()))

        // 押金大写
        findViewById<EditText>(R.id.CapitalDeposit)
            .setText(SPCommon.getString("CapitalDeposit", findViewById<EditText>(R.id.CapitalDeposit).text.toString()))

        // 水费
        findViewById<EditText>(R.id.WaterFee)
            .setText(SPCommon.getString("WaterFee", findViewById<EditText>(R.id.WaterFee).text.toString()))
        // 电费
        findViewById<EditText>(R.id.ElectricityFee)
            .setText(SPCommon.getString("ElectricityFee", findViewById<EditText>(R.id.ElectricityFee).text.toString()))

        // 燃气费
        findViewById<EditText>(R.id.GasCosts)
            .setText(SPCommon.getString("GasCosts", findViewById<EditText>(R.id.GasCosts).text.toString()))

        // 租赁形式
        findViewById<TextView>(R.id.LeaseForm)
            .setText(SPCommon.getString("LeaseForm", findViewById<TextView>(R.id.LeaseForm).text.toString()))

        // 分租面积
        findViewById<EditText>(R.id.SubletArea)
            .setText(SPCommon.getString("SubletArea", findViewById<EditText>(R.id.SubletArea).text.toString()))

        // 居住人数
        findViewById<EditText>(R.id.NumberOfResidents)
            .setText(SPCommon.getString("NumberOfResidents", findViewById<EditText>(R.id.NumberOfResidents).text.toString()))
        // 最大居住人数
        findViewById<EditText>(R.id.MaximumNumberOfResidents)
            .setText(SPCommon.getString("MaximumNumberOfResidents", findViewById<EditText>(R.id.MaximumNumberOfResidents).text.toString()))

        // 甲方补充条款
        findViewById<EditText>(R.id.PartyASupplementaryTerms)
            .setText(SPCommon.getString("PartyASupplementaryTerms", findViewById<EditText>(R.id.PartyASupplementaryTerms).text.toString()))

        // 乙方补充条款
        findViewById<EditText>(R.id.supplementaryTermsOfPartyB)
            .setText(SPCommon.getString("supplementaryTermsOfPartyB", findViewById<EditText>(R.id.supplementaryTermsOfPartyB).text.toString()))
    }

    /**
     * Registers both observers against this activity's lifecycle. Neither one sends a request
     * itself: getAllHouseType is called in initEventAndView, and getInitiateAContract is called on
     * the submit click.
     */
    override fun initData() {
        // Each emission replaces all three list fields. Dialogs are built from the fields at tap
        // time and item listeners index them at click time, so both use the newest lists.
        model.AllHouseTypeBeans.observe(this, Observer {
            // The casts require dir, pay and houes_type to be ArrayList instances at runtime; any
            // other list type throws ClassCastException here.
            Dir = it.dir as ArrayList<HomeTypeBean>
            Pay = it.pay as ArrayList<HomeTypeBean>
            HouesType = it.houes_type as ArrayList<HomeTypeBean>
        })

        model.InitiateAContracBeans.observe(this,
            Observer {
                // Passes the created contract's id to SignActivity under the key "id".
                val bundle = Bundle()
                bundle.putInt("id", it.id.toInt())
                startActivity(SignActivity::class.java, bundle)
                // finish() leads to onDestroy, which still writes the submitted form into
                // SPCommon, so the next visit opens prefilled with this contract's values.
                finish()
            })
    }

    /**
     * Id of the chosen property, with -1 meaning none. It is loaded from the draft in
     * initEventAndView, replaced by onActivityResult, sent unchanged on submit and saved again in
     * onDestroy.
     */
    private var house_id = -1

    /**
     * Wires every tappable row. The three choice dialogs and the two time pickers are rebuilt on
     * each tap, so they carry no state between taps and always read the current lists.
     */
    override fun initClick() {
        // 房源
        findViewById<RelativeLayout>(R.id.RLPropertyName).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("data", 1)
            // Request code 0 has to match the check in onActivityResult, and the Bundle hands data
            // = 1 to MylistingActivity.
            startActivityForResult(MylistingActivity::class.java, bundle, 0)
        }

        // 朝向
        findViewById<RelativeLayout>(R.id.RLTurnTowards).setOnClickListener {
            // addItems adds the Dir entries in list order, so the position passed to
            // TurnTowardsItemClickListener is the Dir index it reads.
            QMUIDialog.CheckableDialogBuilder(mContext)
                .addItems(Dir, TurnTowardsItemClickListener(this))
                .create()
                .show()
        }

        // 租赁形式
        findViewById<RelativeLayout>(R.id.RLLeaseForm).setOnClickListener {
            // Same pattern as the Dir dialog, here with HouesType and LeaseFormItemClickListener.
            QMUIDialog.CheckableDialogBuilder(mContext)
                .addItems(HouesType, LeaseFormItemClickListener(this))
                .create()
                .show()
        }

        // 开始时间
        findViewById<RelativeLayout>(R.id.RLStartingTime).setOnClickListener {
            // A fresh picker is built for each tap. Its listener only writes the formatted date,
            // so the chosen start date is kept nowhere except the StartingTime text.
            val pvTime = TimePickerBuilder(mContext, StartingTimeSelectListener(this)).build()
            pvTime.show()
        }

        // 结束时间
        findViewById<RelativeLayout>(R.id.RLEndTime).setOnClickListener {
            // Same as the start picker, but EndTimeSelectListener writes into EndTime.
            val pvTime = TimePickerBuilder(mContext, EndTimeSelectListener(this)).build()
            pvTime.show()
        }

        // 支付
        findViewById<RelativeLayout>(R.id.RLPaymentMethod).setOnClickListener {
            // Pay dialog. The chosen entry's id goes to Pay_id, which is the value actually
            // submitted for payment.
            QMUIDialog.CheckableDialogBuilder(mContext)
                .addItems(Pay, PaymentMethodItemClickListener(this))
                .create()
                .show()
        }

        // 确定
        findViewById<TextView>(R.id.InitiateAContract).setOnClickListener {
            // Checks run in form order and stop at the first empty field, so each tap shows one
            // toast for the earliest missing entry. Only emptiness is tested, so text made only of
            // spaces counts as filled.
            if (findViewById<TextView>(R.id.PropertyName).text.toString().isEmpty()) {
                ToastUtil.show("请选择房源")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.HousingLocation).text.toString().isEmpty()) {
                ToastUtil.show("请输入房屋位置")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.NumberOfBedrooms).text.toString().isEmpty()) {
                ToastUtil.show("请输入卧室数量")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.Office).text.toString().isEmpty()) {
                ToastUtil.show("请输入厅的数量")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.Defend).text.toString().isEmpty()) {
                ToastUtil.show("请输入卫的数量")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.WhereaboutsLevel).text.toString().isEmpty()) {
                ToastUtil.show("请输入所在层")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.AllLevel).text.toString().isEmpty()) {
                ToastUtil.show("请输入共多少层")
                return@setOnClickListener
            }


            if (findViewById<EditText>(R.id.ConstructionArea).text.toString().isEmpty()) {
                ToastUtil.show("请输入面积")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.TurnTowards).text.toString().isEmpty()) {
                ToastUtil.show("请选择朝向")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.StartingTime).text.toString().isEmpty()) {
                ToastUtil.show("请选择开始时间")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.EndTime).text.toString().isEmpty()) {
                ToastUtil.show("请选择结束时间")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.Money).text.toString().isEmpty()) {
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.TotalAmount).text.toString().isEmpty()) {
                ToastUtil.show("请输入总金额")
                return@setOnClickListener
            }

            // Capital is normally filled by the TotalAmount watcher. This check fails only if the
            // conversion produced empty text or the user cleared the field afterwards.
            if (findViewById<EditText>(R.id.Capital).text.toString().isEmpty()) {
                ToastUtil.show("请输入总金额大写")
                return@setOnClickListener
            }

            // Validates the visible text, while submit sends Pay_id. The payment dialog and the
            // draft save and restore set the two together.
            if (findViewById<TextView>(R.id.PaymentMethod).text.toString().isEmpty()) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.NumberOfMonths).text.toString().isEmpty()) {
                ToastUtil.show("规定结算月份")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.Deposit).text.toString().isEmpty()) {
                ToastUtil.show("请输入押金")
                return@setOnClickListener
            }

            // Like Capital, CapitalDeposit is normally produced by the Deposit watcher, so this
            // check mostly catches a cleared field.
            if (findViewById<EditText>(R.id.CapitalDeposit).text.toString().isEmpty()) {
                ToastUtil.show("请输入押金大写")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.WaterFee).text.toString().isEmpty()) {
                ToastUtil.show("请输入水表度数和单价")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.ElectricityFee).text.toString().isEmpty()) {
                ToastUtil.show("请输入电表度数和单价")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.GasCosts).text.toString().isEmpty()) {
                ToastUtil.show("请输入燃气表度数和单价")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.LeaseForm).text.toString().isEmpty()) {
                ToastUtil.show("请选择租赁形式")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.SubletArea).text.toString().isEmpty()) {
                ToastUtil.show("请输入分租面积")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.NumberOfResidents).text.toString().isEmpty()) {
                ToastUtil.show("请输入居住人数")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.MaximumNumberOfResidents).text.toString().isEmpty()) {
                ToastUtil.show("请输入最大居住人数")
                return@setOnClickListener
            }

            // The two supplementary-terms fields are also required. Their toasts show only the
            // field title.
            if (findViewById<EditText>(R.id.PartyASupplementaryTerms).text.toString().isEmpty()) {
                ToastUtil.show("甲方补充条款")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.supplementaryTermsOfPartyB).text.toString().isEmpty()) {
                ToastUtil.show("乙方补充条款")
                return@setOnClickListener
            }

            // Arguments are positional and must follow getInitiateAContract's parameter order
            // exactly. The last four (AllLevel, WhereaboutsLevel, ConstructionArea, TurnTowards)
            // come after the terms, not in form order. The user id is read from SPCommon key "id",
            // defaulting to -1. The type is "2" only when the launching intent's reserve_type
            // extra is 2, and "1" otherwise. intent.extras must be non-null or the !! throws.
            // TurnTowards and LeaseForm are sent as display text, while payment is sent as Pay_id.
            model.getInitiateAContract(
                mContext,
                SPCommon.getInt("id", -1),
                house_id,
                if (intent.extras!!.getInt("reserve_type")==2) {"2"}else{"1"},
                intent.extras!!.getInt("id"),
                findViewById<EditText>(R.id.HousingLocation).text.toString(),
                findViewById<EditText>(R.id.NumberOfBedrooms).text.toString(),
                findViewById<EditText>(R.id.Office).text.toString(),
                findViewById<EditText>(R.id.Defend).text.toString(),
                findViewById<TextView>(R.id.StartingTime).text.toString(),
                findViewById<TextView>(R.id.EndTime).text.toString(),
                findViewById<EditText>(R.id.Money).text.toString(),
                findViewById<EditText>(R.id.TotalAmount).text.toString(),
                findViewById<EditText>(R.id.Capital).text.toString(),
                Pay_id.toString(),
                findViewById<EditText>(R.id.NumberOfMonths).text.toString(),
                findViewById<EditText>(R.id.Deposit).text.toString(),
                findViewById<EditText>(R.id.CapitalDeposit).text.toString(),
                findViewById<EditText>(R.id.WaterFee).text.toString(),
                findViewById<EditText>(R.id.ElectricityFee).text.toString(),
                findViewById<EditText>(R.id.GasCosts).text.toString(),
                findViewById<TextView>(R.id.LeaseForm).text.toString(),
                findViewById<EditText>(R.id.SubletArea).text.toString(),
                findViewById<EditText>(R.id.NumberOfResidents).text.toString(),
                findViewById<EditText>(R.id.MaximumNumberOfResidents).text.toString(),
                findViewById<EditText>(R.id.PartyASupplementaryTerms).text.toString(),
                findViewById<EditText>(R.id.supplementaryTermsOfPartyB).text.toString(),
                findViewById<EditText>(R.id.AllLevel).text.toString(),
                findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                findViewById<TextView>(R.id.TurnTowards).text.toString()
            )
        }


    }

    /**
     * Handles only the property picker's result: request code 0 with RESULT_OK. A cancelled pick
     * leaves the form and house_id unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The !! calls below throw when the bundle is null, and also when floorAll or area is
            // missing.
            val bundle = data?.extras
            findViewById<TextView>(R.id.PropertyName).setText(bundle?.getString("name"))

            // getInt returns 0 for a missing "id" key, so only a null bundle makes this expression
            // null.
            house_id = bundle?.getInt("id")!!

            // floor is copied as is, while floorAll and area below drop their last character. For
            // example, a floorAll of "30F" (length 3) becomes subSequence(0, 2) = "30". An empty
            // string would give an end index of -1 and throw.
            findViewById<EditText>(R.id.WhereaboutsLevel).setText(bundle?.getString("floor"))
            // 去掉末尾单位
            findViewById<EditText>(R.id.AllLevel).setText(bundle?.getString("floorAll")!!.subSequence(
                0,
                bundle?.getString("floorAll")!!.length-1
            ))
            // Location replaces anything typed before; the pick overrides the draft for every
            // field it sets.
            findViewById<EditText>(R.id.HousingLocation).setText(bundle?.getString("location"))
            // Same last-character trim as floorAll, so "85m" becomes "85". The trimmed number is
            // what submit later sends as ConstructionArea.
            findViewById<EditText>(R.id.ConstructionArea).setText(bundle?.getString("area")!!.subSequence(
                0,
                bundle?.getString("area")!!.length-1
            ))
            // Sets only the TurnTowards text; Dir_id is left as it was, and submit sends this
            // text.
            findViewById<TextView>(R.id.TurnTowards).setText(bundle?.getString("face"))
            findViewById<EditText>(R.id.Money).setText(bundle?.getString("money"))
            // Setting Deposit fires its watcher, so CapitalDeposit is regenerated from the picked
            // deposit. Money has no watcher, so TotalAmount and Capital keep their earlier values.
            findViewById<EditText>(R.id.Deposit).setText(bundle?.getString("deposit"))
        }
    }

    /**
     * Member extension, so it can be called only inside this activity. It adds one
     * HomeTypeItemViewFactory row per bean in list order, and all rows share one listener that
     * receives the row position. An empty list gives a dialog with no rows. It returns the same
     * builder so create() can be chained.
     */
    fun QMUIDialog.CheckableDialogBuilder.addItems(
        items: ArrayList<HomeTypeBean>,
        listener: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        for (item in items) {
            addItem(HomeTypeItemViewFactory(item), listener)
        }
        return this
    }

    /**
     * Saves the draft under the same keys initEventAndView restores from, so a key renamed in only
     * one place stops round-tripping. It runs on every destroy, including the finish() after a
     * successful submit, and it reads the views after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 房源id
        SPCommon.setInt("house_id", house_id)
        // 房源名称
        SPCommon.setString("PropertyName",  findViewById<TextView>(R.id.PropertyName).text.toString())
        // 房屋位置
        SPCommon.setString("HousingLocation",  findViewById<EditText>(R.id.HousingLocation).text.toString())
        // 几室
        SPCommon.setString("NumberOfBedrooms",  findViewById<EditText>(R.id.NumberOfBedrooms).text.toString())
        // 厅
        SPCommon.setString("Office",  findViewById<EditText>(R.id.Office).text.toString())
        // 卫
        SPCommon.setString("Defend",  findViewById<EditText>(R.id.Defend).text.toString())
        // 所在层
        SPCommon.setString("WhereaboutsLevel",  findViewById<EditText>(R.id.WhereaboutsLevel).text.toString())
        // 共多少层
        SPCommon.setString("AllLevel",  findViewById<EditText>(R.id.AllLevel).text.toString())
        //建筑面积
        SPCommon.setString("ConstructionArea",  findViewById<EditText>(R.id.ConstructionArea).text.toString())

        // 朝向
        SPCommon.setString("TurnTowards",  findViewById<TextView>(R.id.TurnTowards).text.toString())
        // 开始时间
        SPCommon.setString("StartingTime",  findViewById<TextView>(R.id.StartingTime).text.toString())
        // 结束时间
        SPCommon.setString("EndTime",  findViewById<TextView>(R.id.EndTime).text.toString())
        // 金额
        SPCommon.setString("Money",  findViewById<EditText>(R.id.Money).text.toString())
        // 总金额
        SPCommon.setString("TotalAmount",  findViewById<EditText>(R.id.TotalAmount).text.toString())
        // 总金额大写
        SPCommon.setString("Capital",  findViewById<EditText>(R.id.Capital).text.toString())
        // 支付方式
        SPCommon.setString("PaymentMethod",  findViewById<TextView>(R.id.PaymentMethod).text.toString())

        // Pay_id is stored as an int next to the PaymentMethod text, so the restored text and the
        // submitted id stay paired. Dir_id and HouesType_id are not saved.
        SPCommon.setInt("Pay_id",Pay_id)

        // 月份数
        SPCommon.setString("NumberOfMonths",  findViewById<EditText>(R.id.NumberOfMonths).text.toString())
        // 押金
        SPCommon.setString("Deposit",  findViewById<EditText>(R.id.Deposit).text.toString())
        // 押金大写
        SPCommon.setString("CapitalDeposit",  findViewById<EditText>(R.id.CapitalDeposit).text.toString())
        // 水费
        SPCommon.setString("WaterFee",  findViewById<EditText>(R.id.WaterFee).text.toString())
        // 电费
        SPCommon.setString("ElectricityFee",  findViewById<EditText>(R.id.ElectricityFee).text.toString())

        // 燃气费
        SPCommon.setString("GasCosts",  findViewById<EditText>(R.id.GasCosts).text.toString())
        // 租赁形式
        SPCommon.setString("LeaseForm",  findViewById<TextView>(R.id.LeaseForm).text.toString())
        // 分租面积
        SPCommon.setString("SubletArea",  findViewById<EditText>(R.id.SubletArea).text.toString())
        // 居住人数
        SPCommon.setString("NumberOfResidents",  findViewById<EditText>(R.id.NumberOfResidents).text.toString())
        // 最大居住人数
        SPCommon.setString("MaximumNumberOfResidents",  findViewById<EditText>(R.id.MaximumNumberOfResidents).text.toString())
        // 甲方补充条款
        SPCommon.setString("PartyASupplementaryTerms",  findViewById<EditText>(R.id.PartyASupplementaryTerms).text.toString())
        // 乙方补充条款
        SPCommon.setString("supplementaryTermsOfPartyB",  findViewById<EditText>(R.id.supplementaryTermsOfPartyB).text.toString())
    }

}
