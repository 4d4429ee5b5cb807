/*
 * Declares a class with no members, constructor parameters or behavior.
 */
package com.syveria.media.ui.utils

class PlayerControllerView
