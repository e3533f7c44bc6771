package oracle.ias.upgrade.config;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.ias.upgrade.UpgradeLogger;
import oracle.ias.upgrade.UpgradeProgress;
import oracle.ias.upgrade.exception.UpgradeException;

/**
 * Base of a configuration upgrade plug-in
 */
public abstract class ConfigUpgrade
{
	/** the items to upgrade, filled by createUpgradeItems */
	protected List m_upgradeItems;

	/** the plug-in name */
	private String m_pluginName;

	/** the plug-in display name */
	private String m_displayName;

	/** this plug-in's logger */
	private UpgradeLogger m_logger;

	/**
	 * ConfigUpgrade class constructor
	 *
	 * @param pluginName the plugin name
	 * @param displayName the plugin display name
	 */
	public ConfigUpgrade(String pluginName, String displayName)
	{
		m_pluginName = pluginName;
		m_displayName = displayName;
		// The logger is named after the plug-in name, not the display name.
		m_logger = new UpgradeLogger(pluginName);
	}

	/**
	 * Returns this plug-in's logger
	 *
	 * @return the logger, an UpgradeLogger
	 */
	public Logger getLogger()
	{
		return m_logger;
	}

	/**
	 * Returns this plug-in's working folder, creating it when needed
	 *
	 * @return the working folder path
	 */
	public String getTempDirectory()
	{
		// For example, plug-in "net" works in <java.io.tmpdir>/upgrade-net. Every run of a plug-in
		// with that name shares this folder, and nothing here empties it.
		File dir = new File(System.getProperty("java.io.tmpdir"), "upgrade-" + m_pluginName);
		// This does nothing when the folder already exists; its result is not checked.
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * Logs that the upgrade of an item starts
	 *
	 * @param name the item name
	 */
	public void logStartUpgradeItem(String name)
	{
		// The display name prefixes the message, so this text is not a bundle key and is logged as
		// written.
		m_logger.log(ODLLevel.NOTIFICATION, m_displayName + ": upgrading " + name);
	}

	/**
	 * Logs that the upgrade of an item is finished
	 *
	 * @param name the item name
	 */
	public void logFinishUpgradeItem(String name)
	{
		m_logger.log(ODLLevel.NOTIFICATION, m_displayName + ": finished " + name);
	}

	/**
	 * Assesses the configuration and fills m_upgradeItems
	 *
	 * @exception UpgradeException thrown for any upgrade-specific
	 *  exception
	 */
	public abstract void createUpgradeItems() throws UpgradeException;

	/**
	 * Returns the text to show after the upgrade
	 *
	 * @return the lines to show, or null when there are none
	 * @exception UpgradeException thrown for any upgrade-specific
	 *  exception
	 */
	public abstract String[] getPostUpgradeText() throws UpgradeException;

	/**
	 * Upgrades the items of m_upgradeItems
	 *
	 * @param progress the UpgradeProgress reference for the upgrade progress
	 *    screen
	 * @exception UpgradeException thrown for any upgrade-specific
	 *  exception
	 */
	public abstract void doUpgrade(UpgradeProgress progress) throws UpgradeException;
}
