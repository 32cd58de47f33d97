/*
 * Shows a lease contract preview as a list of images and lets the lessee sign and submit it. The
 * lessee first ticks the agreement box, then opens SignatureActivity, which writes a signature
 * image to ConstantsKey.SignaturePath. That file is decoded at half size, rotated and shown once
 * the signing screen returns RESULT_OK, or on resume after onNewIntent has set isQian. isQian is
 * shared state that gates the top-bar submit button. When the view model publishes UrlBeans, the
 * URL is opened with ACTION_VIEW and this screen finishes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.AgreementActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LeaseContractVM

import kotlinx.android.synthetic.main.activity_lease_contract.*

import java.io.File

class LeaseContractActivity : BaseActivity<LeaseContractVM>() {

    /**
     * Bound to viewContract in initEventAndView and filled from LeaseContractBeans in initData.
     */
    var adapter = LeaseContractAdapter()
    /**
     * Must be true before submitting. It is set by onActivityResult or by the "isQian" extra in
     * onNewIntent, and cleared whenever the signing screen is launched.
     */
    private var isQian = false
    override fun GetClass(): Class<LeaseContractVM> {
        return LeaseContractVM::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("签订合同")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Submission is refused until a signature is recorded. The user id comes from SPCommon (-1
        // if absent) and the contract id from the launch intent's "id" extra; both are sent as
        // strings with the signature file path.
        topBar.addRightTextButton("签订", R.id.detail).setOnClickListener {
            if (!isQian) {
                ToastUtil.show("请先签名")
                return@setOnClickListener
            }
            model.getLesseeSignAContract(mContext,
                    SPCommon.getInt("id", -1).toString(), intent.extras.getInt("id").toString(), ConstantsKey.SignaturePath)
        }
        viewContract.adapter = adapter
        // Expects the launch intent to carry extras; Bundle.getInt returns 0 when "id" is missing.
        model.getPreviewContract(mContext, intent.extras.getInt("id"))
    }

    override fun initData() {
        model.LeaseContractBeans.observe(this, Observer { adapter.setNewData(it) })
        // Emitted after signing succeeds. The URL opens in whatever app handles ACTION_VIEW, and
        // this screen closes.
        model.UrlBeans.observe(this, Observer {
            val uri = Uri.parse(it.url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()
        })
    }

    override fun initClick() {
        lessorTv.setOnClickListener { }
        lesseeTv.setOnClickListener {
            val box = findViewById<CheckBox>(R.id.box)
            // Signing is only offered once the agreement box is checked; otherwise a toast is
            // shown.
            if (!box.isChecked) {
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
            } else {
                val bundle = Bundle()
                bundle.putInt("type", -1)
                bundle.putInt("id", intent.extras.getInt("id"))
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(SignatureActivity::class.java, bundle,1)
                // Cleared so submission stays blocked until the signing screen reports back.
                isQian = false

            }
        }
        agreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivity(AgreementActivity::class.java, bundle)
        }
    }

    /**
     * getIntent() is not replaced here, so the contract id still comes from the original launch
     * intent. A missing "isQian" extra yields false and blocks submission again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            isQian = intent.getBooleanExtra("isQian", false)
        }
    }

    override fun onResume() {
        super.onResume()
        // onNewIntent runs before onResume, so a flag set there is shown here, but only if the
        // signature file exists.
        if (isQian) {
            if (fileIsExists(ConstantsKey.SignaturePath)) {
                lesseeImg.visibility =View.VISIBLE
                lesseeTv.visibility =View.GONE
                val options = BitmapFactory.Options()
                options.inSampleSize = 2 //图片宽高都为原来的二分之一，即图片为原来的四分之一
                val bitmap = BitmapFactory.decodeFile(ConstantsKey.SignaturePath ,options)
                findViewById<ImageView>(R.id.lesseeImg).setImageBitmap(rotateImageView(-90,bitmap))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            1->{
                // Only RESULT_OK is handled; a cancelled signing leaves isQian false and the
                // placeholder text visible.
                if(resultCode== Activity.RESULT_OK){
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 2 //图片宽高都为原来的二分之一，即图片为原来的四分之一
                    val bitmap = BitmapFactory.decodeFile(ConstantsKey.SignaturePath ,options)
                    findViewById<ImageView>(R.id.lesseeImg).setImageBitmap(rotateImageView(-90,bitmap))
                    isQian=true
                    lesseeTv.visibility =View.GONE
                    lesseeImg.visibility =View.VISIBLE
                }
            }
        }
    }
    /**
     * Rotates by angle degrees with a Matrix into a new bitmap. The !! throws if decodeFile
     * returned null. When createBitmap returns a different object, the input is recycled and must
     * not be reused by the caller.
     */
    fun rotateImageView(angle: Int, bitmap: Bitmap?): Bitmap {
        //旋转图片 动作
        val matrix = Matrix();
        matrix.postRotate(angle.toFloat());
        // 创建新的图片
         val resizedBitmap = Bitmap.createBitmap(bitmap!!, 0, 0,
                bitmap.width, bitmap.height, matrix, true);
        if (resizedBitmap != bitmap && !bitmap.isRecycled) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Returns true only when the path exists; any exception while checking counts as absent.
     */
    private fun fileIsExists(strFile: String): Boolean {
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_lease_contract
    }

    class LeaseContractAdapter : BaseQuickAdapter<LeaseContractBean, BaseViewHolder>( R.layout.item_leasee_contract) {
        /**
         * Each row loads the item's url into lessorImg; a null item passes a null url to
         * GlideHelper.setPsth.
         */
        override fun convert(helper: BaseViewHolder?, item: LeaseContractBean?) {
            GlideHelper.setPsth(item?.url,helper?.getView(R.id.lessorImg))
        }
    }
}
