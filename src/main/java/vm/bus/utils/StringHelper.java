/*
 * Provides a null-safe test for a string having at least one character, whitespace included.
 */
package vm.bus.utils;

public class StringHelper {

    public static boolean notNullAndEmpty(String text) {
        return text != null && !text.isEmpty();
    }

}
