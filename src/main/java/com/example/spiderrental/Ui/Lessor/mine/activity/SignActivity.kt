/*
 * Contract-signing screen. Tapping the lessor text launches SignatureActivity with request code 1,
 * but only once the agreement box is checked. On an OK result, the image at
 * ConstantsKey.SignaturePath is decoded at reduced size, rotated -90 degrees and shown, and isQian
 * becomes true. The top-bar button submits the stored user id, the contract id from the extras and
 * the signature path through SignVM only while isQian is true. A reply on getDataNull shows a
 * success toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.SignatureActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.SignVM
import kotlinx.android.synthetic.main.activity_sign.*
import java.io.File

/**
 *签名
 */
class SignActivity : BaseActivity<SignVM>() {

    override fun GetClass(): Class<*> {
        return SignVM::class.java
    }




    override fun getLayoutId(): Int {
        return R.layout.activity_sign
    }

    /**
     * isQian is true only after a signature result returned OK. It gates both the submit button
     * and the redisplay in onResume.
     */
    private var isQian=false
    override fun initEventAndView() {

        topBar.setTitle("签订合同")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("签订", R.id.detail).setOnClickListener {
            if(isQian){
                // If no "id" is stored, the user id is sent as "-1". The contract id must be
                // present in the intent extras.
                model.getBalanceDetails(mContext,SPCommon.getInt("id",-1).toString(),intent.extras!!.getInt("id").toString(),ConstantsKey.SignaturePath)
            }else{ToastUtil.show("请先签字") }

        }
    }

    override fun onResume() {
        super.onResume()
        // This re-decodes the saved signature so it is shown again when the activity resumes, but
        // only if the file exists.
        if(isQian){
            val path: String = ConstantsKey.SignaturePath
            if (fileIsExists(path)) {
               //有签名
                lessorImg.visibility=View.VISIBLE
                lessorTv.visibility=View.GONE
                val options: BitmapFactory.Options = BitmapFactory.Options()
                // inSampleSize 2 halves each dimension, so a 1000x600 file decodes to 500x300 and
                // uses a quarter of the memory.
                options.inSampleSize = 2
                val bitmap =
                    BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)
                lessorImg.setImageBitmap(rotateImageView(-90,bitmap))

            }
        }
    }

    override fun initData() {
        model.getDataNull().observe(this, androidx.lifecycle.Observer {
            ToastUtil.show("签订成功")
            finish()
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or different result leaves isQian false, so submitting stays blocked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inSampleSize = 2
            val bitmap =
                BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)
            findViewById<ImageView>(R.id.lessorImg).setImageBitmap(rotateImageView(-90,bitmap))
            isQian=true
            lessorTv.visibility=View.GONE
            lessorImg.visibility=View.VISIBLE
        }
    }

    override fun initClick() {

        lessorTv.setOnClickListener {
            if(!box.isChecked){
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
                return@setOnClickListener
            }
            val bundle  =Bundle()
            bundle.putInt("type",1)
            bundle.putInt("id",intent.extras!!.getInt("id"))
            startActivityForResult(SignatureActivity::class.java,bundle, 1)
            // This is cleared before the new result arrives, so an earlier signature no longer
            // counts if the new signing is cancelled.
            isQian=false
        }
        lesseeTv.setOnClickListener(LesseeClickListener)
        //协议
        agreement.setOnClickListener {
            val bundle=Bundle()
            bundle.putInt("type", -1)
            startActivity(AgreementActivity::class.java,bundle)
        }
    }

    /**
     * The rotated copy is drawn through a Matrix, so -90 turns a 500x300 bitmap into 300x500. The
     * source is recycled only when createBitmap returned a different instance. A null bitmap, for
     * example from a failed decode, throws at the !! operator.
     */
    fun rotateImageView(angle: Int, bitmap: Bitmap?): Bitmap {
        //旋转图片 动作
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        val dstbmp = Bitmap.createBitmap(
            bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
        if (dstbmp != bitmap && !bitmap.isRecycled) {
            bitmap.recycle() //如果没有回收，则进行回收
        }
        return dstbmp
    }



    /**
     * 判断文件是否存在
     */
    private fun fileIsExists(strFile: String): Boolean {
        // This returns true only for an existing path, and any exception raised while checking is
        // reported as false.
        return try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
