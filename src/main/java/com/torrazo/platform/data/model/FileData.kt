/*
 * Describes one file as Gson reads it from JSON: its id, type, name, size and address, plus setup
 * text and destination.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class FileData(
    @SerializedName("file_id") val fileId: Int,
    @SerializedName("file_type") val fileType: String,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("file_size") val fileSize: Double,
    @SerializedName("file_address") val fileAddress: String,
    @SerializedName("setup_description") val setupDescription: String,
    @SerializedName("setup_destination") val setupDestination: String
)
