// Stand-in for AndroidX EdgeEffectCompat's API 31 path: Android's EdgeEffect distance calls.
package P;

import android.widget.EdgeEffect;

public final class f_2 {
    public static float b(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    public static float c(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
