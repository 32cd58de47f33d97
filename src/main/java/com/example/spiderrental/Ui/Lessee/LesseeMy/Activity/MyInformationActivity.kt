/*
 * Shows and edits the signed-in member's profile: the view model loads it, and the avatar, name,
 * email, phone and ID number fields are filled from it, with the avatar path kept in HeadPsUrl. A
 * new avatar is picked through PictureSelector. onActivityResult previews the picked file and asks
 * the view model to upload it, and the upload result arrives through HomeRecommend and replaces
 * HeadPsUrl. The toolbar's save action refuses empty fields, fills the inherited map and posts it.
 * sendSuccessResultCallback then parses the reply and closes the screen on success.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.PersonalInformationBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.MyInformVM
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_my_information.*

class MyInformationActivity : BaseActivity<MyInformVM>(), BaseActivity.RequestSuccess {
    // Request code given to the picker and matched again in onActivityResult.
    private var Avatar = 0
    private val license = 1
    private val Commission = 2
    // Avatar path as the server returns it, without host. It is seeded from the stored "litpic"
    // value, then overwritten by the loaded profile and by each upload result, and save is refused
    // while it is empty.
    var HeadPsUrl = ""
    //初始化数据
    override fun initData() {

        // Each profile emission overwrites all five fields, so text typed before the load finishes
        // is replaced.
        model.LessorMine.observe(this, Observer {
            //头像
            GlideHelper.setRoundUrl("http://backend.example${it.litpic}",ActivityMyInformationHeadPs)
            //昵称
            ActivityMyInformationUserName.setText(it.name)
            //邮箱
            ActivityMyInformationEmail.setText(it.mail)
            //手机号
            ActivityMyInformationPhone.setText(it.tel)
            //身份证号
            ActivityMyInformationCardId.setText(it.card_id)
            HeadPsUrl=it.litpic
        })


    }

    //设置监听器
    override fun initClick() {
        ActivityMyInformationRlHeadPs.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The picked image comes back in onActivityResult under request code Avatar.
                PictureSelectConfig.OpenImageSelectOne(this@MyInformationActivity,Avatar)
            }

        })
        ActivityMyInformationRlPassword.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(ChangePasswordActivity::class.java)
            }

        })
    }

    // 返回的Model
    override fun GetClass(): Class<*> {
        return MyInformVM::class.java
    }

    override fun initEventAndView() {
        // Seeding from preferences lets save pass the avatar check before the profile request
        // answers.
        HeadPsUrl=SPCommon.getString("litpic","")
        toolBar.
        setTitleColor(R.color.hl_6x3)
        .setTitleSize(18)
        .setTitleText("个人资料")
        .setBackFinish()//返回关闭
        .setRightText("保存").setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
             // Checks run in field order and stop at the first empty one, so only one toast shows
             // per tap.
             if (HeadPsUrl.length==0){
                 ToastUtil.show("请选择头像")
                 return
             }
                if (ActivityMyInformationUserName.text.toString().length==0){
                    ToastUtil.show("请输入昵称")
                    return
                }
                if (ActivityMyInformationPhone.text.toString().length==0){
                    ToastUtil.show("请输入手机号码")
                    return
                }
                if (ActivityMyInformationEmail.text.toString().length==0){
                    ToastUtil.show("请输入邮箱")
                    return
                }
                if (ActivityMyInformationCardId.text.toString().length==0){
                    ToastUtil.show("请输入身份证号")
                    return
                }
                // Member id from preferences, -1 when none is stored, sent as text like the other
                // map values.
                map["member_id"]=SPCommon.getInt("id",-1).toString()
                map["litpic"]=HeadPsUrl

                map["name"]=ActivityMyInformationUserName.text.toString()
                map["tel"]=ActivityMyInformationPhone.text.toString()
                map["mail"]=ActivityMyInformationEmail.text.toString()
                map["card_id"]=ActivityMyInformationCardId.text.toString()

                // The reply is delivered to sendSuccessResultCallback, which does not look at the
                // 1001 request code.
                Post("https://backend.example/index/reg/real_name",1001,map,this@MyInformationActivity)

            }

        })


        model.HomeRecommend.observe(
            this, Observer {

               // The uploaded image's path becomes the value the next save sends as "litpic".
               HeadPsUrl=it.src
            })

        // Starts the profile load whose result reaches the LessorMine observer in initData.
        model.getLessorMine(mContext, SPCommon.getInt("id", -1))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mContext=this
        val context = mContext
        // Cancelled or failed picks fall through without touching the avatar.
        if (resultCode == Activity.RESULT_OK) {
            //选择照片
            if (requestCode == Avatar) {
                val selectList: List<LocalMedia> =PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used; its compressed file is shown at once while
                // the upload runs.
                if (selectList.size > 0) {
                    GlideHelper.setRoundPsth(selectList[0].compressPath,ActivityMyInformationHeadPs)
                    model!!.UpLoadImgMsg(mContext, selectList[0].compressPath)
                    Log.i("TAG--------", selectList[0].compressPath)

                }
                // The picker cache is cleared after every successful return, even when nothing was
                // selected.
                PictureFileUtils.deleteCacheDirFile(context)
            }
        }
    }

    override fun sendSuccessResultCallback(requestCode: Int, data: String?) {
        val gson = Gson()
        Log.i("TAG-----------", data)

        // A reply whose code is 1 shows a success toast and closes the screen; any other code
        // shows the server's msg and keeps the form open.
        val bean: PersonalInformationBean =
            gson.fromJson<PersonalInformationBean>(data, PersonalInformationBean::class.java)
        if (bean.code == 1) {
            ToastUtil.show("保存成功")
            finish()
        } else {
            ToastUtil.show(bean.msg)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_information
    }
}
