/*
 * Request body that Moshi serializes with the server function name and the school id.
 */
package com.eldator.generalNotification

import com.squareup.moshi.Json

data class GeneralNotificationRequest(
        @Json(name = "fun_name") var fun_name: String,
        @Json(name = "sid") var sid: String
)
