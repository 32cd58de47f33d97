/*
 * Lets the user pick house photos, uploads them, and attaches the uploaded paths to a contract as
 * supplementary material. The images list holds compressed local paths and is shared by the
 * adapter, the delete action and the picker result. Pressing OK with no images goes straight to
 * LeaseContractActivity. Otherwise UpLoadImgMsgs uploads the list. The HomeRecommends observer
 * then joins the returned paths and calls getAdditionalMaterials. When dataNull fires, a toast is
 * shown and the user moves to LeaseContractActivity with isQian set to true. Both calls use the
 * contract id from the "id" extra.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.SelectImageAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.UpHousePhotoVM
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils

import java.util.ArrayList

class UpHousePhotoActivity : BaseActivity<UpHousePhotoVM>() {
    override fun GetClass(): Class<UpHousePhotoVM>? {
        return UpHousePhotoVM::class.java
    }

    /**
     * Each entry is a compressPath from the picker, and its index equals the adapter position used
     * for deletion.
     */
    var images: ArrayList<String> = ArrayList()
    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("合同补充资料").setBackFinish()
        if (intent.extras == null) return
        adapter = SelectImageAdapter(mContext, images)
        findViewById<RecyclerView>(R.id.RecyclerViewHouseList).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.RecyclerViewHouseList).adapter = adapter
        adapter?.let { it.setOnItemClickListener(object : ItemOnClickListenter<String> {
            override fun ItemOnClick(view: View?, item: String?, position: Int) {
                when (view?.id) {
                    R.id.mIvDelete -> {
                        // The position is used as an index into images, so the adapter must be
                        // showing this same list in the same order. setmUrl then hands it the
                        // updated list.
                        images.removeAt(position)
                        if (adapter != null) {
                            adapter?.setmUrl(images)
                        }
                    }
                    R.id.mIvAdd -> {
                        PictureSelectConfig.OpenImageSelect(this@UpHousePhotoActivity, 10)
                    }
                }
            }

        }) }

        model.HomeRecommends.observe(this, Observer<uploadImgBeans> {

            // Join the uploaded image paths into a comma-separated list
            var photoimg = ""
            if (!it.src.isEmpty()) {
                for (index in 0 until it.src.size) {
                    photoimg += "${it.src[index]},"
                }
                // This trims the trailing comma: ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and ends
                // as "a.jpg,b.jpg". An empty src sends an empty string.
                photoimg = photoimg.substring(0, photoimg.length - 1)
            }
            // The second argument is the stored user id with -1 as the default, and the third is
            // the contract id taken from the intent.
            model.getAdditionalMaterials(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"), photoimg)

        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("提交完成")
            val bundle = Bundle()
            bundle.putBoolean("isQian", true)
            startActivity(LeaseContractActivity::class.java, bundle)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_house_photo
    }

    /**
     * This stays null if the activity starts without extras, because the adapter is only created
     * after that check.
     */
    var adapter: SelectImageAdapter? = null

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 188 are handled here, and every other result
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                for (index in selectList.indices) {
                    // New picks are appended, so repeated selections add to the list and never
                    // replace it.
                    images.add(selectList[index].compressPath)
                }
                if (adapter != null) {
                    adapter?.setmUrl(images)
                }
            }
            // The picker's cache directory is cleared after each handled result, even when nothing
            // was selected.
            PictureFileUtils.deleteCacheDirFile(this)
        }
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mTvOk).setOnClickListener {
            // With no photos, the upload and the material submission are both skipped, and the
            // next screen opens with the same bundle that dataNull uses.
            if (images.isEmpty()) {
                val bundle = Bundle()
                bundle.putBoolean("isQian", true)
                startActivity(LeaseContractActivity::class.java, bundle)
            } else {
                model.UpLoadImgMsgs(mContext, images)
            }
        }
    }
}
