/*
 * Holds the C2D_MESSAGE permission name string, scoped to the vm.bus package.
 */
package vm.bus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "vm.bus.permission.C2D_MESSAGE";
    }
}
