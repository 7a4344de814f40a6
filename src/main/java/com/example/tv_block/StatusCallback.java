/*
 * Handles the reply to one status request for a StatusCheckService, whose fields hold the state
 * this callback reads and writes. Replies for a destroyed service, or for a call that is no longer
 * the service's checkCall, are dropped. A usable reply is authorized and applied with applyStatus.
 * Push registration, a status report and the regular retry follow. Failure paths record a health
 * error or log a warning, then schedule a retry without calling applyStatus.
 */
package com.example.tv_block;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public final class StatusCallback implements retrofit2.Callback {
    public final StatusCheckService service;
    /**
     * The push sequence captured when the request was sent; it is compared after applying to tell
     * whether a newer push arrived in the meantime.
     */
    public final long expectedVersion;

    @Override
    public final void onFailure(Call call, Throwable error) {
        StatusCheckService statusCheckService = this.service;
        // checkCall is replaced for each new request, so a late reply to an older call is ignored.
        if (statusCheckService.destroyed || statusCheckService.checkCall != call) {
            return;
        }
        Log.w("StatusCheckService", "Status request failed; keeping last confirmed access state");
        ElapsedChecker.recordHealthError(statusCheckService, "Server connection unavailable; last confirmed policy retained");
        // The second argument is true when the network is down at the time of failure.
        statusCheckService.scheduleRetry(false, !statusCheckService.isNetworkConnected(), 0L);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        StatusCheckService statusCheckService = this.service;
        if (statusCheckService.destroyed || statusCheckService.checkCall != call) {
            return;
        }
        List list = (List) response.body();
        // Only the first element is used; a null or unrecognised status falls through to the error
        // handling below.
        if (response.isSuccessful() && list != null && !list.isEmpty() && list.get(0) != null) {
            String command = StatusCommand.fromStatus(((UserData) list.get(0)).getStatus());
            if (command != null) {
                UserData userData = (UserData) list.get(0);
                try {
                    if (userData.lease == null) {
                        // Once a device holds credentials, unsigned answers are refused.
                        if (DeviceCredentialStore.securityPrefs(statusCheckService).contains("token") || DeviceCredentialStore.securityPrefs(statusCheckService).contains("lease")) {
                            throw new SecurityException("Signed authorization required");
                        }
                    } else {
                        // The Date header is parsed strictly in the HTTP date form. A missing or
                        // malformed header ends in the catch below, which retries after 60000 ms
                        // without applying the command.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                        simpleDateFormat.setLenient(false);
                        String dateHeader = response.headers().get("Date");
                        if (dateHeader == null) {
                            throw new SecurityException("Server clock unavailable");
                        }
                        statusCheckService.authorization = LeaseAuthorizer.authorize(statusCheckService, userData, simpleDateFormat.parse(dateHeader).getTime());
                        ElapsedChecker.recordStatusCommand(statusCheckService, statusCheckService.authorization.key);
                    }
                } catch (Exception e) {
                    Log.w("StatusCheckService", "Authorization rejected; preserving confirmed policy");
                    ElapsedChecker.recordHealthError(statusCheckService, "Signed server authorization rejected; check connection/token/server clock");
                    statusCheckService.scheduleRetry(false, false, 60000L);
                    return;
                }
                statusCheckService.applyStatus(command);
                long version = this.expectedVersion;
                boolean cleared;
                // Under the PushRegistration lock, the pending-verification flag is cleared only
                // if no push advanced the sequence since the request. Otherwise cleared stays
                // false.
                synchronized (PushRegistration.class) {
                    if (PushRegistration.pushSequence(statusCheckService) != version) {
                        cleared = false;
                    } else {
                        cleared = statusCheckService.getSharedPreferences("board_control", Context.MODE_PRIVATE).edit().putBoolean("push_verification_pending", false).commit();
                    }
                }
                BoardStatus boardStatus = statusCheckService.authorization;
                // Further checks are held only when the authorization state is "completed" and the
                // flag was cleared.
                statusCheckService.checksHeld = boardStatus != null && "completed".equals(boardStatus.state) && cleared;
                if (!cleared) {
                    // With the flag still set, the backoff deadline is moved to the current time.
                    statusCheckService.backoff.scheduleDeadline(SystemClock.elapsedRealtime());
                }
                PushRegistration.register(statusCheckService);
                if (statusCheckService.reportCall != null) {
                    BoardStatus boardStatus2 = statusCheckService.authorization;
                    // An in-flight report for a different command key is cancelled, so sendReport
                    // can send one for the current authorization.
                    if (boardStatus2 != null && !boardStatus2.key.equals(statusCheckService.reportedCommandId)) {
                        statusCheckService.reportCall.cancel();
                        statusCheckService.reportCall = null;
                    }
                }
                statusCheckService.sendReport();
                statusCheckService.notRegisteredWarned = false;
                statusCheckService.scheduleRetry(true, false, 0L);
                return;
            }
        }
        // Reached by non-2xx replies other than 404, and by 2xx bodies whose first entry is
        // unusable. A 404, or a 2xx with a null or empty list, goes to the unregistered branch
        // instead.
        if (response.code() != 404 && (!response.isSuccessful() || (list != null && !list.isEmpty()))) {
            Log.w("StatusCheckService", "Status request unavailable: HTTP " + response.code());
            ElapsedChecker.recordHealthError(statusCheckService, "Server HTTP " + response.code());
            long retryDelay = 0L;
            if (response.code() == 429 || response.code() == 503) {
                String retryAfter = response.headers().get("Retry-After");
                if (retryAfter != null) {
                    try {
                        // Retry-After is read as seconds and clamped to 0..3600, so "120" gives
                        // 120000 ms and "9999" gives 3600000 ms. A non-numeric value leaves the
                        // delay at 0.
                        retryDelay = Math.min(Math.max(Long.parseLong(retryAfter.trim()), 0L), 3600L) * 1000L;
                    } catch (NumberFormatException e) {
                    }
                }
            }
            statusCheckService.scheduleRetry(false, false, retryDelay);
            return;
        }
        // The warning is logged once, until a successful reply resets notRegisteredWarned.
        if (!statusCheckService.notRegisteredWarned) {
            Log.w("StatusCheckService", "Device not registered. Please contact admin.");
            statusCheckService.notRegisteredWarned = true;
        }
        statusCheckService.scheduleRetry(false, false, 60000L);
    }

    public StatusCallback(StatusCheckService statusCheckService, long expectedVersion) {
        this.service = statusCheckService;
        this.expectedVersion = expectedVersion;
    }
}
