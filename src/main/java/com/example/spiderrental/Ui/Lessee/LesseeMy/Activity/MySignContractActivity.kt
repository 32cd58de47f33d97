/*
 * Lets the lessee accept the service agreement and sign a contract. The agreement checkbox starts
 * ticked, and tapping the signature view launches SignatureActivity with the contract id taken
 * from this activity's intent. When that activity returns RESULT_OK, the image stored at
 * ConstantsKey.SignaturePath is decoded at reduced size, rotated by -90 degrees and shown in the
 * signature view.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_sign_contract.*

class MySignContractActivity : BaseActivity<BaseModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_sign_contract
    }

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("签订合同")
            .setBackFinish()

        // Ticks the agreement box on entry. If the user unticks it, tapping the signature view
        // stops with a toast and launches nothing.
        if (!mCheckBoxIsOk.isChecked) mCheckBoxIsOk.isChecked = true
    }


    override fun initData() {
    }

    override fun initClick() {
        mTvLesseeSignature.setOnClickListener {
            if(!mCheckBoxIsOk.isChecked){
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
                return@setOnClickListener
            }
            // The id is read from the launching intent under "id" and forwarded unchanged under
            // the same key. It is null if the caller supplied none.
            val id = intent.getStringExtra("id")
            val bundle= Bundle()
            bundle.putString("id",id)
            // Request code 10 must match the check in onActivityResult, or the signature result is
            // ignored.
            startActivityForResult(SignatureActivity::class.java,bundle,10)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==10 && resultCode== Activity.RESULT_OK){

            /** 为了防止内存溢出，在生成图片时可以对图片进行一定的压缩 */

            val options = BitmapFactory.Options()
            /** 设置位图缩放比例 */
            options.inSampleSize = 2

            // An inSampleSize of 2 halves each dimension, so a 1000x400 signature decodes to
            // 500x200, which is a quarter of the pixels. decodeFile returns null when the file
            // cannot be decoded.
            val mBitmap = BitmapFactory.decodeFile(
                ConstantsKey.SignaturePath, options
            )

            // A rotation of -90 turns the decoded image a quarter turn counterclockwise before it
            // replaces the view's content.
            mTvLesseeSignature.setImageBitmap(rotaingImageView(-90,mBitmap))
        }
    }


    /**
     * 旋转图片
     *
     * @return Bitmap
     */
    fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap { //旋转图片 动作
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // 创建新的图片
        val resizedBitmap =
            Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap may return the source itself when no transform is needed. The source is
        // recycled only when a distinct bitmap was produced, so the returned image stays usable.
        if (resizedBitmap != bitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return resizedBitmap
    }


}
