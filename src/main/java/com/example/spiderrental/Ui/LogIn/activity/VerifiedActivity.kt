/*
 * Runs a real-name verification screen: the user fills in name, ID number, bank card and phone,
 * asks for an SMS code, submits, then enters a password to confirm the bank card. Every network
 * call goes through VerifiedVM, and success comes back on the single getDataOk LiveData. RAG is
 * set just before each request so that one observer can tell which step finished. Separately, two
 * image slots can be filled from the gallery; flag and uploadFlag route each picked image to its
 * preview and to its stored server path.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Util.CountDownTimerUtils
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.PayFragment
import com.example.spiderrental.View.PayPwdView
import com.example.spiderrental.ViewModel.VerifiedVM
import com.example.spiderrental.aop.annotation.Permission
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

class VerifiedActivity : BaseActivity<VerifiedVM>() {

    override fun GetClass(): Class<VerifiedVM> {
        return VerifiedVM::class.java
    }

    /**
     * Picked image slot: false means business license, true means power of attorney. It is set on
     * tap and read in onActivityResult.
     */
    var flag = false
    private var uploadFlag = false
    /**
     * empower and business_license hold the src returned by the upload, not the local file path.
     */
    var empower = ""//授权书
    var business_license = ""//营业执照
    var lesson = true
    var company = false//是否是公司
    // 1: code sent, 2: authenticated, 3: bank card confirmed
    var RAG=0

    /**
     * One PayFragment instance is kept for the activity, so each successful authentication reopens
     * the same password dialog.
     */
    val fragment = PayFragment()

    override fun getLayoutId(): Int {
        return R.layout.activity_verified
    }

    override fun initEventAndView() {
        findViewById<QMUITopBar>(R.id.topBar).apply {
            setTitle("实名认证")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        // The launching Intent must carry extras or the !! throws. A missing key reads as false.
        lesson = intent.extras!!.getBoolean("lesson")
        company = intent.extras!!.getBoolean("company")

        findViewById<LinearLayout>(R.id.flexibleView).visibility = View.GONE
    }

    override fun initData() {

        model.ImgBean.observe(this, Observer {
            // uploadFlag is set when the upload starts, so it names the slot the image was
            // picked for.
            if (uploadFlag) {
                empower = it.src
            } else {
                business_license = it.src
            }
        })

        // With RAG still 0, a success emission matches no branch and is ignored.
        model.getDataOk().observe(this, Observer {
           when(RAG){
               1->{
                   ToastUtil.show("验证码发送成功")
                   CountDownTimerUtils(findViewById<TextView>(R.id.GetCode), 60000, 1000).start()
               }
               2->{
                   fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                       override fun onInputFinish(result: String) {
                           // RAG moves to 3 before the request, so the next success emission
                           // finishes the flow.
                           RAG = 3
                           // it is the authentication response; its bank_id is passed on with the
                           // entered password.
                           model.getConfigBankCardArgs(result, it)
                       }
                   })
                   supportFragmentManager?.let { manager ->
                       fragment.show(manager, "Pay")
                   }
               }
               3->{
                   // Only a stored vip of exactly 0 opens MemberActivity; the default -1 for a
                   // missing key does not.
                   if (SPCommon.getInt("vip", -1) == 0) {
                       mContext.startActivity(
                               Intent(mContext,MemberActivity::class.java)
                                       .putExtra("Vip", 0)
                       )
                   }
                   SPCommon.setInt("certified", 2)
                   finish()
               }
           }

        })
    }

    /**
     * If bank_id is absent, Gson's get returns null and asString throws.
     */
    private fun VerifiedVM.getConfigBankCardArgs(password: String, data: com.google.gson.JsonObject) {
        configBankCard(this@VerifiedActivity, SPCommon.getInt("id", -1).toString(), data.get("bank_id").asString, password.toString())
    }

    override fun initClick() {
        findViewById<QMUIRadiusImageView>(R.id.businessLicenseImg).setOnClickListener {
            flag = false
            openGallery()
        }

        findViewById<QMUIRadiusImageView>(R.id.powerOfAttorneyImg).setOnClickListener {
            flag = true
            openGallery()
        }

        findViewById<QMUICommonListItemView>(R.id.powerOfAttorney).apply {
            detailTextView.setOnClickListener {
                // A stored value starting with http is used as is; anything else is treated as a
                // path and prefixed with the server address.
                DonwloadSaveImg.donwloadImg(mContext, if (SPCommon.getString("entrust","").startsWith("http")) SPCommon.getString("entrust","") else "http://rental.example" + SPCommon.getString("entrust",""))
            }
        }


        findViewById<TextView>(R.id.GetCode).setOnClickListener {
            // Only the length is checked, not the characters: a 10-character entry is rejected,
            // but any 11-character text passes.
            if(findViewById<EditText>(R.id.phone).text.isEmpty()||findViewById<EditText>(R.id.phone).text.toString().length!=11){
                ToastUtil.show("请输入正确手机号")
                return@setOnClickListener
            }
            RAG=1
            model.getCode(this@VerifiedActivity,SPCommon.getInt("id",-1).toString(),findViewById<EditText>(R.id.phone).text.toString(),"9")
        }

        // Fields are checked in screen order, and the first empty one shows its toast and stops.
        // Only emptiness is checked, not format.
        findViewById<TextView>(R.id.submit).setOnClickListener {
            if(findViewById<EditText>(R.id.realName).text.isEmpty()){
                ToastUtil.show("请输入姓名")
                return@setOnClickListener
            }
            if(findViewById<EditText>(R.id.idCard).text.isEmpty()){
                ToastUtil.show("请输入身份证号码")
                return@setOnClickListener
            }
            if(findViewById<EditText>(R.id.bankCard).text.isEmpty()){
                ToastUtil.show("请输入银行卡号")
                return@setOnClickListener
            }
            if(findViewById<EditText>(R.id.phone).text.isEmpty()){
                ToastUtil.show("请输入预留手机号")
                return@setOnClickListener
            }
            if(findViewById<EditText>(R.id.code_et).text.isEmpty()){
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            RAG=2
            model.getAuthenticate(this@VerifiedActivity,SPCommon.getInt("id",-1).toString(),findViewById<EditText>(R.id.phone).text.toString(),
                findViewById<EditText>(R.id.code_et).text.toString(),findViewById<EditText>(R.id.realName).text.toString(),
                findViewById<EditText>(R.id.idCard).text.toString(),findViewById<EditText>(R.id.bankCard).text.toString())
        }
    }

    @Permission(permissions = ["android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"])
    fun openGallery()
    {
        // Single selection with no preview. Request code 188 is the one matched in
        // onActivityResult.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE).previewImage(false).forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if(resultCode == RESULT_OK)
        {
            if(requestCode == 188)
            {
                // maxSelectNum(1) means index 0 is the only selected image.
                val selectList = PictureSelector.obtainMultipleResult(data)
                // The local file is shown in the tapped slot right away, before the upload
                // finishes.
                Glide.with(mContext).load(selectList[0].path).into(findViewById<ImageView>(if (flag) R.id.powerOfAttorneyImg else R.id.businessLicenseImg))
                // flag is copied here because the user could tap the other slot before the upload
                // response arrives.
                uploadFlag = flag
                model.UpLoadImgMsg(mContext,selectList[0].path)
            }
        }
    }

}
