/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package my.minodor.cowbull;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "my.minodor.cowbull.permission.C2D_MESSAGE";
    }
}
