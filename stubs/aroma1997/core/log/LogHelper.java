/*
 * Stand-in for the maker's core library: the game's log, here standard output and error.
 */
package aroma1997.core.log;

public class LogHelper {

    public static void log(String message) {
        System.out.println(message);
    }

    public static void logError(String message) {
        System.err.println(message);
    }

    public static void logException(String message, Throwable t) {
        System.err.println(message);
        t.printStackTrace();
    }

}
