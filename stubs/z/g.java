// Stand-in for ContextCompat.startForegroundService.
package z;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class g {
    public static void d(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
