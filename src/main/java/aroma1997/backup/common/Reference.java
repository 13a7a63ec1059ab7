/*
 * Holds the version string as one constant; the private constructor keeps the class from being
 * instantiated.
 */
package aroma1997.backup.common;

public final class Reference {

    private Reference() {
    }

    public static final String VERSION = "1.0";

}
