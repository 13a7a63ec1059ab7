/*
 * Sends user messages to standard output and errors to standard error; debug messages print only
 * when INDEV is set.
 */
package aroma1997.backup.common.util;

public class IOHelper {

	public static void printUserOut(String message)
	{
		System.out.println(message);
	}

	public static void printDebugOut(String message)
	{
		if (Environment.INDEV) {
			printUserOut("[DEBUG]" + message);
		}
	}

	public static void printError(String msg)
	{
		System.err.println(msg);
	}

}
