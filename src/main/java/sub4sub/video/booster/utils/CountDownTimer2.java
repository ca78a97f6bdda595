/*
 * All scheduling goes through one Runnable posted to a main-looper Handler, and the synchronized
 * methods guard the running and paused flags and the end time against each other. start sets an
 * absolute end time and posts a tick; each tick reports the time left, then reposts itself aligned
 * to the interval. pause saves the time left and removes pending ticks, and resume turns that back
 * into a new end time. onTick and onFinish run while the timer's lock is held.
 */
package sub4sub.video.booster.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that ticks every countDownInterval ms on the main looper and can be paused and
 * resumed. Resume continues from the time left at pause.
 */
public abstract class CountDownTimer2 {

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Elapsed-realtime at which the countdown ends while running. */
    private long mStopTimeInFuture;
    /** Time left when paused. */
    private long mPausedTimeLeft;
    private boolean mRunning = false;
    private boolean mPaused = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTickTime();
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts (or restarts) the countdown from the full duration.
     */
    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mPaused = false;
        // A zero or negative duration finishes at once, on the calling thread, with no onTick.
        if (mMillisInFuture <= 0) {
            mRunning = false;
            onFinish();
            return;
        }
        mRunning = true;
        // elapsedRealtime keeps counting in deep sleep, so time the device spent asleep counts
        // against the countdown.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    /**
     * Stops the countdown; onFinish is not called.
     */
    public synchronized void cancel() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Holds the countdown, keeping the time left. Does nothing unless running.
     */
    public synchronized void pause() {
        if (!mRunning || mPaused) {
            return;
        }
        // Clamped at zero, so a pause taken after the end time resumes into an immediate finish
        // rather than a negative wait.
        mPausedTimeLeft = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Continues a paused countdown from the time left at pause. Does nothing unless paused.
     */
    public synchronized void resume() {
        if (!mRunning || !mPaused) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mPausedTimeLeft;
        mHandler.post(mTick);
    }

    /**
     * A tick still queued from before a cancel or pause returns here without calling back.
     */
    private synchronized void onTickTime() {
        if (!mRunning || mPaused) {
            return;
        }
        long tickStart = SystemClock.elapsedRealtime();
        long left = mStopTimeInFuture - tickStart;
        if (left <= 0) {
            mRunning = false;
            onFinish();
            return;
        }
        // The end time is saved so that a restart or resume made from inside onTick shows up as a
        // changed end time.
        long stopTime = mStopTimeInFuture;
        onTick(left);
        if (!mRunning || mPaused || stopTime != mStopTimeInFuture) {
            // onTick cancelled, paused or restarted the timer
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long remaining = mStopTimeInFuture - now;
        // The time onTick took is subtracted from the interval. With a 1000 ms interval, 300 ms
        // spent in onTick gives a 700 ms delay; 2300 ms gives -1300, which the loop below raises
        // to 700, skipping two ticks.
        long delay = mCountDownInterval - (now - tickStart);
        // skip ticks that onTick took too long to reach
        while (delay < 0 && mCountDownInterval > 0) {
            delay += mCountDownInterval;
        }
        // The wait never passes the end: with 400 ms left and a 700 ms delay, the next tick comes
        // at 400 ms, finds nothing left and calls onFinish. A negative delay remains only when the
        // interval is zero or less, and it is replaced by the time left.
        if (remaining < delay || delay < 0) {
            delay = Math.max(0, remaining);
        }
        // Clears any tick posted meanwhile, so at most one tick stays queued.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, delay);
    }

}
