package oracle.ias.upgrade.config.net;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.ias.upgrade.HomeManager;
import oracle.ias.upgrade.UpgradeProgress;
import oracle.ias.upgrade.exception.UpgradeException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A source home and a destination instance in a temporary folder, and an
 *  upgrade run joined the way the start joins it
 */
public abstract class NetUpgradeTestBase
{
	/** holds both homes */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** the source home's network/admin folder */
	protected File m_source;

	/** the destination instance's config folder */
	protected File m_config;

	/**
	 * Records what the upgrade reports instead of printing it
	 */
	protected static class RecordingProgress extends UpgradeProgress
	{
		/** the item names processed, in order */
		List m_names = new ArrayList();

		/** the number of count advances */
		int m_count = 0;

		/**
		 * Records the item name
		 *
		 * @param name the item name
		 */
		public void processingConfigDoc(String name)
		{
			// super is not called, so nothing is printed.
			m_names.add(name);
		}

		/**
		 * Counts an advance
		 */
		public void incCurrentCount()
		{
			m_count++;
		}
	}

	/**
	 * Makes both homes and points HomeManager at them
	 *
	 * @exception IOException thrown when a folder can't be made
	 */
	@Before
	public void makeHomes() throws IOException
	{
		// Source files go in <root>/home/network/admin and destination files in
		// <root>/instance/config. HomeManager gets only the two home folders.
		m_source = m_tmp.newFolder("home", "network", "admin");
		m_config = m_tmp.newFolder("instance", "config");
		// HomeManager is static, so it is reset before each test to that test's fresh folders.
		HomeManager.setSourceHomePath(m_tmp.getRoot() + File.separator + "home");
		HomeManager.setDestInstancePath(m_tmp.getRoot() + File.separator + "instance");
	}

	/**
	 * Runs the net configuration upgrade
	 *
	 * @return the progress it reported to
	 * @exception UpgradeException thrown by the upgrade
	 */
	protected RecordingProgress upgrade() throws UpgradeException
	{
		// Each run uses a fresh plug-in, assessed and then upgraded, as Upgrade.main does. Tests
		// call this twice to check reruns.
		NetConfigUpgrade upgrade = new NetConfigUpgrade("net", "Net Configuration");
		upgrade.createUpgradeItems();
		RecordingProgress progress = new RecordingProgress();
		upgrade.doUpgrade(progress);
		return progress;
	}

	/**
	 * Writes a file
	 *
	 * @param dir the folder
	 * @param name the file name
	 * @param text the content
	 * @exception IOException thrown when it can't be written
	 */
	protected static void write(File dir, String name, String text) throws IOException
	{
		// writeString uses UTF-8 and replaces any existing content.
		Files.writeString(new File(dir, name).toPath(), text);
	}

	/**
	 * Reads a file
	 *
	 * @param dir the folder
	 * @param name the file name
	 * @return the content
	 * @exception IOException thrown when it can't be read
	 */
	protected static String read(File dir, String name) throws IOException
	{
		// Reads as UTF-8, so the text compares exactly with what write put in.
		return Files.readString(new File(dir, name).toPath());
	}
}
