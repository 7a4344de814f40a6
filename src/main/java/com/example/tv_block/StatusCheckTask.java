/*
 * Runnable for a StatusCheckService with two modes chosen by kind. Kind 0 runs one status check,
 * but only when the service's DeadlineGate says it is due. The gate is marked suspended under its
 * lock, so overlapping runs do not send twice, and StatusCallback handles the reply. Any other
 * kind calls applyStatus with null and sends a report, but only while a restart is pending.
 */
package com.example.tv_block;

import android.os.SystemClock;
import android.util.Log;

public final class StatusCheckTask implements Runnable {
    public final int kind;
    public final StatusCheckService service;

    public StatusCheckTask(StatusCheckService statusCheckService, int kind) {
        this.kind = kind;
        this.service = statusCheckService;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StatusCheckService statusCheckService = this.service;
                if (statusCheckService.destroyed || statusCheckService.checksHeld) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                DeadlineGate deadlineGate = statusCheckService.backoff;
                boolean due;
                synchronized (deadlineGate) {
                    // A stopped or suspended gate, or a deadline not yet reached, reschedules this
                    // task for the gate's remaining delay instead of checking.
                    if (deadlineGate.stopped || deadlineGate.suspended || now < deadlineGate.deadline) {
                        due = false;
                    } else {
                        // The gate is marked suspended before the lock is released, so a run
                        // arriving meanwhile sees it busy.
                        deadlineGate.suspended = true;
                        deadlineGate.lastEventTime = now;
                        due = true;
                    }
                }
                if (!due) {
                    statusCheckService.scheduleCheck(statusCheckService.backoff.remainingDelay(now));
                    return;
                }
                if (!statusCheckService.isNetworkConnected()) {
                    statusCheckService.scheduleRetry(false, true, 0L);
                    return;
                }
                try {
                    // With a stored token the secure endpoint is called with a Bearer header;
                    // without one, the plain endpoint is used. The push sequence read here is
                    // passed to StatusCallback, so it can spot pushes that arrive during the
                    // request.
                    String token = DeviceCredentialStore.decrypt(statusCheckService, "token");
                    long version = PushRegistration.pushSequence(statusCheckService);
                    statusCheckService.checkCall = token == null ? statusCheckService.api.getUserData(statusCheckService.deviceId) : statusCheckService.api.getSecureStatus(statusCheckService.deviceId, "Bearer " + token);
                    statusCheckService.checkCall.enqueue(new StatusCallback(statusCheckService, version));
                    return;
                } catch (Exception e) {
                    Log.w("StatusCheckService", "Secure connection unavailable; an administrator must check board credentials");
                    statusCheckService.scheduleRetry(false, !statusCheckService.isNetworkConnected(), 0L);
                    return;
                }
            }
            default: {
                StatusCheckService statusCheckService = this.service;
                // Returns unless the service is alive and a restart is pending.
                if (statusCheckService.destroyed || !BuildFlags.restartPending) {
                    return;
                }
                statusCheckService.applyStatus(null);
                statusCheckService.sendReport();
                return;
            }
        }
    }
}
