// Stand-in for Play services tasks: a result set once and handed to its listeners on the main thread.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

class Task<T> {
    private var done = false
    private var result: T? = null
    private val listeners = ArrayList<OnSuccessListener<T>>()

    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (done) post(listener) else listeners.add(listener)
        return this
    }

    /** The stand-in's tasks never fail. */
    fun addOnFailureListener(listener: OnFailureListener): Task<T> = this

    fun setResult(value: T) {
        check(!done) { "Task is already complete" }
        done = true
        result = value
        listeners.forEach(::post)
        listeners.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun post(listener: OnSuccessListener<T>) {
        Handler(Looper.getMainLooper()).post { listener.onSuccess(result as T) }
    }
}

class CancellationToken

class CancellationTokenSource {
    val token = CancellationToken()
}
