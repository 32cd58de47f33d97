/*
 * Binds each contract entry to a row: house photo, member avatar and name, contract period, house
 * details, monthly price, a personal-or-company tag and up to three highlight labels. The public
 * type field picks the button layout: type 0 shows only the sign action and hides the refund,
 * download, view and photo views, while any other value shows the refund status, the comment state
 * and the download and view buttons. Callers set type and register a listener through
 * setlistenter; all four action buttons forward the clicked view, the bound item and the row
 * position to that one listener.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class MyContractAdapter : BaseQuickAdapter<PendingContractBean.DataBean,BaseViewHolder>(R.layout.item_my_contract)
{
    /**
     * Read inside each click handler rather than at bind time, so a listener set after rows are
     * bound still receives clicks; while it is null, clicks do nothing.
     */
    var listenter: ItemOnClickListenter<PendingContractBean.DataBean>? = null
    //0是待签约的（待签约的没有退款）
    var type = -1

    fun setlistenter(listenter: ItemOnClickListenter<PendingContractBean.DataBean>?) {
        this.listenter = listenter
    }

    /**
     * Rows are recycled, so most views get their visibility set on both sides of each branch;
     * otherwise a holder would keep what the previous item showed.
     */
    override fun convert(helper: BaseViewHolder?, item: PendingContractBean.DataBean?) {
        val TagTv = helper?.getView<LeftTextView>(R.id.ItemMyContractImageTag)

        /**  HomeImage*/
        GlideHelper.setPsth(if (item?.house?.litpic!!.startsWith("http")) item.house?.litpic else
            "http://media.example"+item.house?.litpic,helper?.getView(R.id.ItemHomeImage))
        // Relative image paths get a fixed host prefix, as with the house photo above; when member
        // is null, the avatar and nickname views are left untouched by this bind.
        if (item?.member != null){
            /**  用户头像*/
            GlideHelper.setRoundPsth(if (item.member?.litpic!!.startsWith("http")) item.member?.litpic else
                "http://media.example"+item.member?.litpic,helper?.getView(R.id.ItemHomeUserImage))
            helper?.setText(R.id.ItemHomeUserNickName,item.member?.name.toString())
        }

        /** 合同有效期*/
        helper?.setText(R.id.Prd_time,"合同有效期:"+item?.start_time+"至"+item?.end_time)

        /**  HomeTitle*/
        helper?.setText(R.id.ItemHomeTitle,item?.house?.title)
        /**  面积/户型/朝向/楼层*/
        helper?.setText(R.id.ItemHomeUserAction,"${item?.house?.area}/${item?.house?.apartment}/${item?.house?.dir}/${item?.house?.title_floor}")

        /** 价格*/
        helper?.setText(R.id.ItemHomePrice,"${item?.house?.money}元/月")

        val CompanyText = helper?.getView<TextView>(R.id.ItemMyContractTag)
        // The separate company text is hidden on every bind; the tag view below carries the
        // personal or company label instead.
        CompanyText?.visibility= View.GONE
        // Adding an empty string to a null is_personal yields the text "null" in Kotlin.
        TagTv?.findViewById<TextView>(R.id.title)?.text =(item?.house?.is_personal)+""
        // Only the exact value 个人 gets the personal icon and colour; any other value, null
        // included, takes the company styling.
        if (item?.house?.is_personal == "个人") {
            TagTv?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.personal)
            TagTv?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#EAE4A7"))

        }else{
            TagTv?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.company)
            TagTv?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#5B9E34"))
        }

        // bright_spot is comma-separated, so "a,,b," splits into [a, "", b, ""] before the loop
        // drops the empty entries.
        var mTemporaryData = item?.house?.bright_spot!!.split(",")
        // minus("") removes the first empty string still in the list. The index drops by one per
        // step and the list shrinks by at most one, so the index stays in range. Trace for [a, "",
        // b, ""]: at 3 it becomes [a, b, ""], at 2 it becomes [a, b], and 1 and 0 keep their
        // entries.
        for (index in mTemporaryData.size-1 downTo  0 ){
            if (mTemporaryData[index].length==0){
                mTemporaryData = mTemporaryData.minus("")
            }
        }
        when{
            // Only the first three highlights are shown; any further entries are not displayed.
            mTemporaryData.size>=3 -> {
                helper?.setText(R.id.First,mTemporaryData[0])
                helper?.setText(R.id.Second,mTemporaryData[1])
                helper?.setText(R.id.Three,mTemporaryData[2])
                helper?.setVisible(R.id.First,true)
                helper?.setVisible(R.id.Second,true)
                helper?.setVisible(R.id.Three,true)
            }
            mTemporaryData.size==2 ->{
                helper?.setText(R.id.First,mTemporaryData[0])
                helper?.setText(R.id.Second,mTemporaryData[1])
                helper?.setVisible(R.id.First,true)
                helper?.setVisible(R.id.Second,true)
                helper?.setVisible(R.id.Three,false)
            }
            mTemporaryData.size==1 ->{
                helper?.setText(R.id.First,mTemporaryData[0])
                helper?.setVisible(R.id.First,true)
                helper?.setVisible(R.id.Second,false)
                helper?.setVisible(R.id.Three,false)
            }
            else ->{
                helper?.setVisible(R.id.First,false)
                helper?.setVisible(R.id.Second,false)
                helper?.setVisible(R.id.Three,false)
            }
        }

        // For type 0 the main button becomes the filled sign action, and setGone with false
        // removes the refund, note, photo grid, download and view views from the layout.
        if (type==0){
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.resources.getDrawable(R.drawable.bg_cancel_reservation_yes)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setTextColor(mContext.resources.getColor(R.color.white))
            helper?.setText(R.id.ItemCollectionCancel,"签约合同")
            helper?.setGone(R.id.ItemCollectionRefund,false)
            helper?.setGone(R.id.mTvHousePs,false)
            helper?.setGone(R.id.mRecyclerList,false)
            helper?.setGone(R.id.Download,false)
            helper?.setGone(R.id.lookOver,false)
        }else{
            // setVisible(true) brings back views that an earlier type-0 bind on this reused holder
            // left GONE.
            helper?.setVisible(R.id.ItemCollectionRefund,true)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.resources.getDrawable(R.drawable.bg_yellow_frame)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setTextColor(mContext.resources.getColor(R.color.text_yellow))
            // A count of 0 selects the comment prompt; any other count, or a null item, shows the
            // already-commented label.
            if (item?.count ==0){
                helper?.setText(R.id.ItemCollectionCancel,"我要评论")
            }else{
                helper?.setText(R.id.ItemCollectionCancel,"已评论")
            }
            helper?.setVisible(R.id.Download,true)
            helper?.setVisible(R.id.lookOver,true)

            if (item?.refund != null) {
                // Status 0 and 1 both switch the refund button to the details text and differ only
                // in the progress label. Any other status, null included, offers a new refund
                // request beside the refused label.
                when(item.refund?.status) {
                    0 -> {
                        helper?.setText(R.id.ItemCollectionRefund,"退款详情")
                        helper?.setVisible(R.id.mProgress,true)
                        helper?.setText(R.id.mProgress,"申请中")
                    }
                    1 -> {
                        helper?.setText(R.id.ItemCollectionRefund,"退款详情")
                        helper?.setVisible(R.id.mProgress,true)
                        helper?.setText(R.id.mProgress,"审核通过")
                    }
                    else -> {
                        helper?.setText(R.id.ItemCollectionRefund,"申请退款")
                        helper?.setVisible(R.id.mProgress,true)
                        helper?.setText(R.id.mProgress,"拒绝退款")
                    }
                }
            }else {
                // With no refund record the button offers a request, and the progress label is
                // hidden.
                helper?.setText(R.id.ItemCollectionRefund,"申请退款")
                helper?.setVisible(R.id.mProgress,false)
            }
        }

        // An empty litpic string hides the photo views, as a null one does. Each bind
        // creates a new 4-column grid adapter.
        if (item?.litpic!=null){
            if (item.litpic!!.isNotEmpty()) {
                helper?.setGone(R.id.mTvHousePs,type!=0)
                helper?.setGone(R.id.mRecyclerList,type!=0)
                // Empty pieces are kept by split, so "a,b," gives the grid three cells, the last
                // with an empty path.
                val mHttpList = item.litpic!!.split(",")
                val mRecyclerAdapter = ImageAdapter()
                helper?.getView<RecyclerView>(R.id.mRecyclerList)?.layoutManager = GridLayoutManager(mContext,4)
                helper?.getView<RecyclerView>(R.id.mRecyclerList)?.adapter = mRecyclerAdapter
                mRecyclerAdapter.setNewData(mHttpList)
            }else{
                helper?.setGone(R.id.mTvHousePs,false)
                helper?.setGone(R.id.mRecyclerList,false)
            }
        }else{
            helper?.setGone(R.id.mTvHousePs,false)
            helper?.setGone(R.id.mRecyclerList,false)
        }
        /**  设置点击事件*/
        helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setOnClickListener(object : View.OnClickListener {
            // The listener gets the clicked view and must tell the four buttons apart by its id;
            // layoutPosition is read when the click happens, not when the row was bound.
            override fun onClick(v: View) {
                listenter?.ItemOnClick(v,item,helper?.layoutPosition)
            }
        })

        helper?.getView<TextView>(R.id.ItemCollectionRefund)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listenter?.ItemOnClick(v,item,helper?.layoutPosition)
            }
        })

        helper?.getView<TextView>(R.id.Download)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listenter?.ItemOnClick(v,item,helper?.layoutPosition)
            }
        })

        helper?.getView<TextView>(R.id.lookOver)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listenter?.ItemOnClick(v,item,helper?.layoutPosition)
            }
        })

    }
}
