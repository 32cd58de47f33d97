package com.example.spiderrental.Bean

/** One page of a house banner: type 1 is the video, 2 a photo. */
data class BannerBean(
    var path: String = "",
    var type: Int = 0
)
