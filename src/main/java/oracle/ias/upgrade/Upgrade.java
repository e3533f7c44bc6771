package oracle.ias.upgrade;

import oracle.ias.upgrade.config.ConfigUpgrade;
import oracle.ias.upgrade.config.net.NetConfigUpgrade;
import oracle.ias.upgrade.exception.UpgradeException;

/**
 * Starts the net configuration upgrade from the command line
 */
public class Upgrade
{
	/**
	 * Upgrades the net configuration of a destination instance from a source home
	 *
	 * @param args the source home path and the destination instance path
	 */
	public static void main(String[] args)
	{
		// Exit code 2 marks a usage error and 1 a failed upgrade.
		if (args.length < 2)
		{
			System.err.println("Usage: java oracle.ias.upgrade.Upgrade <source-home> <destination-instance>");
			System.exit(2);
		}
		// Both paths are set before the plug-in is built; the test base sets them in the same
		// order.
		HomeManager.setSourceHomePath(args[0]);
		HomeManager.setDestInstancePath(args[1]);
		ConfigUpgrade plugin = new NetConfigUpgrade("net", "Net Configuration");
		try
		{
			// The items must be assessed before doUpgrade, which works on m_upgradeItems.
			plugin.createUpgradeItems();
			plugin.doUpgrade(new UpgradeProgress());
			String[] text = plugin.getPostUpgradeText();
			// A null array means there is no text to show.
			for (int i = 0; text != null && i < text.length; i++)
			{
				System.out.println(text[i]);
			}
		} catch (UpgradeException ex)
		{
			System.err.println(ex.getMessage());
			System.exit(1);
		}
	}
}
