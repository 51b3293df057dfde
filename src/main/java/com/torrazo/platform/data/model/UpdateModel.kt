/*
 * Gson maps one update entry here: its name, file count, total file size and the FileData list.
 */
package com.torrazo.platform.data.model

import com.google.gson.annotations.SerializedName

data class UpdateModel(
    @SerializedName("update_name") val updateName: String,
    @SerializedName("number_of_files") val numberOfFiles: Int,
    @SerializedName("size_of_files") val sizeOfFiles: Int,
    @SerializedName("files") val files: List<FileData>
)
