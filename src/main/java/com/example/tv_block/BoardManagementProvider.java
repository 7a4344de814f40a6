/*
 * Content provider whose only working entry point is call. It checks the caller's permission and
 * signer, then clears the caller identity and dispatches one of four named operations to
 * SetupReadback, returning text in a Bundle. Exceptions raised during dispatch come back as an
 * error string. The query, insert, update and delete methods always throw.
 */
package com.example.tv_block;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

/** Readback and setup surface for the signed management app; callers need the permission and a matching signature. */
public final class BoardManagementProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Bundle call(String operation, String argument, Bundle extras) {
        Context context = getContext();
        // These checks run before the try block, so a missing context, a missing permission or a
        // signer mismatch throws to the caller instead of becoming an error Bundle.
        if (context == null) {
            throw new SecurityException("Board context unavailable");
        }
        context.enforceCallingPermission("com.example.tv_block.permission.MANAGE_BOARD",
                "Only signed Obsarel management tools may call this provider");
        // The calling app's signing is compared with this app's own. Any result other than
        // SIGNATURE_MATCH is refused.
        if (context.getPackageManager().checkSignatures(
                android.os.Binder.getCallingUid(), android.os.Process.myUid())
                != PackageManager.SIGNATURE_MATCH) {
            throw new SecurityException("Management signer mismatch");
        }
        // Clearing the identity runs SetupReadback under this app's own identity. The finally
        // block restores the caller's identity on every path.
        long identity = android.os.Binder.clearCallingIdentity();
        try {
            Bundle response = new Bundle();
            // A null extras becomes an empty Bundle, so the lookups below fall back to empty
            // strings.
            if (extras == null) {
                extras = new Bundle();
            }
            // A null operation raises NullPointerException here, which is caught and reported like
            // any other failure.
            if (operation.equals("inspect")) {
                response.putString("result", "OBSAREL_SETUP_READBACK");
                response.putString("setup_status", SetupReadback.snapshot(context));
            } else if (operation.equals("provision")) {
                response.putString("result", "OBSAREL_SETUP_READBACK");
                response.putString("setup_status", SetupReadback.provision(context));
            } else if (operation.equals("reset_permission")) {
                response.putString("result", "OBSAREL_SETUP_READBACK");
                response.putString("setup_status", SetupReadback.resetPermission(
                        context,
                        extras.getString("action", ""),
                        extras.getString("expected_device_id", "")));
            } else if (operation.equals("factory_reset")) {
                SetupReadback.requestFactoryReset(context,
                        extras.getString("expected_device_id", ""),
                        extras.getString("confirm", ""));
                response.putString("result", "OBSAREL_RESET_REQUEST_SENT");
            } else {
                throw new SecurityException("Unsupported management operation");
            }
            return response;
        } catch (Exception failure) {
            Bundle response = new Bundle();
            // The error text is the simple class name plus the message; for example, an unknown
            // operation yields "SecurityException: Unsupported management operation".
            response.putString("error",
                    failure.getClass().getSimpleName() + ": " + failure.getMessage());
            return response;
        } finally {
            android.os.Binder.restoreCallingIdentity(identity);
        }
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
        throw new SecurityException("No query interface");
    }
    @Override public Uri insert(Uri uri, ContentValues values) { throw new SecurityException("No insert interface"); }
    @Override public int delete(Uri uri, String where, String[] arguments) { throw new SecurityException("No delete interface"); }
    @Override public int update(Uri uri, ContentValues values, String where, String[] arguments) { throw new SecurityException("No update interface"); }
}
