/*
 * Declares a generic callback that receives a possibly null item when clicked.
 */
package com.syveria.media.ui.listeners

interface OnItemClickListener<T> {

    fun onClickListener(data: T?)
}
