// Stand-in for Kotlin's Function1 (a one-argument function).
package O2;

public interface l_2 {
    Object h(Object value);
}
