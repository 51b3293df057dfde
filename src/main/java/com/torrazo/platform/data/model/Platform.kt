/*
 * Holds the three strings of the platform object, with JSON key call mapped to uiCalling.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class Platform(
    @SerializedName("logo") val logo: String,
    @SerializedName("update") val update: String,
    @SerializedName("call") val uiCalling: String
)
