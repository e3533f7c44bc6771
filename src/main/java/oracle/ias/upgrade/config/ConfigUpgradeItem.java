package oracle.ias.upgrade.config;

/**
 * A configuration file that a plug-in upgrades
 */
public class ConfigUpgradeItem
{
	/** item name */
	private String m_name;

	/** path of the source file */
	private String m_spec;

	/**
	 * ConfigUpgradeItem class constructor
	 *
	 * @param name the item name
	 * @param spec the path of the source file
	 */
	public ConfigUpgradeItem(String name, String spec)
	{
		// Both values are stored as given, with no check for null or an empty path.
		m_name = name;
		m_spec = spec;
	}

	/**
	 * Returns the item name
	 *
	 * @return the item name
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the path of the source file
	 *
	 * @return the source file path
	 */
	public String getSpec()
	{
		return m_spec;
	}
}
