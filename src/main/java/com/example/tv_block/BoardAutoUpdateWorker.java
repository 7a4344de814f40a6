/*
 * Background worker that runs a blocking update check and records the outcome in the
 * automatic_update_check preferences. A completed check stores both the time and the message. A
 * check that throws stores only a deferral message naming the exception type.
 */
package com.example.tv_block;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class BoardAutoUpdateWorker extends Worker {
    @Override
    public final u0.o_2 doWork() {
        Context context = getApplicationContext();
        try {
            // The passed callback discards every payload, and the check's message field is cast to
            // String before it is stored.
            BoardUpdater check = new BoardUpdater(context).checkForUpdate(true, payload -> {});
            context.getSharedPreferences("automatic_update_check", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("checked_at", System.currentTimeMillis())
                    .putString("result", (String) check.message)
                    .apply();
            return u0.o_2.a();
        } catch (Exception e) {
            context.getSharedPreferences("automatic_update_check", Context.MODE_PRIVATE)
                    .edit()
                    .putString("result", "Update check deferred: " + e.getClass().getSimpleName())
                    .apply();
            return new u0.m_2();
        }
    }

    public BoardAutoUpdateWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
}
