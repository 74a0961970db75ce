/*
 * Holds this package's C2D_MESSAGE permission name as a constant string.
 */
package com.teltetec.pammv2_beefhome;

public final class Manifest {
   public static final class permission {
       public static final String C2D_MESSAGE="com.teltetec.pammv2_beefhome.permission.C2D_MESSAGE";
   }
}
