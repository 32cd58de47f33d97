/*
 * Shows and edits the lessor's profile. On start it asks DataVM for the profile, fills the text
 * fields and images, and keeps the stored image paths. Tapping one of three image areas opens a
 * single-image picker, and its request code (0, 1 or 2) is also stored in RAG. onActivityResult
 * previews the chosen image and uploads it; the HomeRecommend observer then writes the returned
 * src into the URL field that RAG selects. Save sends the text fields and the three paths, and a
 * dataNull emission then shows a toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.DataVM
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_data.*

class DataActivity : BaseActivity<DataVM>() {

    // These three values are both the picker request codes and the values RAG is compared against,
    // so they must stay distinct.
    private var Avatar = 0
    private val license1 = 1
    private val Commission = 2

    // Which picture the next upload result belongs to
    private var RAG = 0
    override fun GetClass(): Class<*> {
        return DataVM::class.java
    }

    // These hold server-relative paths, because display code adds the host prefix separately; they
    // come from the loaded profile, are replaced by upload results and are sent on save.
    var AvatarURL = ""
    var licenseURL=""
     var CommissionURL=""
    // This stays -1 until the profile loads; 1 marks a personal account, which hides the license
    // and attorney images and sends both of their paths empty.
    private var is_personal=-1
    override fun initEventAndView() {
        topBar.setTitle("个人资料")
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }

        topBar.addRightTextButton("保存", R.id.save).setOnClickListener {

            // If save is tapped before an upload answers, the earlier path for that image is sent.
            model.getEditInformation(
                mContext, SPCommon.getInt("id", 1),
                AvatarURL, UserName.text.toString(), IDCardCode.text.toString()
                , ContactName.text.toString(), Phone.text.toString(),if(is_personal==1)"" else licenseURL,if(is_personal==1)"" else CommissionURL
            )
        }

        reset.setText("修改密码")

        model.HomeRecommend.observe(this, Observer {
            // For example, tapping licensePhoto sets RAG to 1, so the next upload result lands in
            // licenseURL.
            if (RAG == Avatar) {
                AvatarURL = it.src
                Log.i("TAG--------", AvatarURL)
            }else if(RAG==license1){
                licenseURL=it.src
            }else if(RAG==Commission){
                CommissionURL=it.src
            }
        })

        model.getLessorMine(mContext, SPCommon.getInt("id", -1))
        model.LessorMine.observe(this, Observer {
            GlideHelper.setRoundUrl("http://img.example"+it.litpic, headPhoto)
            // Only the bare path is kept here; the host prefix is used just for the Glide display.
            AvatarURL=it.litpic
            UserName.setText(it.name)
            IDCardCode.setText(it.card_id)
            ContactName.setText(it.username)
            Phone.setText(it.tel)

            is_personal=it.is_personal
            if(is_personal==1){
                license.visibility= View.GONE
                attorney.visibility= View.GONE
            }else{
                license.visibility= View.VISIBLE
                attorney.visibility=View.VISIBLE
            }

            // Without img, licenseURL and CommissionURL keep their earlier values, which are empty
            // strings at first.
            if(it.img!=null){
                GlideHelper.setPsth("http://img.example"+it.img.business_license,licensePhoto)
                GlideHelper.setPsth("http://img.example"+it.img.empower,attorneyPhoto)

                licenseURL=it.img.business_license
                CommissionURL=it.img.empower
            }
        })
        // A dataNull emission is treated as the result of a successful save.
        model.dataNull.observe(this, Observer {
            //修改个人信息
            ToastUtil.show("修改成功")
            finish()
        })

    }

    override fun initClick() {
        reset.setOnClickListener {
            startActivity(ChangePassActivity::class.java)
        }

        head.setOnClickListener {
            PictureSelectConfig.OpenImageSelectOne(this, Avatar)
            // RAG is set right after the picker is launched, so it names the slot whose result is
            // pending.
            RAG = Avatar
        }

        licensePhoto.setOnClickListener{
            PictureSelectConfig.OpenImageSelectOne(this, license1)
            RAG = license1
        }

        attorneyPhoto.setOnClickListener{
            PictureSelectConfig.OpenImageSelectOne(this, Commission)
            RAG = Commission
        }

        powerOfAttorney.setOnClickListener{
            // The stored entrust value is used as is when it already starts with http; otherwise
            // the image host is prefixed.
            DonwloadSaveImg.donwloadImg(mContext,if(SPCommon.getString("entrust","").startsWith("http"))SPCommon.getString("entrust","") else "http://img.example"+ SPCommon.getString("entrust",""))


        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick uploads nothing, so the URL fields stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Avatar) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used; its compressed path is both previewed and
                // uploaded.
                if (selectList.size > 0) {
                    GlideHelper.setRoundPsth(selectList[0].getCompressPath(), headPhoto)

                    model.UpLoadImgMsg(mContext, selectList[0].getCompressPath())
                }
                // The picker's cache directory is cleared whether or not an image was selected.
                PictureFileUtils.deleteCacheDirFile(this)
            }else if(requestCode==license1){
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    GlideHelper.setPsth(selectList[0].getCompressPath(), licensePhoto)

                    model.UpLoadImgMsg(mContext, selectList[0].getCompressPath())
                }
                PictureFileUtils.deleteCacheDirFile(this)
            }else if (requestCode==Commission){
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    GlideHelper.setPsth(selectList[0].getCompressPath(), attorneyPhoto)

                    model.UpLoadImgMsg(mContext, selectList[0].getCompressPath())
                }
                PictureFileUtils.deleteCacheDirFile(this)
            }
        }
    }
}
