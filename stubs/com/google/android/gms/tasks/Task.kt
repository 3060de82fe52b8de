// Stand-in for Play services tasks: a result set once and handed to its listeners on the main thread.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

class Task<T> {
    private var done = false
    private var result: T? = null
    private var error: Exception? = null
    private val listeners = ArrayList<() -> Unit>()

    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> =
        listen { @Suppress("UNCHECKED_CAST") if (error == null) listener.onSuccess(result as T) }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = listen { error?.let(listener::onFailure) }

    fun setResult(value: T) = complete(value, null)
    fun setException(e: Exception) = complete(null, e)

    private fun complete(value: T?, e: Exception?) {
        check(!done) { "Task is already complete" }
        done = true; result = value; error = e
        listeners.forEach { post(it) }
        listeners.clear()
    }

    private fun listen(call: () -> Unit): Task<T> {
        if (done) post(call) else listeners.add(call)
        return this
    }

    private fun post(call: () -> Unit) { Handler(Looper.getMainLooper()).post(call) }
}

class CancellationToken

class CancellationTokenSource {
    val token = CancellationToken()
}
