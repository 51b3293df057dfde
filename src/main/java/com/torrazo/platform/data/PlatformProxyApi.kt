/*
 * Declares three GET requests whose full address is supplied at call time through @Url, so none of
 * them is tied to the client's base URL.
 */
package com.torrazo.platform.data

import com.torrazo.platform.data.model.CallResponseModel
import com.torrazo.platform.data.model.PlatformProxyResponse
import com.torrazo.platform.data.model.UpdateResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PlatformProxyApi {

    /**
     * Each method returns an unexecuted Call, and nothing is sent until the caller runs execute or
     * enqueue on it.
     */
    @GET
    fun getPlatformProxy(@Url url: String): Call<PlatformProxyResponse>

    @GET
    fun getUpdateCalling(@Url url: String): Call<UpdateResponse>

    @GET
    fun getUiCalling(@Url url: String): Call<CallResponseModel>
}
