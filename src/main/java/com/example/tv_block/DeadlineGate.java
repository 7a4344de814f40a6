package com.example.tv_block;

/**
 * Lets one status check run at a time: suspended while a check is in flight, deadline for the
 * next one (elapsedRealtime). StatusCheckTask claims it under this object's lock.
 */
public final class DeadlineGate {
    public boolean stopped;
    public boolean suspended;
    public long deadline;
    public long lastEventTime;
    // A deadline brought forward while a check was in flight; the release must not lose it.
    private long earliest = Long.MAX_VALUE;

    public synchronized long remainingDelay(long now) {
        // While a check is in flight its release reschedules; until then only poll, never spin.
        if (suspended) {
            return 1000L;
        }
        return Math.max(deadline - now, 0L);
    }

    public synchronized void scheduleDeadline(long time) {
        if (suspended) {
            earliest = Math.min(earliest, time);
        }
        deadline = Math.min(deadline, time);
    }

    // Ends the check in flight; the next one is due at next, or earlier if brought forward.
    public synchronized void release(long next) {
        deadline = Math.min(next, earliest);
        earliest = Long.MAX_VALUE;
        suspended = false;
    }

    public synchronized void stop() {
        stopped = true;
    }
}
