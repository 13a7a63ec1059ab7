/*
 * Stand-in for the maker's core library: the name that the running game uses for a method. The
 * stand-in game uses the SRG names, so the name comes back as it is.
 */
package aroma1997.core.coremod;

public class MCPNames {

    public static String method(String name) {
        return name;
    }

}
