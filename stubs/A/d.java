// Stand-in for OkHttp's StatusLine: protocol, code and message of a parsed status line.
package A;

import g3.w_2;

public final class d {
    public final w_2 protocol;
    public final int code;
    public final String message;

    public d(w_2 protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }
}
