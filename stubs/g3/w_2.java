// Stand-in for OkHttp's Protocol enum (only the constants the status line parser uses).
package g3;

public enum w_2 {
    HTTP_1_0,
    HTTP_1_1
}
