/*
 * Stand-in for the maker's core library: the game folder, set by the game when it starts.
 */
package aroma1997.core.coremod;

import java.io.File;

public class CoreMod {

    public static File mcLocation;

}
