// Stand-in for Kotlin's BaseContinuationImpl; only its canonical name is read.
package I2;

public abstract class a_2 {
}
