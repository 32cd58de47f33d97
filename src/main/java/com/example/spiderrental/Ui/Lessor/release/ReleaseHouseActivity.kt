package com.example.spiderrental.Ui.Lessor.release

import com.alibaba.sdk.android.oss.OSS
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM

class ReleaseHouseActivity: BaseActivity<ReleaseHouseVM>() {
    /**
     * Every selection starts at -1, which is never a valid list index, so an unmade choice cannot
     * be confused with the first option.
     */
    var house_type = -1  //类型
    var house_city = -1  //城市
    var house_apartment = -1  //户型
    var house_pay = -1  //付款方式
    var house_dir = -1 //朝向
    var house_ren = -1  //适合人群
    var IsCollect = -1
    var videoPathIsNo: String = "" //上传视频对应的账号

    //图片地址
    var imageMain = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //展示主图
    var imageOther = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //其他图
    var imageProve = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //上传证明图
    var videoPath = ""  //上传视频播放地址
    var IsImgs = false  //是否添加其他图片
    var IsmainImg = false //是否添加主图
    var IsProveImg =false //是否添加证明图
    var Isvideo = false //是否添加视频
    var IsDeploy = false //是否选中配置
    var IsHighlights = false //是否选中亮点
    var adapter = OtherAdapter(false) //其他图片适配器
    var proveAdapter = OtherAdapter(true)                    //证件上传图片
    var array: ArrayList<String> = ArrayList() //展示其他图列表
    var arrayProve: ArrayList<String> = ArrayList()  //用来展示证件
    var arrayNew: ArrayList<String> = ArrayList() //拼接好的其他图地址

    //亮点 配置存放容器
    var ArrayDeploy: ArrayList<HomeTypeBean> = ArrayList()
    var ArrayHighlights: ArrayList<HomeTypeBean> = ArrayList()
    var AreaBeans: ArrayList<AreaBean> = ArrayList()  //城市存放列表
    var ConfigurationArray:ArrayList<ImgText> = ArrayList()//配置列表
    var configurationAdapter = DeployAdapter() //亮点的配置布局  如  有卫生  有wifi......

    var HighlightsList: String = ""  //亮点数据
    var DeployList: String = "" //配置数据
    var ImagsOlder:String ="" //图片上传前后顺序
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so oss, Date, FileName and loadingDialog must be set
     * first.
     */
    private lateinit var oss: OSS
    /**
     * The credentials start null and must be assigned before they are passed to any OSS client.
     */
    private  var OSS_ACCESS_KEY_ID: String? = null
    private  var OSS_ACCESS_KEY_SECRET: String? = null
    private var OSS_SECURITY_TOKEN: String? = null
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME = "YOUR_BUCKET_NAME"

    private val Tag = "shangchuan"
    private lateinit var Date: String
    private lateinit var FileName: String
    private lateinit var loadingDialog: UpDataDialog

    /**
     * This must name the same class as the BaseActivity type argument, ReleaseHouseVM.
     */
    override fun GetClass(): Class<*> {
        return ReleaseHouseVM::class.java
    }

}
