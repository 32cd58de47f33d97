/*
 * Runs the rent-request form, both for a new request and, when launched with an "id" extra, for
 * editing an existing one. initEventAndView asks the view model for the option lists, and for the
 * request's details when editing, then restores the last draft from SPCommon. The observers in
 * initData fill the option lists and the form when the view model answers, and initClick wires the
 * pickers and the submit button. onDestroy saves the form back under the same keys. The
 * DialogListener classes write picked names and ids straight into this activity's public fields,
 * so those fields are shared state.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseSelectActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LesseeReleaseVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

import kotlinx.android.synthetic.main.activity_release.*

class ReleaseActivity : BaseActivity<LesseeReleaseVM>() {
    // Option lists stay empty until AllHouseTypeBeans emits; the DialogListener classes index them
    // by the tapped dialog position.
    var apartment = ArrayList<HomeTypeBean>()          //户型
    var pay = ArrayList<HomeTypeBean>()                //付款方式
    var type = ArrayList<HomeTypeBean>()               //租房类型
    var houes_ren = ArrayList<HomeTypeBean>()          //装修类型
    var dir = ArrayList<HomeTypeBean>()                //朝向类型
    // Replaced on each AreaBeans emission by AreaObserver, which also appends the 添加小区 entry.
    var AreaBeans = ArrayList<AreaBean>()                //小区列表
    // -1 marks an option not chosen yet. The release button refuses to submit while any of these
    // five is -1, and onDestroy persists them so a draft keeps its choices.
    var apartment_id = -1 //户型id
    var pay_id = -1 //付款方式id
    var type_id = -1 //租房类型id
    var houes_ren_id = -1 //装修类型id
    var dir_id = -1 //朝向类型id
    override fun GetClass(): Class<LesseeReleaseVM> {
        return LesseeReleaseVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("发布求租")
            .setBackFinish()

        // Option lists are requested on every start. Details are fetched only when an id extra was
        // passed, with the stored user id first and the request id second.
        model.getAllHouseType(mContext)
        if (intent.getIntExtra("id", -1) != -1)
            model.getSeekingRentDetails(mContext, SPCommon.getInt("id", -1), intent.getIntExtra("id", -1))

        // Restores the draft saved in onDestroy; each key here pairs with a setter there. When
        // editing, the details observer overwrites these values once the details arrive.
        EtReleaseName.setText(SPCommon.getString("ReleaseActivity_name", ""))
        EtReleasePhone.setText(SPCommon.getString("ReleaseActivity_phone", ""))
        EtReleaseAddress.text = SPCommon.getString("ReleaseActivity_EtReleaseAddress", "")
        EtReleaseCommunity.text = SPCommon.getString("ReleaseActivity_EtReleaseCommunity", "")
        EtReleaseBudget.setText(SPCommon.getString("ReleaseActivity_EtReleaseBudget", ""))
        EtReleaseType.text = SPCommon.getString("ReleaseActivity_pay_name", "")
        pay_id = SPCommon.getInt("ReleaseActivity_pay_id", -1)
        EtReleaseHouseType.text = SPCommon.getString("ReleaseActivity_apartment_name", "")
        apartment_id = SPCommon.getInt("ReleaseActivity_apartment_id", -1)
        EtReleaseHouseLeaseType.text = SPCommon.getString("ReleaseActivity_type_name", "")
        type_id = SPCommon.getInt("ReleaseActivity_type_id", -1)
        EtReleaseHouseDecorationType.text = SPCommon.getString("ReleaseActivity_houes_ren_name", "")
        houes_ren_id = SPCommon.getInt("ReleaseActivity_houes_ren_id", -1)
        EtReleaseHouseFaceType.text = SPCommon.getString("ReleaseActivity_dir_name", "")
        dir_id = SPCommon.getInt("ReleaseActivity_dir_id", -1)
        ReleaseEtRemarks.setText(SPCommon.getString("ReleaseActivity_ReleaseEtRemarks", ""))

    }

    override fun initData() {
        model.AllHouseTypeBeans.observe(this, Observer {
            apartment = it.apartment as ArrayList<HomeTypeBean>
            pay = it.pay as ArrayList<HomeTypeBean>
            // The lease type list comes from the bean's houes_type field.
            type = it.houes_type as ArrayList<HomeTypeBean>
            houes_ren = it.houes_ren as ArrayList<HomeTypeBean>
            dir = it.dir as ArrayList<HomeTypeBean>
        })
        // Any emission of dataNull counts as success: a toast, then finish, after which onDestroy
        // saves the form as the draft.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("发布成功")
            finish()
        })
        // Each community list that is emitted opens a new picker dialog through AreaObserver.
        model.AreaBeans.observe(this, AreaObserver(this))
        // Fills the form from an existing request, with display names from obj and ids from list.
        // pay arrives as an Int, while the other ids are strings parsed with toInt, which throws
        // NumberFormatException on non-numeric text.
        model.SeekingRentDetailsBeans.observe(this, Observer {
            EtReleaseName.setText(it.obj.username)
            EtReleasePhone.setText(it.obj.mobile)
            EtReleaseAddress.text = it.obj.region
            EtReleaseBudget.setText(it.obj.money.toString())
            ReleaseEtRemarks.setText(it.obj.describe)
            EtReleaseCommunity.text = it.obj.house_area
            EtReleaseType.text = it.obj.pay
            EtReleaseHouseType.text = it.obj.apartment
            EtReleaseHouseLeaseType.text = it.obj.type
            EtReleaseHouseDecorationType.text = it.obj.houes_ren
            EtReleaseHouseFaceType.text = it.obj.dir

            pay_id = it.list.pay
            apartment_id = it.list.apartment.toInt()
            type_id = it.list.type.toInt()
            houes_ren_id = it.list.houes_ren.toInt()
            dir_id = it.list.dir.toInt()
        })
    }

    override fun initClick() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows: the
        // five picked ids first, then the six text fields.
        ReleaseRelease.setOnClickListener {
            if (apartment_id == -1) {
                ToastUtil.show("请选择户型")
                return@setOnClickListener
            }
            if (pay_id == -1) {
                ToastUtil.show("请选择付款方式")
                return@setOnClickListener
            }
            if (type_id == -1) {
                ToastUtil.show("请选择类型")
                return@setOnClickListener
            }

            if (houes_ren_id == -1) {
                ToastUtil.show("请选择装修")
                return@setOnClickListener
            }
            if (dir_id == -1) {
                ToastUtil.show("请选择朝向")
                return@setOnClickListener
            }
            if (EtReleaseName.text.toString().isEmpty()) {
                ToastUtil.show("请输入姓名")
                return@setOnClickListener
            }
            if (EtReleasePhone.text.toString().isEmpty()) {
                ToastUtil.show("请输入联系方式")
                return@setOnClickListener
            }
            if (EtReleaseAddress.text.toString().isEmpty()) {
                ToastUtil.show("请输入租住区域")
                return@setOnClickListener
            }
            if (EtReleaseCommunity.text.toString().isEmpty()) {
                ToastUtil.show("请输入意向小区")
                return@setOnClickListener
            }
            if (EtReleaseBudget.text.toString().isEmpty()) {
                ToastUtil.show("请输入租金预算")
                return@setOnClickListener
            }
            if (ReleaseEtRemarks.text.toString().isEmpty()) {
                ToastUtil.show("请输入租房说明")
                return@setOnClickListener
            }

            // Without an id extra a new request is posted. With one, getEditRent updates that
            // request and takes the request id right after the user id; the other arguments match
            // in content and order.
            if (intent.getIntExtra("id", -1) == -1)
                model.getPostARentRequest(
                    mContext,
                    SPCommon.getInt("id", -1),
                    EtReleaseName.text.toString(),
                    EtReleasePhone.text.toString(),
                    EtReleaseAddress.text.toString(),
                    EtReleaseCommunity.text.toString(),
                    apartment_id.toString(),
                    EtReleaseBudget.text.toString(),
                    pay_id.toString(),
                    type_id.toString(),
                    houes_ren_id.toString(),
                    dir_id.toString(),
                    if (ReleaseEtRemarks.text.toString().isBlank()) "" else ReleaseEtRemarks.text.toString()
                )
            else
                model.getEditRent(
                    mContext,
                    SPCommon.getInt("id", -1),
                    intent.getIntExtra("id", -1),
                    EtReleaseName.text.toString(),
                    EtReleasePhone.text.toString(),
                    EtReleaseAddress.text.toString(),
                    EtReleaseCommunity.text.toString(),
                    apartment_id.toString(),
                    EtReleaseBudget.text.toString(),
                    pay_id.toString(),
                    type_id.toString(),
                    houes_ren_id.toString(),
                    dir_id.toString(),
                    if (ReleaseEtRemarks.text.toString().isBlank()) "" else ReleaseEtRemarks.text.toString()
                )
        }
        // Each listener receives this activity, which the DialogListener classes reach through its
        // activity property to store the choice.
        ReleaseType.setOnClickListener(ReleaseTypeClickListener(this))
        ReleaseHouseType.setOnClickListener(HouseTypeClickListener(this))
        ReleaseHouseLeaseType.setOnClickListener(LeaseTypeClickListener(this))
        ReleaseHouseDecorationType.setOnClickListener(DecorationClickListener(this))
        ReleaseHouseFaceType.setOnClickListener(FaceClickListener(this))
        // Communities are loaded for an area, so the area must be filled first. The list arrives
        // through model.AreaBeans and AreaObserver.
        ReleaseCommunity.setOnClickListener {
            if (EtReleaseAddress.text.toString().isEmpty()) {
                ToastUtil.show("请输入租住区域")
                return@setOnClickListener
            }
            model.getAreaBean(mContext, EtReleaseAddress.text.toString())
        }
        // Opens the area picker with type "2" and request code 5; the chosen name is applied in
        // onActivityResult.
        ReleaseAddress.setOnClickListener {
            startActivityForResult(ReleaseHouseSelectActivity::class.java, Bundle().apply {
                putString("type", "2")
            }, 5)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as backing out of the picker, leave the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A new area clears the community, so one must be picked again for that area
                // before submitting.
                5 -> {
                    EtReleaseAddress.text = data?.extras?.getString("name")
                    EtReleaseCommunity.text = null
                }
                // Result of the add-community screen opened from AreaDialogListener.
                10 -> {
                    EtReleaseCommunity.text = data?.extras?.getString("community_name")
                }
            }
        }
    }

    // Saves the whole form, ids included, under the keys initEventAndView reads, so the next
    // launch restores it. This also runs after a successful submit, so the submitted values are
    // what the next launch shows.
    override fun onDestroy() {
        super.onDestroy()
        SPCommon.setString("ReleaseActivity_name", EtReleaseName.text.toString())
        SPCommon.setString("ReleaseActivity_phone", EtReleasePhone.text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseAddress", EtReleaseAddress.text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseCommunity", EtReleaseCommunity.text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseBudget", EtReleaseBudget.text.toString())
        SPCommon.setString("ReleaseActivity_pay_name", EtReleaseType.text.toString())
        SPCommon.setInt("ReleaseActivity_pay_id", pay_id)
        SPCommon.setString("ReleaseActivity_apartment_name", EtReleaseHouseType.text.toString())
        SPCommon.setInt("ReleaseActivity_apartment_id", apartment_id)
        SPCommon.setString("ReleaseActivity_type_name", EtReleaseHouseLeaseType.text.toString())
        SPCommon.setInt("ReleaseActivity_type_id", type_id)
        SPCommon.setString("ReleaseActivity_houes_ren_name", EtReleaseHouseDecorationType.text.toString())
        SPCommon.setInt("ReleaseActivity_houes_ren_id", houes_ren_id)
        SPCommon.setString("ReleaseActivity_dir_name", EtReleaseHouseFaceType.text.toString())
        SPCommon.setInt("ReleaseActivity_dir_id", dir_id)
        SPCommon.setString("ReleaseActivity_ReleaseEtRemarks", ReleaseEtRemarks.text.toString())
    }

}

/**
 * Adds one mark item per bean, labelled with its name, all sharing one listener. The
 * DialogListener classes use which as an index into the same list, so the list must stay unchanged
 * while the dialog is open.
 */
fun QMUIDialog.CheckableDialogBuilder.addItems(
    items: java.util.ArrayList<HomeTypeBean>,
    listener: DialogInterface.OnClickListener
): QMUIDialog.CheckableDialogBuilder {
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
            override fun createItemView(context: Context): QMUIDialogMenuItemView {
                return QMUIDialogMenuItemView.MarkItemView(
                    context,
                    item.name
                )
            }
        }, listener)
    }
    return this
}
/**
 * Same as addItems but for AreaBean lists; AreaObserver uses it for the community picker.
 */
fun QMUIDialog.CheckableDialogBuilder.addAreaBeanItem(
    items: java.util.ArrayList<AreaBean>,
    listener: DialogInterface.OnClickListener
): QMUIDialog.CheckableDialogBuilder {
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
            override fun createItemView(context: Context): QMUIDialogMenuItemView {
                return QMUIDialogMenuItemView.MarkItemView(
                    context,
                    item.name
                )
            }
        }, listener)
    }
    return this
}
