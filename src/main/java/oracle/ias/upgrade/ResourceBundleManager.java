package oracle.ias.upgrade;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Gives the messages of the upgrade plug-ins
 */
public class ResourceBundleManager
{
	/** name of the plug-ins' message bundle */
	public static final String PLUGINS_BUNDLE = "oracle.ias.upgrade.PluginsMessages";

	/**
	 * Returns a message of the plug-ins' bundle with its arguments filled in
	 *
	 * @param key the message key
	 * @param args the arguments for {0}, {1} ...
	 * @return the formatted message
	 */
	public static String getPluginsString(String key, String[] args)
	{
		// The bundle is looked up on every call, and a missing key throws
		// MissingResourceException. Single quotes in the text follow MessageFormat quoting.
		return MessageFormat.format(ResourceBundle.getBundle(PLUGINS_BUNDLE).getString(key),
		    (Object[]) args);
	}
}
