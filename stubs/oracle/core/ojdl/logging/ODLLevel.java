/*
 * Stand-in for the outside diagnostic logging library, which can't be had here:
 * only the levels this project logs at, as java.util.logging levels.
 */
package oracle.core.ojdl.logging;

import java.util.logging.Level;

/**
 * Diagnostic logging levels. NOTIFICATION and above reach the console
 *  under the default logging configuration; TRACE does not.
 */
public class ODLLevel extends Level
{
	/** detailed tracing, below the console's default threshold */
	public static final ODLLevel TRACE = new ODLLevel("TRACE", Level.FINE.intValue());

	/** a normal but noteworthy event */
	public static final ODLLevel NOTIFICATION = new ODLLevel("NOTIFICATION", Level.INFO.intValue());

	/** a potential problem */
	public static final ODLLevel WARNING = new ODLLevel("WARNING", Level.WARNING.intValue());

	/** a failure */
	public static final ODLLevel ERROR = new ODLLevel("ERROR", Level.SEVERE.intValue());

	/**
	 * ODLLevel class constructor
	 *
	 * @param name the level name
	 * @param value the level value
	 */
	protected ODLLevel(String name, int value)
	{
		super(name, value);
	}
}
