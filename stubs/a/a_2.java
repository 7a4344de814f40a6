// Stand-in for kotlinx.coroutines' _BOUNDARY marker class; only its simple name is read.
package a;

public final class a_2 {
}
