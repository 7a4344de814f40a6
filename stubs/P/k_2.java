// Stand-in for an AndroidX core interface that ElapsedChecker declares; no member of it is called.
package P;

public interface k_2 {
}
