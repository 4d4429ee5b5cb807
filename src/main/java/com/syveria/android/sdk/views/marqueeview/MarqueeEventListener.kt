package com.syveria.android.sdk.views.marqueeview

/**
 * Every callback has an empty default body, so a listener overrides only the events it needs and
 * ignores the rest.
 */
public interface MarqueeEventListener {
    /**
     * Called when the marquee animation has started.
     *
     */
    public fun onMarqueeScrollBegin(): Unit = Unit

    /**
     * Called when the marquee animation has reached a single repetition of value it's repeat to.
     *
     * @param repeatFinished - the number of the repetition
     */
    public fun onMarqueeRepeatComplete(repeatFinished: Int): Unit = Unit

    /**
     * Called when the marquee animation has finished.
     *
     */
    public fun onMarqueeFinished(): Unit = Unit

    /**
     * Called whenever the marquee is toggled on or off.
     *
     * @param finished - true if the marquee has been paused or stopped, false if the marquee has been started
     */
    public fun onMarqueeOffTimeToggle(finished: Boolean): Unit = Unit
}
