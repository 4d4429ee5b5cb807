/*
 * Buffering policy for the player that also shows how much media is buffered. The Builder collects
 * durations and thresholds, starting from DefaultLoadControl's values, and build() passes them to
 * the private constructor. The player then calls shouldContinueLoading again and again, and each
 * call hands its buffered duration to any listener before the default decision is made.
 */
package com.syveria.android.sdk.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * DefaultLoadControl with the buffer durations given to its Builder. Every buffered-duration sample
 * the player checks while loading is reported to the listener, on the playback thread.
 */
public class PlayLoadController extends DefaultLoadControl {

  public interface BufferEventListener {
    /**
     * The duration is in microseconds, so 15_000_000 means 15 seconds.
     */
    void onBufferedDurationSample(long bufferedDurationUs);
  }

  @Nullable private BufferEventListener bufferedDurationListener;

  /**
   * DefaultLoadControl checks the durations here, so an out-of-order set, such as maxBufferMs
   * below minBufferMs, fails when build() is called.
   */
  private PlayLoadController(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
      int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
    // The allocator trims its memory on reset; the back-buffer settings stay at
    // DefaultLoadControl's defaults.
    super(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE), minBufferMs, maxBufferMs,
        bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, targetBufferBytes,
        prioritizeTimeOverSizeThresholds, DEFAULT_BACK_BUFFER_DURATION_MS, DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
  }

  @Nullable
  public BufferEventListener getBufferedDurationListener() {
    return bufferedDurationListener;
  }

  public void setBufferedDurationListener(@Nullable BufferEventListener bufferedDurationListener) {
    this.bufferedDurationListener = bufferedDurationListener;
  }

  @Override
  public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
    // Reading the field once means a listener cleared in the meantime cannot turn into a null
    // call.
    BufferEventListener listener = bufferedDurationListener;
    if (listener != null) {
      listener.onBufferedDurationSample(bufferedDurationUs);
    }
    // The listener only observes; the loading decision is the default one.
    return super.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed);
  }

  public static final class Builder {
    private int minBufferMs = DEFAULT_MIN_BUFFER_MS;
    private int maxBufferMs = DEFAULT_MAX_BUFFER_MS;
    private int bufferForPlaybackMs = DEFAULT_BUFFER_FOR_PLAYBACK_MS;
    private int bufferForPlaybackAfterRebufferMs = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;
    private int targetBufferBytes = DEFAULT_TARGET_BUFFER_BYTES;
    private boolean prioritizeTimeOverSizeThresholds = DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS;

    /**
     * The four durations are set together, all in milliseconds.
     */
    public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
        int bufferForPlaybackAfterRebufferMs) {
      this.minBufferMs = minBufferMs;
      this.maxBufferMs = maxBufferMs;
      this.bufferForPlaybackMs = bufferForPlaybackMs;
      this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
      return this;
    }

    /** C.LENGTH_UNSET (-1) lets the target size follow the selected tracks. */
    public Builder setTargetBufferBytes(int targetBufferBytes) {
      this.targetBufferBytes = targetBufferBytes;
      return this;
    }

    /**
     * When true, loading goes on below minBufferMs even once targetBufferBytes is reached.
     */
    public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTimeOverSizeThresholds) {
      this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
      return this;
    }

    /**
     * Each call makes a new controller with its own allocator.
     */
    public PlayLoadController build() {
      return new PlayLoadController(minBufferMs, maxBufferMs, bufferForPlaybackMs,
          bufferForPlaybackAfterRebufferMs, targetBufferBytes, prioritizeTimeOverSizeThresholds);
    }
  }
}
