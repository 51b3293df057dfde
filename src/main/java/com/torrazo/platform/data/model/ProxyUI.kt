/*
 * The two strings of the proxy response's ui object: logo and loading_animation.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class ProxyUI(
    @SerializedName("logo") val logo: String,
    @SerializedName("loading_animation") val loadingAnimation: String
)
