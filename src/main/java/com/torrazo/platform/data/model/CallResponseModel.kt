/*
 * Gson target for the response to getUiCalling: descriptive metadata strings plus a call array of
 * UiCalling entries.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class CallResponseModel(
    @SerializedName("api_name") val apiName: String,
    @SerializedName("description") val description: String,
    @SerializedName("standard") val standard: String,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_code") val versionCode: String,
    @SerializedName("call") val call: List<UiCalling>
)
