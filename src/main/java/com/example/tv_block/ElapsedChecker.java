/*
 * Static helpers share this abstract class: sizing a worker pool, comparing and printing array
 * slices, rethrowing a Kotlin Result failure, canonicalising host names and parsing IPv6 text,
 * parsing HTTP status lines, probing whether app tracing is on, and version-split edge-effect
 * calls. The rest keeps a timed Wi-Fi session record and a health record in SharedPreferences.
 * Both records are stamped with SystemClock.elapsedRealtime and the global boot_count, so entries
 * from an earlier boot are not trusted. startWifiSession, endWifiSession, enforceBlockSession and
 * the block inside remainingLockMillis all lock the class object, so the session record and
 * BuildFlags.wifiSessionOpen change together. A session is opened by startWifiSession, aged by
 * remainingLockMillis and closed by endWifiSession, which enforceBlockSession calls once the time
 * is spent.
 */
package com.example.tv_block;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.util.Log;
import android.widget.EdgeEffect;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.IDN;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Protocol;
import okhttp3.internal.Util;
import okhttp3.internal.http.StatusLine;
import okio.Buffer;

public abstract class ElapsedChecker implements P.k_2 {
    /**
     * Filled by isTraceEnabled on its first reflective lookup and reused by every later call.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;

    /**
     * Pool size is clamped to 2..4 threads: with 8 processors min(7, 4) gives 4, and with 2
     * processors min(1, 4) gives 1, which max lifts to 2. The daemon flag is handed to the thread
     * factory.
     */
    public static final ExecutorService createThreadPool(boolean daemon) {
        h3.a_2 threadFactory = new h3.a_2(daemon);
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), threadFactory);
        Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(\n    …)),\n        factory\n    )");
        return newFixedThreadPool;
    }

    /**
     * True only when the list has exactly length elements and each one equals array[offset + i]
     * under null-safe equality; an empty slice matches an empty list. The caller must keep offset
     * + length inside the array.
     */
    public static final boolean listRangeEquals(Object[] array, int offset, int length, List list) {
        int size = list.size();
        if (length != size) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            if (!Intrinsics.areEqual(array[offset + index], list.get(index))) {
                return false;
            }
        }
        return true;
    }

    public static final String collectionToString(Object[] array, int offset, int length, Collection collection) {
        // Capacity assumes about three characters per element plus the brackets; it is only a
        // starting size.
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object obj = array[offset + index];
            // An element that is the collection itself is printed as a marker instead of through
            // its own toString, which would recurse without end. Example: elements 1 and 2 give
            // "[1, 2]".
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * With a transform, its result must be a CharSequence or the cast fails. A Character is
     * appended as a single char, other non-text objects go through toString, and null reaches
     * append and is written as "null".
     */
    public static void appendValue(StringBuilder sb, Object obj, Function1 transform) throws IOException {
        CharSequence charSequence;
        if (transform != null) {
            obj = transform.invoke(obj);
            charSequence = (CharSequence) obj;
        } else if (obj != null && !(obj instanceof CharSequence)) {
            if (obj instanceof Character) {
                sb.append(((Character) obj).charValue());
                return;
            } else {
                charSequence = obj.toString();
            }
        } else {
            charSequence = (CharSequence) obj;
        }
        sb.append(charSequence);
    }

    /**
     * Clears the half-open range [from, to); nothing happens when from >= to.
     */
    public static final void fillNulls(Object[] array, int from, int to) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    /**
     * Only a Result.Failure value has its stored throwable rethrown; any other value passes through.
     */
    public static final void throwIfFailed(Object result) {
        if (result instanceof Result.Failure) {
            // rethrow never returns; its RuntimeException result type lets the call be written as
            // a throw, so the compiler sees the method end here.
            throw rethrow(((Result.Failure) result).exception);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public abstract void write(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Returns null for any host it cannot accept. Text containing a colon is treated as IPv6, with
     * surrounding brackets stripped first, and printed in compressed lowercase form. Any other
     * text is converted with IDN.toASCII, lowercased in Locale.US and checked for forbidden
     * characters.
     */
    public static final String toCanonicalHost(String host) {
        InetAddress inetAddress;
        Intrinsics.checkNotNullParameter(host, "$this$toCanonicalHost");
        int longestRunOffset = -1;
        if (StringsKt.contains(host, ":", false)) {
            if (StringsKt.startsWith(host, "[", false) && StringsKt.endsWith(host, "]", false)) {
                inetAddress = parseIpv6(1, host.length() - 1, host);
            } else {
                inetAddress = parseIpv6(0, host.length(), host);
            }
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            if (address.length != 16) {
                // Java returns a 4-byte address for IPv4-mapped input, so such hosts come back in
                // dotted form.
                if (address.length == 4) {
                    return inetAddress.getHostAddress();
                }
                throw new AssertionError("Invalid IPv6 address: '" + host + "'");
            }
            // Find the longest run of zero groups to compress as "::".
            int runStart = 0;
            int longestRunLength = 0;
            while (runStart < address.length) {
                int runEnd = runStart;
                while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                    runEnd += 2;
                }
                int runLength = runEnd - runStart;
                // Groups are scanned two bytes at a time. Only runs of at least two zero groups (4
                // bytes) qualify, and the strict > keeps the first of equal runs. Example:
                // 2001:db8:0:0:1:0:0:1 has runs at byte 4 and byte 10, both 4 long, so byte 4 wins
                // and the output is 2001:db8::1:0:0:1.
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunOffset = runStart;
                    longestRunLength = runLength;
                }
                runStart = runEnd + 2;
            }
            Buffer buffer = new Buffer();
            int index = 0;
            while (index < address.length) {
                // The run becomes this colon plus the separator colon the next group writes. When
                // the run reaches the end, the second colon is written directly, so "1::" keeps
                // its trailing "::".
                if (index == longestRunOffset) {
                    buffer.writeByte(':');
                    index += longestRunLength;
                    if (index == 16) {
                        buffer.writeByte(':');
                    }
                } else {
                    if (index > 0) {
                        buffer.writeByte(':');
                    }
                    byte high = address[index];
                    // Each group is the big-endian 16-bit value of two bytes, written in hex
                    // without leading zeros.
                    buffer.writeHexadecimalUnsignedLong(((high & 255) << 8) | (address[index + 1] & 255));
                    index += 2;
                }
            }
            return buffer.readUtf8();
        }
        try {
            // IDN.toASCII throws IllegalArgumentException for labels it cannot encode, and the
            // catch below turns that into null.
            String ascii = IDN.toASCII(host);
            Intrinsics.checkNotNullExpressionValue(ascii, "IDN.toASCII(host)");
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
            String lowerCase = ascii.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            if (lowerCase.length() == 0) {
                return null;
            }
            int length = lowerCase.length();
            for (int index = 0; index < length; index++) {
                char c = lowerCase.charAt(index);
                // Rejects control characters up to 31, anything from 127 upward, and each
                // character in the listed set.
                if (Intrinsics.compare(c, 31) <= 0 || Intrinsics.compare(c, 127) >= 0 || StringsKt.indexOf(" #%/:?@[\\]", c, 0, false) != -1) {
                    return null;
                }
            }
            return lowerCase;
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    public static final Result.Failure wrapFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Parses input[pos, limit) into 16 bytes or returns null. byteCount counts the bytes written
     * so far, and "::" reserves two zero bytes and records compressBegin. At the end, the bytes
     * written after compressBegin move to the end of the array and the gap is zero-filled. Example
     * "1::2": group 1 fills bytes 0-1, "::" moves byteCount to 4 with compressBegin 4, and group 2
     * fills bytes 4-5. Bytes 4-5 then move to 14-15, and bytes 4..13 become zero.
     */
    public static final InetAddress parseIpv6(int pos, int limit, String input) {
        try {
            byte[] address = new byte[16];
            int byteCount = 0;
            int compressBegin = -1;
            int groupOffset = -1;
            while (pos < limit) {
                // A seventeenth byte means too many groups. Because "::" takes two bytes, it must
                // stand for at least one group.
                if (byteCount == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                if (afterColons <= limit && StringsKt.startsWith(input, "::", pos, false)) {
                    // A second "::" is refused, since the gap could be split either way.
                    if (compressBegin != -1) {
                        return null;
                    }
                    byteCount += 2;
                    if (afterColons == limit) {
                        compressBegin = byteCount;
                        break;
                    }
                    compressBegin = byteCount;
                    groupOffset = afterColons;
                } else {
                    // After the first group, each group must be preceded by one colon. A dot
                    // instead means the group just read was the first IPv4 octet.
                    if (byteCount != 0) {
                        if (!StringsKt.startsWith(input, ":", pos, false)) {
                            if (StringsKt.startsWith(input, ".", pos, false)) {
                                // An embedded IPv4 address replaces the last group that was read.
                                int addressOffset = byteCount - 2;
                                int writeIndex = addressOffset;
                                int partEnd;
                                for (; groupOffset < limit; groupOffset = partEnd) {
                                    if (writeIndex == 16) {
                                        return null;
                                    }
                                    if (writeIndex != addressOffset) {
                                        if (input.charAt(groupOffset) != '.') {
                                            return null;
                                        }
                                        groupOffset++;
                                    }
                                    int octet = 0;
                                    for (partEnd = groupOffset; partEnd < limit; partEnd++) {
                                        char c = input.charAt(partEnd);
                                        if (Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) {
                                            break;
                                        }
                                        if (octet == 0 && groupOffset != partEnd) {
                                            return null;
                                        }
                                        octet = (octet * 10) + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (partEnd - groupOffset == 0) {
                                        return null;
                                    }
                                    address[writeIndex] = (byte) octet;
                                    writeIndex++;
                                }
                                // Exactly four octets are required: writing starts at byteCount -
                                // 2 and must end at byteCount + 2. The IPv4 part must also end the
                                // input, because the loop above runs to limit.
                                if (writeIndex == byteCount + 2) {
                                    byteCount += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }
                pos = groupOffset;
                int groupValue = 0;
                for (; pos < limit; pos++) {
                    int digit = Util.decodeHexDigit(input.charAt(pos));
                    if (digit == -1) {
                        break;
                    }
                    groupValue = (groupValue << 4) + digit;
                }
                int groupLength = pos - groupOffset;
                // A group needs one to four hex digits, so "12345" or an empty group gives null.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int lowIndex = byteCount + 1;
                address[byteCount] = (byte) ((groupValue >>> 8) & 255);
                byteCount += 2;
                address[lowIndex] = (byte) (groupValue & 255);
            }
            if (byteCount != 16) {
                if (compressBegin == -1) {
                    return null;
                }
                int shift = byteCount - compressBegin;
                System.arraycopy(address, compressBegin, address, 16 - shift, shift);
                Arrays.fill(address, compressBegin, (16 - byteCount) + compressBegin, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens a timed session for a second package. The app must be device owner, and packageName
     * must be non-null and differ from this app, or SecurityException is thrown. The record is
     * saved synchronously with commit before the lock-task list is widened, so this path never
     * widens the list without a stored record.
     */
    public static synchronized void startWifiSession(Context context, String packageName) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager == null || !devicePolicyManager.isDeviceOwnerApp(context.getPackageName()) || packageName == null || packageName.equals(context.getPackageName())) {
            throw new SecurityException("Native Wi-Fi owner/handler unavailable");
        }
        long startTime = SystemClock.elapsedRealtime();
        // boot_count defaults to -1 when the setting is absent; remainingLockMillis treats a
        // negative saved boot as invalid.
        if (!context.getSharedPreferences("native_wifi_session", Context.MODE_PRIVATE).edit().putBoolean("open", true).putLong("start", startTime).putInt("boot", Settings.Global.getInt(context.getContentResolver(), "boot_count", -1)).putString("package", packageName).commit()) {
            throw new SecurityException("Wi-Fi session could not be recorded");
        }
        try {
            devicePolicyManager.setLockTaskPackages(new ComponentName(context, MyDeviceAdminReceiver.class), new String[]{context.getPackageName(), packageName});
            BuildFlags.wifiSessionOpen = true;
        } catch (RuntimeException e) {
            endWifiSession(context);
            throw e;
        }
    }

    /**
     * Narrows the lock-task list to this app first, then clears the record. The flag is reset only
     * after the clear commits; otherwise SecurityException is thrown and the flag keeps its value.
     */
    public static synchronized void endWifiSession(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager != null && devicePolicyManager.isDeviceOwnerApp(context.getPackageName())) {
            devicePolicyManager.setLockTaskPackages(new ComponentName(context, MyDeviceAdminReceiver.class), new String[]{context.getPackageName()});
        }
        if (!context.getSharedPreferences("native_wifi_session", Context.MODE_PRIVATE).edit().clear().commit()) {
            throw new SecurityException("Wi-Fi session cleanup not saved");
        }
        BuildFlags.wifiSessionOpen = false;
    }

    /**
     * Saved with apply, so the write is asynchronous. Storing an empty error marks the latest
     * command as free of errors.
     */
    public static void recordStatusCommand(Context context, String command) {
        context.getSharedPreferences("obsarel_health", Context.MODE_PRIVATE).edit().putLong("status_elapsed", SystemClock.elapsedRealtime()).putInt("boot", Settings.Global.getInt(context.getContentResolver(), "boot_count", -1)).putString("command", command).putString("error", "").apply();
    }

    /**
     * Only the error entry changes; the timestamp and boot entries stay, so hasRecentHealthStatus
     * is unaffected.
     */
    public static void recordHealthError(Context context, String error) {
        context.getSharedPreferences("obsarel_health", Context.MODE_PRIVATE).edit().putString("error", error).apply();
    }

    /**
     * True only when the time stored under key is non-negative, not in the future, at most 120000
     * ms (two minutes) old and recorded in the current boot. Missing-boot defaults differ (-2
     * stored against -1 current), so an absent stored boot never matches. Example: recorded at
     * 50000 with now at 150000 gives 100000 ms, inside the window.
     */
    public static boolean hasRecentHealthStatus(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("obsarel_health", Context.MODE_PRIVATE);
        long now = SystemClock.elapsedRealtime();
        long recordedAt = sharedPreferences.getLong(key, -1L);
        return recordedAt >= 0 && now >= recordedAt && now - recordedAt <= 120000 && sharedPreferences.getInt("boot", -2) == Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
    }

    /**
     * first must be as long as second or one longer. Characters alternate starting with first, so
     * "ace" and "bd" give "abcde"; any other length pairing throws IllegalArgumentException.
     */
    public static String interleave(String first, String second) {
        if (first.length() - second.length() < 0 || first.length() - second.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int index = 0; index < first.length(); index++) {
            sb.append(first.charAt(index));
            if (second.length() > index) {
                sb.append(second.charAt(index));
            }
        }
        return sb.toString();
    }

    /**
     * Below API S it returns 0 without touching the effect.
     */
    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return P.f_2.b(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * From API S the delegated call's result is returned; below it, deltaDistance is returned
     * unchanged.
     */
    public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return P.f_2.c(edgeEffect, deltaDistance, displacement);
        }
        P.e_2.a(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Tries Trace.isEnabled first. If that method or class is missing, the error is swallowed and
     * the reflective path is used. Once reflection has filled isTagEnabledMethod, the first branch
     * is skipped on later calls.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError unused) {
        }
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            return (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is unwrapped and rethrown. Any other
            // reflection failure is logged and reported as tracing disabled.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Accepts "HTTP/1.0 ", "HTTP/1.1 " or "ICY ", followed by a three-digit code and an optional
     * space-separated message; anything else throws ProtocolException. Example: "HTTP/1.1 404 Not
     * Found" yields HTTP_1_1, 404 and "Not Found", while "ICY 200" yields HTTP_1_0, 200 and an
     * empty message.
     */
    public static StatusLine parseStatusLine(String str) throws ProtocolException {
        Protocol protocol;
        int codeStart;
        Intrinsics.checkNotNullParameter(str, "statusLine");
        if (StringsKt.startsWith(str, "HTTP/1.", false)) {
            if (str.length() < 9 || str.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            // The character after "HTTP/1." picks the protocol: '0' gives 1.0 and '1' gives 1.1.
            int version = str.charAt(7);
            if (version != 48) {
                if (version == 49) {
                    protocol = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException("Unexpected status line: ".concat(str));
                }
            } else {
                protocol = Protocol.HTTP_1_0;
            }
            codeStart = 9;
        } else if (StringsKt.startsWith(str, "ICY ", false)) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
        int codeEnd = codeStart + 3;
        if (str.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
        int code = 0;
        try {
            String codeText = str.substring(codeStart, codeEnd);
            Intrinsics.checkNotNullExpressionValue(codeText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            code = Integer.parseInt(codeText);
            if (str.length() <= codeEnd) {
                return new StatusLine(protocol, code, "");
            }
            // The character after the code must be a space, so "HTTP/1.1 2000" fails.
            if (str.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            // codeStart + 4 skips the code and its following space.
            String message = str.substring(codeStart + 4);
            Intrinsics.checkNotNullExpressionValue(message, "(this as java.lang.String).substring(startIndex)");
            return new StatusLine(protocol, code, message);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
    }

    /**
     * Acts only when remainingLockMillis reports 0, which means an open record that has expired or
     * failed its checks. With no open session it returns Long.MAX_VALUE and nothing happens. After
     * the session ends, ManagedBlockActivity is brought forward if a restart is pending.
     */
    public static synchronized void enforceBlockSession(Context context) {
        if (remainingLockMillis(context) == 0) {
            endWifiSession(context);
            if (BuildFlags.restartPending) {
                context.startActivity(new Intent(context, ManagedBlockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    /**
     * Returns Long.MAX_VALUE when no session is open, 0 when the open record is invalid or spent,
     * and otherwise the time left in a 300000 ms (five minute) window. Example: start 1000 and now
     * 61000 leave 300000 - 60000 = 240000. The record is rejected when its boot differs from the
     * current boot_count, when start or boot is missing, or when the clock reads earlier than
     * start.
     */
    public static long remainingLockMillis(Context context) {
        synchronized (ElapsedChecker.class) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("native_wifi_session", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("open", false)) {
                long now = SystemClock.elapsedRealtime();
                long start = sharedPreferences.getLong("start", -1L);
                int savedBoot = sharedPreferences.getInt("boot", -1);
                int currentBoot = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
                boolean valid = start >= 0 && savedBoot >= 0 && savedBoot == currentBoot && now >= start && now - start < 300000;
                return !valid ? 0L : 300000 - (now - start);
            }
        }
        return Long.MAX_VALUE;
    }
}
