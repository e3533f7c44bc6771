/*
 * Checks the net configuration upgrade against a temporary source network/admin folder and
 * destination config folder set up by NetUpgradeTestBase. Each test writes .ora files, runs a
 * fresh assessment and upgrade through upgrade(), then checks the resulting files or the names and
 * count that RecordingProgress recorded.
 */
package oracle.ias.upgrade.config.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.ias.upgrade.exception.UpgradeException;

import org.junit.Assume;
import org.junit.Test;

/**
 * Assessment, progress, tnsnames.ora and ldap.ora
 */
public class NetConfigUpgradeTest extends NetUpgradeTestBase
{
	@Test
	public void queuesPresentSourceFilesInOrderAndSkipsMissingOnes() throws Exception
	{
		// The files are written in the reverse of the expected order, so the assertion shows that
		// the queue order comes from the upgrade and not from the order the files were created in.
		write(m_source, "ldap.ora", "A = 1\n");
		write(m_source, "sqlnet.ora", "A = 1\n");
		write(m_source, "tnsnames.ora", "A = 1\n");
		assertEquals(Arrays.asList("tnsnames.ora", "sqlnet.ora", "ldap.ora"), upgrade().m_names);

		// With sqlnet.ora gone, only two names are recorded, so a missing source file is queued as
		// no item at all.
		new File(m_source, "sqlnet.ora").delete();
		assertEquals(Arrays.asList("tnsnames.ora", "ldap.ora"), upgrade().m_names);
	}

	@Test
	public void progressAdvancesForEveryItemWhateverBecameOfIt() throws Exception
	{
		write(m_source, "tnsnames.ora", "A = (a)\n");
		write(m_source, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = a.com\n");
		write(m_source, "ldap.ora", "A = 1\n");
		write(m_config, "ldap.ora", "B = 2\n");
		// Three source files give three advances, whatever each item's outcome, even though the
		// destination has only ldap.ora.
		assertEquals(3, upgrade().m_count);
	}

	@Test
	public void tnsnamesIsSourceThenFirstOriginalAndBackupIsKept() throws Exception
	{
		write(m_source, "tnsnames.ora", "A = (a)\n");
		write(m_config, "tnsnames.ora", "B = (b)\n");
		upgrade();
		// The source entries come first and the destination's follow, while the .orig backup holds
		// the destination file as it was before the run.
		assertEquals("A = (a)\nB = (b)\n", read(m_config, "tnsnames.ora"));
		assertEquals("B = (b)\n", read(m_config, "tnsnames.ora.orig"));

		// A second run must neither add the source entries again nor overwrite the first backup
		// with the merged file.
		upgrade();
		assertEquals("A = (a)\nB = (b)\n", read(m_config, "tnsnames.ora"));
		assertEquals("B = (b)\n", read(m_config, "tnsnames.ora.orig"));
	}

	@Test
	public void ldapIsReplacedOnlyWhereTheDestinationHasOne() throws Exception
	{
		write(m_source, "ldap.ora", "DIRECTORY_SERVERS = (src:389)\n");
		upgrade();
		// With no destination ldap.ora, none is created.
		assertFalse(new File(m_config, "ldap.ora").exists());

		write(m_config, "ldap.ora", "DIRECTORY_SERVERS = (dst:389)\n");
		upgrade();
		assertEquals("DIRECTORY_SERVERS = (src:389)\n", read(m_config, "ldap.ora"));
		assertEquals("DIRECTORY_SERVERS = (dst:389)\n", read(m_config, "ldap.ora.orig"));
	}

	@Test
	public void failedBackupStopsTheUpgradeWithTheCopyFailure() throws Exception
	{
		write(m_source, "tnsnames.ora", "A = (a)\n");
		write(m_config, "tnsnames.ora", "B = (b)\n");
		// A read-only config folder makes writing the .orig backup fail.
		m_config.setWritable(false);
		// a superuser writes into a read-only folder, so the backup can't fail there
		Assume.assumeFalse(Files.isWritable(m_config.toPath()));
		try
		{
			upgrade();
			fail();
		} catch (UpgradeException ex)
		{
			// The exception message names the backup path it could not write.
			assertTrue(ex.getMessage(), ex.getMessage().endsWith("tnsnames.ora.orig"));
		}
		m_config.setWritable(true);
		// The failed backup leaves the destination tnsnames.ora unchanged.
		assertEquals("B = (b)\n", read(m_config, "tnsnames.ora"));
	}
}
