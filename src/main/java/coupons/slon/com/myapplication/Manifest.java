/*
 * Exposes one custom permission name as a constant for other code to reference.
 */
package coupons.slon.com.myapplication;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.slon.tomtop.permission.C2D_MESSAGE";
  }
}
