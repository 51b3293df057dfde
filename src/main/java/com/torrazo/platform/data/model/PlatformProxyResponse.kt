/*
 * Top-level shape returned by getPlatformProxy, where Gson parses the nested platform and ui
 * objects into Platform and ProxyUI.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class PlatformProxyResponse(
    @SerializedName("api_name") val apiName: String,
    @SerializedName("description") val description: String,
    @SerializedName("standard") val standard: String,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_code") val versionCode: String,
    @SerializedName("platform") val platform: Platform,
    @SerializedName("ui") val ui: ProxyUI
)
