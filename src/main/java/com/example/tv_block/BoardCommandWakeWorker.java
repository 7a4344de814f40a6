/*
 * Worker that starts StatusCheckService in the foreground with the COMMAND_WAKE action. If the
 * platform rejects the start with a runtime exception, it returns a u0.m_2 instead of u0.o_2.a().
 */
package com.example.tv_block;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class BoardCommandWakeWorker extends Worker {
    public BoardCommandWakeWorker(Context appContext, WorkerParameters workerParams) { super(appContext, workerParams); }
    @Override public final u0.o_2 doWork() {
        Context context = getApplicationContext();
        try {
            ContextCompat.startForegroundService(context, new Intent(context, StatusCheckService.class).setAction("com.example.tv_block.COMMAND_WAKE"));
        } catch (RuntimeException retry) {
            return new u0.m_2();
        }
        return u0.o_2.a();
    }
}
