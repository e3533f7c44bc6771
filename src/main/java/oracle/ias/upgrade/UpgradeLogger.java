package oracle.ias.upgrade;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of an upgrade plug-in. A message that is a key of the plug-ins'
 *  bundle is logged as its text with the arguments filled in; other text
 *  is logged as it is. Records go to the console handlers of the root logger.
 */
public class UpgradeLogger extends Logger
{
	/**
	 * UpgradeLogger class constructor
	 *
	 * @param name the logger name
	 */
	public UpgradeLogger(String name)
	{
		// The bundle lets the formatter turn a key passed to a plain log call into its text.
		super(name, ResourceBundleManager.PLUGINS_BUNDLE);
		// Records go to the root logger's console handlers, whatever the name's dotted parents
		// are.
		setParent(Logger.getLogger(""));
	}

	/**
	 * Logs a message of the plug-ins' bundle with its arguments and the failure
	 *
	 * @param level the level
	 * @param key the message key
	 * @param args the arguments for {0}, {1} ...
	 * @param thrown the failure to log with it
	 */
	public void log(Level level, String key, String[] args, Throwable thrown)
	{
		// Checked first so the bundle is not read for a record that would be dropped.
		if (isLoggable(level))
		{
			log(level, ResourceBundleManager.getPluginsString(key, args), thrown);
		}
	}
}
