// Stand-in for AndroidX EdgeEffectCompat's pre-API 31 path: Android's EdgeEffect.onPull.
package P;

import android.widget.EdgeEffect;

public final class e_2 {
    public static void a(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
