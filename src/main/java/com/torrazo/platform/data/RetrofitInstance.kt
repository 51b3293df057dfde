/*
 * Builds one shared Retrofit client the first time api is read. Gson turns each JSON response into
 * the matching model class.
 */
package com.torrazo.platform.data

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {

    private const val BASE_URL = "https://api.service.example/"

    val api: PlatformProxyApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PlatformProxyApi::class.java)
    }
}
