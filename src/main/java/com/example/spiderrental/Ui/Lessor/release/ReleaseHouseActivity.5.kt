package com.example.spiderrental.Ui.Lessor.release

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

import org.jetbrains.anko.textColor

class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    private var IsImgs: Boolean  = false //     是否已经选择过多张图片了
    private var IsProveImg: Boolean = false//     当前是否选择过产权证
    private var IsmainImg: Boolean = false//     是否已经选择过主图
    private var Isvideo: Boolean  = false //     是否已经选择过视频
    private var adapter = OtherAdapter(false)//     房屋相关图片的adapter
    private var proveAdapter = OtherAdapter(true)//     产权证的adapter
    var array = ArrayList<String>() //     保存房屋图片
    var arrayProve = ArrayList<String>()//产权文件
    /**
     * -1 means nothing has been chosen yet. Requests 4 to 9 replace it with the returned id.
     */
    var house_type: Int = -1 //     房屋类型
    var house_city: Int = -1 //     房屋所属区域
    var house_apartment: Int = -1 //     什么户型   一居室 两居室
    var house_pay: Int = -1 //     什么支付方式   押一付一   押二 付三
    var house_dir: Int = -1 //     房屋朝向
    var house_ren: Int = -1 //     装修情况
    var videoPathIsNo:String=""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled. Cancelled or failed results leave every field and view
        // unchanged.
        when (resultCode){
            RESULT_OK->{
                when(requestCode) {
                    301 -> {
                        // 插入到最后一项之前
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val size: Int = selectList.size
                        for(i in 0 until size){
                            // Requires arrayProve to already hold at least one entry. Each path
                            // goes just before the last entry, which stays last, and selection
                            // order is kept: [a, X] plus p, q gives [a, p, X], then [a, p, q, X].
                            arrayProve.add(arrayProve.size-1, selectList[i].path)
                        }
                        proveAdapter.setNewData(arrayProve)
                        IsProveImg = true
                    }
                    1->{
                        // 显示主图并上传
                        var path=PictureSelector.obtainMultipleResult(data)[0]
                        GlideHelper.setPsth(path.path,findViewById<QMUIRadiusImageView>(R.id.mainImg))
                        var path1=PictureSelector.obtainMultipleResult(data)[0].path
                        model.UpLoadImgMsg(mContext,path1)
                        IsmainImg = true
                    }
                    2->{
                        // 显示视频并保存其路径
                        var path=PictureSelector.obtainMultipleResult(data)[0]
                        GlideHelper.setPsth(path.path,findViewById<QMUIRadiusImageView>(R.id.video))
                        videoPathIsNo= PictureSelector.obtainMultipleResult(data)[0].path
                        Isvideo = true
                    }
                    3->{
                        // 插入到最后一项之前
                        var list=PictureSelector.obtainMultipleResult(data)

                        for (i in list.indices){
                            // Same rule as the proof list. array must not be empty, and new paths
                            // go before its last entry in selection order.
                            array.add(array.size-1, list[i].path)
                        }
                        adapter.setNewData(array)
                        IsImgs = true
                    }
                    10->{
                        var bundle=data?.extras
                        // Without extras the detail text is set to null.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(if(bundle!=null) bundle.getString("community_name") else null)
                    }
                    4->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.type).setDetailText(bundle?.getString("name"))
                        // A null result Intent makes the !! throw here. If the "id" key is
                        // missing, getInt gives 0, not -1.
                        house_type = bundle?.getInt("id")!!

                    }
                    5->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.area).setDetailText(bundle?.getString("name"))
                        house_city = bundle?.getInt("id")!!
                        // Choosing a new area resets the community line to its prompt, so a
                        // community picked under the previous area is not left showing.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText("请选择意向小区")
                    }
                    6->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.houseType).setDetailText(bundle?.getString("name"))
                        house_apartment = bundle?.getInt("id")!!
                    }
                    7->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setDetailText(bundle?.getString("name"))
                        house_pay = bundle?.getInt("id")!!
                    }
                    8->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.face).setDetailText(bundle?.getString("name"))
                        house_dir = bundle?.getInt("id")!!
                    }
                    9->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.decoration).setDetailText(bundle?.getString("name"))
                        house_ren = bundle?.getInt("id")!!
                    }
                }
            }
        }
    }

    /**
     * 添加到底部的流布局中
     */
    private fun createNewFlexItemTextView(bean: HomeTypeBean): TextView? {
        val view = TextView(mContext)
        view.gravity = Gravity.CENTER
        view.text = bean.name
        view.textSize = 13f
        view.textColor = Color.parseColor(if (bean.isSelected) "#ffffff" else "#FFBB13")
        view.background = mContext.resources.getDrawable(R.drawable.bg_radio_center1)
        view.isSelected = bean.isSelected
        // The tag holds bean.id, so a chosen id can be read back from the view.
        view.tag= bean.id
        view.setOnClickListener {
            // The toggle writes back into the bean, so the bean holds the selection state, not
            // just the view. The text is white when selected and yellow otherwise.
            bean.isSelected = !bean.isSelected
            view.isSelected = bean.isSelected
            view.textColor = Color.parseColor(if (bean.isSelected) "#ffffff" else "#FFBB13")
        }
        val dp10: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        val dp5: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        ViewCompat.setPaddingRelative(view, dp10, dp5, dp10, dp5)
        // -2 is WRAP_CONTENT for both width and height.
        val layoutParams = FlexboxLayout.LayoutParams(-2, -2)
        val margin= QMUIDisplayHelper.dp2px(mContext,6)
        //6dp的间距
        layoutParams.setMargins(margin,QMUIDisplayHelper.dp2px(mContext,6),margin,0)
        view.layoutParams = layoutParams
        return view
    }

    /**
     * 给一个builder添加支持点击的区域条目
     */
    fun QMUIDialog.CheckableDialogBuilder.addAreaBeanItem(
        items:ArrayList<AreaBean>,
        onClickListener: DialogInterface.OnClickListener?
    ): QMUIDialog.CheckableDialogBuilder? {
        // One check item is added per area, in list order, and all of them share the same
        // listener.
        for( data in items){
            addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                override fun createItemView(context: Context): QMUIDialogMenuItemView {
                    return QMUIDialogMenuItemView.CheckItemView(context, true).apply { setText(data.name) }
                }
            }, onClickListener)
        }
        return this
    }

}
