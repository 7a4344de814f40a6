// Stand-in for Firebase's RemoteMessage: its data payload.
package p2;

import java.util.Map;

public final class w_2 {
    private final Map<String, String> data;

    public w_2(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> a() {
        return data;
    }
}
