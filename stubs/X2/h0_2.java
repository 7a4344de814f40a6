// Stand-in for a kotlinx.coroutines type used only as c3.x_2's array element type.
package X2;

public interface h0_2 {
}
