/*
 * Single callback the host calls once a handed-over task is done.
 */
package com.syveria.android.sdk.listeners

/**
 * Told when a task handed to the host, such as a payment, has finished.
 */
interface TaskListener {
    fun onTaskCompleted()
}
