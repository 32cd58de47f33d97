/*
 * Lets a lessor add a residential community: a house type is picked from a dialog filled by the
 * view model, and province, city and area come back from a picker screen. Typing the community
 * name asks AMap for input tips within the chosen city. Picking a tip fills the name, address and
 * coordinates. Confirm checks the fields and submits them through the view model. When the view
 * model signals success, the community name is returned to the caller and the screen closes.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.AddCommunityVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_add_community.*

class AddCommunityActivity : BaseActivity<AddCommunityVM>(), Inputtips.InputtipsListener, TextWatcher {
    // Replaced on each TypeBeans emission; its order matches the dialog items, so a dialog index
    // reads straight into it.
    var type = ArrayList<HomeTypeBean>()

    // Stays -1 until a type is picked in the dialog.
    var type_id = -1
    // Province, city and area are filled only by the picker result; the tip search needs city.
    private var province = ""
    private var city = ""
    private var area = ""
    private val adapter= InputTipsAdapter()
    // Null until a tip is picked, so a name typed by hand submits empty longitude and latitude
    // strings.
    private var latLonPoint: LatLonPoint? = null

    private var mCurrentTipList: ArrayList<Tip> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_add_community
    }

    override fun GetClass(): Class<AddCommunityVM> {
        return AddCommunityVM::class.java
    }


    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("添加小区").setBackFinish()
        ShearList.visibility = View.GONE
        BottomButton.visibility = View.VISIBLE
        prompt.visibility=View.VISIBLE
        EtCellName.addTextChangedListener(this)
        adapter.listenter = object: ItemOnClickListenter<Tip>{
            override fun ItemOnClick(
                view: View,
                bean: Tip,
                position: Int
            ) {
                // setText fires the text watcher, which shows the tip list and starts a new query,
                // so the visibility reset below must come after it to leave the list closed.
                EtCellName.setText(bean.name)
                EtReleaseName.setText(bean.address)
                ShearList.visibility = View.GONE
                BottomButton.visibility = View.VISIBLE
                prompt.visibility=View.VISIBLE
                latLonPoint=bean.point

            }

        }
        ShearList.adapter=adapter
    }

    override fun initData() {
        model.TypeBeans.observe(this, Observer {
            // Each emission builds and shows a new dialog; tapping the third item gives which = 2
            // and reads type[2].
            type = it as ArrayList<HomeTypeBean>
            val cacheBuilder: QMUIDialog.CheckableDialogBuilder = QMUIDialog.CheckableDialogBuilder(mContext)
            addItems(
                cacheBuilder, type, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    TvSelectType.text = type[which].name
                    type_id = type[which].id
                }).show()
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("添加成功")
            // Returns the activity's own launching intent with the typed community name added.
            val intent = intent
            val bundle = Bundle()
            bundle.putString("community_name", EtCellName.text.toString())
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is read as the area picker's reply; the parts are joined with no
        // separator, so A, B and C show as ABC.
        if (resultCode==RESULT_OK){
            province=data?.extras?.getString("province")!!
            city= data?.extras?.getString("city")!!
            area=data?.extras?.getString("name")!!
            EtSelectArea.setText(province+city+area)
        }
    }

    override fun initClick() {
        RlSelectType.setOnClickListener {
            // Each tap fetches the types again, and the dialog opens from the TypeBeans observer.
            model.getTypeBean(mContext, "houes_type")
        }
        RLSelectArea.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "2")
            // Opens the picker with type "2" under request code 5; its reply arrives in
            // onActivityResult.
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 5)
        }
        cancel.setOnClickListener {
            finish()
        }
        ConfirmAdd.setOnClickListener {
            // The checks run in order, and the first empty field stops the submission with a
            // toast.
            if (TvSelectType.text.isEmpty()) {
                ToastUtil.show("请选择类型")
                return@setOnClickListener
            }
            if (EtCellName.text.isEmpty()) {
                ToastUtil.show("请输入小区名称")
                return@setOnClickListener
            }
            if (EtSelectArea.text.isEmpty()) {
                ToastUtil.show("请选择区域")
                return@setOnClickListener
            }
            if (EtReleaseName.text.isEmpty()) {
                ToastUtil.show("请输入小区具体位置")
                return@setOnClickListener
            }
            // The type is sent as its shown name text, and coordinates fall back to empty strings
            // when no tip was picked.
            model.setAddCommunity(
                mContext,
                TvSelectType.text.toString(),
                province,
                city,
                area,
                EtReleaseName.text.toString(),
                EtCellName.text.toString(),
                latLonPoint?.longitude?.toString() ?: "",
                latLonPoint?.latitude?.toString() ?: ""
            )


        }
    }

    // Adds one marked menu row per bean, in list order, so the listener's which index lines up
    // with items.
    fun addItems(
        builder: QMUIDialog.CheckableDialogBuilder,
        items: ArrayList<HomeTypeBean>,
        listener: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {

        for (item in items) {
            builder.addItem(QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                    context -> QMUIDialogMenuItemView.MarkItemView(context, item.name)
            }, listener)
        }
        return builder
    }

    override fun onGetInputtips(p0: MutableList<Tip>?, p1: Int) {
        // Tips are shown only when the result code equals 1000; any other code leaves the list as
        // it was.
        if (1000 == p1){
            mCurrentTipList = p0 as ArrayList<Tip>
            adapter.setNewData(mCurrentTipList)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Any edit hides the confirm buttons and the hint and shows the tip list.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        BottomButton.visibility = View.GONE
        prompt.visibility=View.GONE
        ShearList.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        // With no city chosen, no query runs and a toast appears on every edit.
        if (city.isEmpty()) {
            ToastUtil.show("请选择城区")
            return
        }
        // Ask AMap for input tips matching the typed text within the selected city
        if (s!!.isNotEmpty()){
            val query= InputtipsQuery(s.toString(),city)
            val inputtips=Inputtips(this,query)
            inputtips.setInputtipsListener(this)
            inputtips.requestInputtipsAsyn()
        }else{
            // An empty field clears the held tips and refreshes the list.
            mCurrentTipList.clear()
            adapter.notifyDataSetChanged()

        }
    }

    class InputTipsAdapter() : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.adapter_inputtips) {
        var listenter: ItemOnClickListenter<Tip>? = null

        override fun convert(holder: BaseViewHolder?, bean: Tip?) {
            holder?.setText(R.id.poiName, bean?.name)
            holder?.setText(R.id.adress, bean?.address)
            holder?.itemView?.setOnClickListener {
                // Hands the clicked tip and its layout position to the activity's listener, if one
                // is set.
                listenter?.ItemOnClick(holder.itemView, bean, holder.layoutPosition)
            }
        }

    }
}
