/*
 * Holds the app's C2D_MESSAGE permission name as a nested string constant.
 */
package kol.rega.news2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kol.rega.news2.permission.C2D_MESSAGE";
    }
}
