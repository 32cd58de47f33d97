/*
 * Collects a handwritten signature in SignatureView, saves it to ConstantsKey.SignaturePath, then
 * returns to the caller or moves on to SignatureSupplementActivity. Rewrite clears the pad.
 * Confirm requires a signature, makes sure write-storage permission is held, and then saves. The
 * save and the branch on the intent's type appear in three places: directly below API 23, directly
 * when permission is already granted, and in onRequestPermissionsResult after the user grants it.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import kotlinx.android.synthetic.main.activity_signature.*

//签字
class SignatureActivity : BaseActivity<BaseModel>() {
    override fun getLayoutId() = R.layout.activity_signature
    override fun GetClass() = BaseModel::class.java
    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("签字").setBackFinish()
    }

    override fun initClick() {
        Rewrite.setOnClickListener {
            SignatureView.clear()
        }
        Confirm.setOnClickListener {
            // Nothing is saved or requested until something has been drawn on the pad.
            if (!SignatureView.isSign) {
                ToastUtil.show("请先签名")
                return@setOnClickListener
            }
            // From API 23 storage permission is granted at runtime. If it is missing, it is
            // requested with request code 1 and this click ends, and the save resumes in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {//进行权限的判断
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1)
                }else{
                    SignatureView.save(ConstantsKey.SignaturePath)
                    // type 1 hands RESULT_OK back to the caller; any other type forwards the
                    // intent's id to SignatureSupplementActivity with request code 10.
                    if(intent.extras.getInt("type")==1){
                        setResult(Activity.RESULT_OK)
                        finish()
                    }else{
                        val bundle=Bundle()
                        bundle.putInt("id",intent.extras.getInt("id"))
                        startActivityForResult(SignatureSupplementActivity::class.java,bundle,10)
                    }
                }
            }else{
                SignatureView.save(ConstantsKey.SignaturePath)
                if(intent.extras.getInt("type")==1){
                    setResult(Activity.RESULT_OK)
                    finish()
                }else{
                    val bundle=Bundle()
                    bundle.putInt("id",intent.extras.getInt("id"))
                    startActivityForResult(SignatureSupplementActivity::class.java,bundle,10)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches the request made in Confirm. An empty grantResults, as when the
        // request is interrupted, is treated as a refusal.
        if (requestCode==1){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允許
                SignatureView.save(ConstantsKey.SignaturePath)
                if(intent.extras.getInt("type")==1){
                    setResult(Activity.RESULT_OK)
                    finish()
                }else{
                    val bundle=Bundle()
                    bundle.putInt("id",intent.extras.getInt("id"))
                    startActivityForResult(SignatureSupplementActivity::class.java,bundle,10)
                }
            } else {
                ToastUtil.show("权限申请失败")
            }
        }
    }

    override fun initData() {
    }
}
