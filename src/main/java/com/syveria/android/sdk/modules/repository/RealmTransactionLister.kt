/*
 * Callbacks for the outcome of an asynchronous Realm write. Both default to doing nothing.
 */
package com.syveria.android.sdk.modules.repository

 interface RealmTransactionLister {
    fun onSuccess() {}
    fun onFailed() {}
}
