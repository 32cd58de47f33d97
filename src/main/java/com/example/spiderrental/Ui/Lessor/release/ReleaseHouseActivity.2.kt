package com.example.spiderrental.Ui.Lessor.release

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import kotlinx.android.synthetic.main.activity_release_house.*

// This file holds part of the ReleaseHouseActivity class: its fields and the
// initEventAndView method, which sets up the top bar, list items, photo grids
// and saved form values for either a new or an edited house listing.
// Declared in another part of the class and used here:
//   class OtherAdapter : BaseQuickAdapter<String, BaseViewHolder>
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {

    var adapter : OtherAdapter = OtherAdapter(false)

    private var proveAdapter : OtherAdapter = OtherAdapter(true)

    private var array = ArrayList<String>()

    private var arrayProve = ArrayList<String>()

    private var configurationAdapter = DeployAdapter()

    //出租类型
    private var house_type = -1
    //区域
    private var house_city = -1
    //户型
    private var house_apartment = -1
    //付费方式
    private var house_pay = -1
    //朝向
    private var house_dir = -1
    //装修
    private var house_ren = -1
    // Stays -1 until a saved value is read. Only 1 selects RadioButtonOk; -1 or any other value
    // selects RadioButtonNo.
    private var IsCollect = -1

    override fun initEventAndView() {
        // This holds the Intent itself, not its extras bundle.
        val extras = intent
        // Intent extras decide the mode: none means a new listing, restored from draft values
        // saved under the "ReleaseHouseActivity_" keys; any extras mean editing, which loads no
        // saved values.
        if(extras.extras == null){
            topBar.setTitle("发布房源")
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            type.text = "类型"
            type.textView.textSize = 14f
            type.detailText = SPCommon.getString("ReleaseHouseActivity_type_name" , "请选择出租类型")
            type.detailTextView.textSize = 12f
            area.text = "所在区域"
            area.textView.textSize = 14f
            area.detailTextView.textSize = 12f
            area.detailText = SPCommon.getString("ReleaseHouseActivity_city_name" , "请选择区域")
            area.detailTextView.setTextColor(Color.parseColor("#999999"))
            communityName.text = "小区名称"
            communityName.detailText = SPCommon.getString("ReleaseHouseActivity_communityName" , "请选择发布小区")
            communityName.textView.textSize = 14f
            communityName.detailTextView.textSize = 12f
            communityName.detailTextView.setTextColor(Color.parseColor("#999999"))
            houseType.text = "户型"
            houseType.detailText = SPCommon.getString("ReleaseHouseActivity_houseType_name" , "请选择户型")
            houseType.textView.textSize = 14f
            houseType.detailTextView.textSize = 12f
            houseType.detailTextView.setTextColor(Color.parseColor("#999999"))
            paymentMethods.text = "付费方式"
            paymentMethods.detailText = SPCommon.getString("ReleaseHouseActivity_pay_name" , "请选择付费方式")
            paymentMethods.textView.textSize = 14f
            paymentMethods.detailTextView.textSize = 12f
            paymentMethods.detailTextView.setTextColor(Color.parseColor("#999999"))
            face.text = "朝向"
            face.detailText = SPCommon.getString("ReleaseHouseActivity_dir_name" , "请选择朝向")
            face.textView.textSize = 14f
            face.detailTextView.textSize = 12f
            face.detailTextView.setTextColor(Color.parseColor("#999999"))
            decoration.text = "装修"
            decoration.detailText = SPCommon.getString("ReleaseHouseActivity_ren_name" , "请选择装修方式")
            decoration.textView.textSize = 14f
            decoration.detailTextView.textSize = 12f
            decoration.detailTextView.setTextColor(Color.parseColor("#999999"))
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            // Each photo list starts with one empty-string entry, so each grid shows a single cell
            // before any photo is chosen. The edit branch adds no such entry, so its grids start
            // with whatever the adapters already hold.
            array.add("")
            adapter.setNewData(array)

            provePhoto.layoutManager = GridLayoutManager(mContext, 3)
            provePhoto.adapter = proveAdapter
            arrayProve.add("")
            proveAdapter.setNewData(arrayProve)

            // Every id read uses -1 as the fallback, the same as the field initializers, so a
            // missing draft value leaves the field unchanged.
            house_type = SPCommon.getInt("ReleaseHouseActivity_type_id" , -1)
            name.setText(SPCommon.getString("ReleaseHouseActivity_name" , ""))
            phone.setText(SPCommon.getString("ReleaseHouseActivity_phone" , ""))
            house_city = SPCommon.getInt("ReleaseHouseActivity_city_id" , -1)
            number.setText(SPCommon.getString("ReleaseHouseActivity_number" , ""))
            house_apartment = SPCommon.getInt("ReleaseHouseActivity_houseType_id" , -1)
            WhereaboutsLevel.setText(SPCommon.getString("ReleaseHouseActivity_WhereaboutsLevel" , ""))
            AllLevel.setText(SPCommon.getString("ReleaseHouseActivity_AllLevel" , ""))
            ConstructionArea.setText(SPCommon.getString("ReleaseHouseActivity_ConstructionArea" , ""))
            Rent.setText(SPCommon.getString("ReleaseHouseActivity_Rent" , ""))
            IsCollect = SPCommon.getInt("ReleaseHouseActivity_IsCollect" , -1)
            deposit.setText(SPCommon.getString("ReleaseHouseActivity_deposit" , ""))
            house_pay = SPCommon.getInt("ReleaseHouseActivity_pay_id" , -1)
            house_dir = SPCommon.getInt("ReleaseHouseActivity_dir_id" , -1)
            house_ren = SPCommon.getInt("ReleaseHouseActivity_ren_id" , -1)
            viewingTime.setText(SPCommon.getString("ReleaseHouseActivity_viewingTime" , ""))
            textTlt.setText(SPCommon.getString("ReleaseHouseActivity_textTlt" , ""))
            descTxt.setText(SPCommon.getString("ReleaseHouseActivity_descTxt" , ""))
            // A draft that never stored this flag reads back -1, so it lands on RadioButtonNo.
            if(IsCollect == 1){
                RadioGroupAll.check(RadioButtonOk.id)
            } else{
                RadioGroupAll.check(RadioButtonNo.id)
            }
        } else{
            topBar.setTitle("编辑房源")
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            // The grids use the same 3-column layout and adapters as in the new-listing branch, so
            // both modes render photos alike.
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            provePhoto.layoutManager = GridLayoutManager(mContext, 3)
            provePhoto.adapter = proveAdapter
        }

        // Configuration items use a 5-column grid, unlike the 3-column photo grids, and are set up
        // in both modes.
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this , 5)
        mRecyclerViewConfiguration.adapter = configurationAdapter

        descLabel.text = "补充说明"
        descLabel.setDetailText("")
        descLabel.textView.textSize = 14f
        descLabel.detailTextView.textSize = 12f

        assess.text = "房价评估"
        assess.textView.textSize = 14f
        // Both requests go through the same call, told apart only by the key string and the
        // trailing 0 or 1.
        model.getHouseType(mContext, "houes_label", 0)
        model.getHouseType(mContext, "houes_mat", 1)
        model.getOss(mContext)
    }
}
