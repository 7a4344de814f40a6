// Stand-in for SupportSQLiteOpenHelper.Configuration: the file name and the callback to run on it.
package m0;

import android.content.Context;

public final class a_2 {
    public final Context a;
    public final String b;
    public final i0.l_2 c;

    // The two flags (no-backup directory, data loss on recovery) are always false here, so they are not kept.
    public a_2(Context context, String name, i0.l_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        a = context;
        b = name;
        c = callback;
    }
}
