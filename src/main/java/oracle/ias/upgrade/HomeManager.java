package oracle.ias.upgrade;

/**
 * Holds the source home and destination instance paths of the upgrade
 */
public class HomeManager
{
	/** source home path */
	private static String m_sourceHomePath;

	/** destination instance path */
	private static String m_destInstancePath;

	/**
	 * Returns the source home path
	 *
	 * @return the source home path
	 */
	public static String getSourceHomePath()
	{
		// Null until setSourceHomePath is called. The field is static, so every plug-in and test
		// in the JVM sees the last value set.
		return m_sourceHomePath;
	}

	/**
	 * Sets the source home path
	 *
	 * @param path the source home path
	 */
	public static void setSourceHomePath(String path)
	{
		m_sourceHomePath = path;
	}

	/**
	 * Returns the destination instance path
	 *
	 * @return the destination instance path
	 */
	public static String getDestInstancePath()
	{
		return m_destInstancePath;
	}

	/**
	 * Sets the destination instance path
	 *
	 * @param path the destination instance path
	 */
	public static void setDestInstancePath(String path)
	{
		// No check is made; a null or relative path is stored as given.
		m_destInstancePath = path;
	}
}
