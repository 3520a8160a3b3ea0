/*
 * Reports the current platform target; every call returns the same fixed string, "fabric", with no
 * state involved.
 */
package architectury_inject_CatchIndicatorMDKMulti_common_e5407e54163342949096dac0c6cc26d6_f8edf316e8fe21923ac05fda2177c73a4572dc492465c0bef6beeba728339e85common181devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
