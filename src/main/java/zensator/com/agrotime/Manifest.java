/*
 * Holds one permission name string as a compile-time constant, nested under a permission class.
 */
package zensator.com.agrotime;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zensator.agrotime.permission.C2D_MESSAGE";
    }
}
