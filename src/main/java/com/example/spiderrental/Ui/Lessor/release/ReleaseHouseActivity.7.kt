package com.example.spiderrental.Ui.Lessor.release

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PhotoUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import org.jetbrains.anko.textColor
import java.io.File

/**
 * Form for publishing a house listing. Each selection is kept as an id and the text shown, and the
 * whole form is written to SPCommon when the activity is destroyed.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    /**
     * -1 means nothing has been picked yet. These ids are saved as they are, so a stored -1 also
     * means no selection.
     */
    private var house_type = -1
    private var house_city = -1
    private var house_apartment = -1
    private var house_pay = -1
    private var house_dir = -1
    private var house_ren = -1
    private var IsCollect: Int = -1

    /**
     * Every field goes under a key starting with "ReleaseHouseActivity_". Each picked id is saved
     * next to its displayed name, so the two keys stay in step.
     */
    override fun onDestroy() {
        super.onDestroy()
        // detailText is a CharSequence; toString stores the visible label, which can be empty.
        findViewById<QMUICommonListItemView>(R.id.type).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_type_name", this)
            SPCommon.setInt("ReleaseHouseActivity_type_id", house_type)
        }
        findViewById<EditText>(R.id.name).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_name", this)
        }
        findViewById<EditText>(R.id.phone).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_phone", this)
        }

        findViewById<QMUICommonListItemView>(R.id.area).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_city_name", this)
            SPCommon.setInt("ReleaseHouseActivity_city_id", house_city)
        }
        findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_communityName", this)
        }

        findViewById<EditText>(R.id.number).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_number", this)
        }
        findViewById<QMUICommonListItemView>(R.id.houseType).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_houseType_name", this)
            SPCommon.setInt("ReleaseHouseActivity_houseType_id", house_apartment)
        }
        findViewById<EditText>(R.id.WhereaboutsLevel).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_WhereaboutsLevel", this)
        }
        findViewById<EditText>(R.id.AllLevel).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_AllLevel", this)
        }
        findViewById<EditText>(R.id.ConstructionArea).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_ConstructionArea", this)
        }
        findViewById<EditText>(R.id.Rent).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_Rent", this)
        }
        SPCommon.setInt("ReleaseHouseActivity_IsCollect",IsCollect)
        findViewById<EditText>(R.id.deposit).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_deposit", this)
        }
        findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_pay_name", this)
            SPCommon.setInt("ReleaseHouseActivity_pay_id", house_pay)
        }
        findViewById<QMUICommonListItemView>(R.id.face).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_dir_name", this)
            SPCommon.setInt("ReleaseHouseActivity_dir_id", house_dir)
        }
        findViewById<QMUICommonListItemView>(R.id.decoration).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_ren_name", this)
            SPCommon.setInt("ReleaseHouseActivity_ren_id", house_ren)
        }
        findViewById<EditText>(R.id.viewingTime).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_viewingTime", this)
        }
        findViewById<EditText>(R.id.textTlt).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_textTlt", this)
        }
        findViewById<EditText>(R.id.descTxt).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_descTxt", this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_house
    }

    inner class OtherAdapter(
        val isProve: Boolean
    ) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image1) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            // The last entry is the add placeholder. It shows the plus image, has no remove
            // button, and opens the picker instead of showing a photo.
            if (helper?.layoutPosition == mData.size - 1) {
                helper.setImageResource(R.id.photo, R.drawable.plus_img)
                helper.getView<ImageView>(R.id.remove).visibility = View.GONE
                helper.itemView.setOnClickListener { open() }
            } else {
                helper?.getView<ImageView>(R.id.remove)?.visibility = View.VISIBLE
                // Remote paths and local storage paths are used as they are, others are relative to the server
                GlideHelper.setPsth(
                    if (item?.startsWith("http")!! || item?.startsWith("/storage")!!) item else "http://house.example" + item,
                    helper?.getView(R.id.photo)
                )

                helper?.getView<ImageView>(R.id.remove)?.setOnClickListener {
                    // The entry is removed at its current position, then its item is appended to
                    // the end of the list.
                    data.removeAt(helper.layoutPosition)
                    data.add(item!!)
                    // The list is rebuilt and uploaded again rather than sending only the change.
                    val files= ArrayList<File>()
                    for (element in data) {
                        // An empty string marks the end of the real photos. Nothing after it is
                        // converted or uploaded.
                        if(element==""){
                            break
                        }
                        files.add(File(PhotoUtil.PhotoUri2Path(this@ReleaseHouseActivity,
                            Uri.parse(element)
                        )))
                    }
                    // isProve is passed straight through as the upload flag.
                    if(isProve) {
                        mViewModel.uploadImage(files, true)
                    }else{
                        mViewModel.uploadImage(files, false)
                    }
                }
            }

        }

    }

    inner class DialogAdapter :
        BaseQuickAdapter<HousePriceAssessmentBean, BaseViewHolder>(R.layout.item_assess) {
        override fun convert(helper: BaseViewHolder?, item: HousePriceAssessmentBean?) {
            // A null litpic throws at the !! check, as a null money does below.
            GlideHelper.setPsth(
                if (item?.litpic?.startsWith("http")!!) item?.litpic else "http://house.example" + item?.litpic,
                helper?.getView(R.id.photo)
            )
            helper?.setText(R.id.info, "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")
            helper?.setText(R.id.amount, "${item?.money!!}元/月")
            helper?.setText(R.id.title, item?.title)
            helper?.getView<LeftTextView>(R.id.tag)?.textView?.text = item?.is_personal
            // Only the exact text "个人" gets the personal icon and colour. Any other value,
            // including null, is styled as a company.
            if (item?.is_personal == "个人") {
                helper?.getView<LeftTextView>(R.id.tag)?.imageView?.setImageResource(R.mipmap.personal)
                helper?.getView<LeftTextView>(R.id.tag)?.textView?.textColor = Color.parseColor("#EAE4A7")
            } else {
                helper?.getView<LeftTextView>(R.id.tag)?.imageView?.setImageResource(R.mipmap.company)
                helper?.getView<LeftTextView>(R.id.tag)?.textView?.textColor = Color.parseColor("#5B9E34")
            }
            // Highlights come as a comma separated list; empty entries are dropped
            var center = item?.bright_spot?.split(",")!!
            // Each `center - ""` removes one empty entry, and the loop runs once per index, so
            // every empty entry goes. For example, "a,,b," splits to [a, "", b, ""] and ends as
            // [a, b]. An empty string splits to [""] and ends empty, which hides all three tags.
            for (i in center.size - 1 downTo 0) {
                if (center[i].isEmpty()) center = center - ""
            }
            // Only the first three highlights are shown. Any extras are ignored.
            if (center.size >= 3) {
                helper?.setText(R.id.payType, center[0])
                helper?.setText(R.id.facilities, center[1])
                helper?.setText(R.id.insurance, center[2])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.facilities, true)
                helper?.setVisible(R.id.insurance, true)
            } else if (center.size == 2) {
                helper?.setText(R.id.payType, center[0])
                helper?.setText(R.id.facilities, center[1])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.facilities, true)
                // setGone with false hides the view, so unused tag slots take no space.
                helper?.setGone(R.id.insurance, false)

            } else if (center.size == 1) {
                helper?.setText(R.id.payType, center[0])
                helper?.setVisible(R.id.payType, true)
                helper?.setGone(R.id.facilities, false)
                helper?.setGone(R.id.insurance, false)
            } else {
                helper?.setGone(R.id.payType, false)
                helper?.setGone(R.id.facilities, false)
                helper?.setGone(R.id.insurance, false)

            }
        }

    }
}
