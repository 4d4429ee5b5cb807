/*
 * Gives fragments helpers that pass a toolbar title, back-button visibility or an error message to
 * the host activity, doing nothing when the host is not an AppCoreActivity.
 */
package com.syveria.media.ui.fragment

import androidx.fragment.app.Fragment
import com.syveria.media.base.AppCoreActivity

abstract class AppFragment : Fragment() {
    fun title(title: String) {
        (activity as? AppCoreActivity)?.toolbarTitle(title)
    }

    fun showHomeBackButton(isShow: Boolean) {
        (activity as? AppCoreActivity)?.showBackNavigationButton(isShow)
    }

    fun error(message: String) {
        (activity as? AppCoreActivity)?.snakeBarError(message)
    }
}
