/*
 * Gson target for the update endpoint's JSON: metadata strings plus update entries.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class UpdateResponse(
    @SerializedName("api_name") val apiName: String,
    @SerializedName("description") val description: String,
    @SerializedName("standard") val standard: String,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_code") val versionCode: String,
    @SerializedName("update") val updateModelList: List<UpdateModel>,
)
