/* Stand-in for firebase-installations' AutoValue_TokenResult: a token with its response code and expiry. */
package com.google.firebase.installations.remote

data class AutoValue_TokenResult(val token: String?, val responseCode: Int, val tokenExpirationTimestamp: Long)
