// Stand-in for Kotlin's CoroutineContext, used only as a parameter type.
package G2;

public interface i_2 {
}
