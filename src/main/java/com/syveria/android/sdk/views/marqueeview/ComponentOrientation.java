/*
 * Two horizontal directions, package-private, so only classes in marqueeview can use them.
 */
package com.syveria.android.sdk.views.marqueeview;

enum ComponentOrientation {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT
}
