// Stand-in for Room's Migration: a marker type, since the app supplies no migrations.
package j0;

public abstract class a_2 {
}
