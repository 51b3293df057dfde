/*
 * One element of CallResponseModel's call array, pairing a model_name with a package_name.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class UiCalling(
    @SerializedName("model_name") val modelName: String,
    @SerializedName("package_name") val packageName: String
)
