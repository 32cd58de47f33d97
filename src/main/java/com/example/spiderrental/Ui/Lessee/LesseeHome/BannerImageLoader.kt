/*
 * Makes the banner widget's ImageLoader draw Banner items stretched to fill the view through
 * GlideHelper.setPsth, prefixing relative image paths with the fixed API host.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome

import android.content.Context
import android.widget.ImageView

import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Util.GlideHelper
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // A path that is not a Banner is ignored, and the view is left unchanged.
        if(path is Banner){
            imageView?.scaleType = ImageView.ScaleType.FIT_XY
            val imgUrl = path.img
            GlideHelper.setPsth(if( imgUrl?.startsWith("http") == true){path.img!! }else{ "http://rental-api.example"+path.img },imageView!!)

        }
    }
}
