/*
 * Retrofit interface for the notification calls, with a factory that builds it for a given server
 * address.
 */
package com.eldator.notifications.service

import com.eldator.generalNotification.GeneralNotifcaitonResponse
import com.eldator.generalNotification.GeneralNotificationRequest
import com.eldator.notifications.models.NotificationsRequest
import com.eldator.notifications.models.NotificationsResponse
import com.eldator.notifications.models.StatusUpdateRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The school server's notification functions. Every call posts JSON to the one address, and its
 * "fun_name" chooses the function.
 */
interface ApiService {

    /**
     * All three methods post to the same relative path "api", resolved against the base URL.
     */
    @POST("api")
    fun getNotifications(@Body request: NotificationsRequest): Call<NotificationsResponse>

    /**
     * Typed as ResponseBody because UpdateStatusCallback uses only the status code.
     */
    @POST("api")
    fun updateStatus(@Body request: StatusUpdateRequest): Call<ResponseBody>

    @POST("api")
    fun getGeneralNotification(@Body request: GeneralNotificationRequest): Call<GeneralNotifcaitonResponse>

    companion object {
        // Retrofit rejects a baseUrl that doesn't end in "/", and "api" is appended after it: a
        // base ending in /app/ posts to /app/api. KotlinJsonAdapterFactory lets Moshi build the
        // data classes by reflection, following their nullability.
        fun create(serverUrl: String): ApiService = Retrofit.Builder()
            .baseUrl(serverUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(ApiService::class.java)
    }
}
