/*
 * Gives repositories two ways to enqueue a Retrofit call: with a full Callback, or with a lambda
 * for success only, which gets wrapped in a Callback.
 */
package com.eldator.notifications.repositories

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a server call in the background. With a lambda, the lambda gets the response when the
 * server answered with success; a failure is only logged.
 */
open class BaseRepository {

    fun <T> makeCall(call: Call<T>, onSuccess: (Response<T>) -> Unit) {
        makeCall(call, object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A non-2xx answer reaches neither the lambda nor the log. On Android, Retrofit
                // delivers this on the main thread.
                if (response.isSuccessful) onSuccess(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    fun <T> makeCall(call: Call<T>, callback: Callback<T>) {
        call.enqueue(callback)
    }
}
