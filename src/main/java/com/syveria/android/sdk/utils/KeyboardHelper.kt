/*
 * Hides the soft keyboard of an activity's focused view when the input method accepts text and a
 * view has focus; exceptions are caught and printed rather than passed to the caller.
 */
package com.syveria.android.sdk.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

internal class KeyboardHelper {
    fun hideKeyboard(context: Activity, force: Boolean){
        try {
            var inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager;
            if (inputMethodManager.isAcceptingText() && context.getCurrentFocus() != null)
            {
                // Flag 0 hides even an explicitly opened keyboard; HIDE_NOT_ALWAYS leaves one the
                // user opened explicitly.
                if (force)
                    inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus()!!.getWindowToken(), 0);
                else
                    inputMethodManager.hideSoftInputFromWindow(
                        context.getCurrentFocus()!!.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    );
            }

        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
