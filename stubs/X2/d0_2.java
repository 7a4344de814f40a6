// Stand-in for a kotlinx.coroutines marker interface that c3.t_2 implements.
package X2;

public interface d0_2 {
}
