/*
 * Checks how NAMES.DEFAULT_DOMAIN in the destination sqlnet.ora is made to follow the source
 * sqlnet.ora. Before each test, both homes get a tnsnames.ora, so the tnsnames item is merged. The
 * tests treat that merge as the condition for touching sqlnet.ora at all.
 */
package oracle.ias.upgrade.config.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import oracle.ias.upgrade.exception.UpgradeException;

import org.junit.Before;
import org.junit.Test;

/**
 * NAMES.DEFAULT_DOMAIN in sqlnet.ora, merged after tnsnames.ora is copied
 */
public class SqlnetUpgradeTest extends NetUpgradeTestBase
{
	/**
	 * Gives both homes a tnsnames.ora, so that it is copied
	 *
	 * @exception Exception thrown when a file can't be written
	 */
	@Before
	public void haveTnsnames() throws Exception
	{
		write(m_source, "tnsnames.ora", "A = (a)\n");
		write(m_config, "tnsnames.ora", "B = (b)\n");
	}

	@Test
	public void domainIsAddedWhenOnlySourceSetsIt() throws Exception
	{
		write(m_source, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = src.com\n");
		write(m_config, "sqlnet.ora", "X = 1\n");
		upgrade();
		// The destination's own entries keep their place, and the source domain is appended after
		// them.
		assertEquals("X = 1\nNAMES.DEFAULT_DOMAIN = src.com\n", read(m_config, "sqlnet.ora"));
	}

	@Test
	public void domainIsRemovedWhenOnlyDestinationSetsIt() throws Exception
	{
		write(m_source, "sqlnet.ora", "X = 1\n");
		write(m_config, "sqlnet.ora", "X = 1\nNAMES.DEFAULT_DOMAIN = dst.com\n");
		upgrade();
		// Only the domain entry is dropped, and X = 1 stays.
		assertEquals("X = 1\n", read(m_config, "sqlnet.ora"));
	}

	@Test
	public void domainIsChangedToTheSourcesWhenTheyDiffer() throws Exception
	{
		write(m_source, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = src.com\n");
		write(m_config, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = dst.com\nX = 1\n");
		upgrade();
		// The domain entry keeps its first position with the new value, and sqlnet.ora.orig keeps
		// the whole previous file.
		assertEquals("NAMES.DEFAULT_DOMAIN = src.com\nX = 1\n", read(m_config, "sqlnet.ora"));
		assertEquals("NAMES.DEFAULT_DOMAIN = dst.com\nX = 1\n", read(m_config, "sqlnet.ora.orig"));
	}

	@Test
	public void sqlnetIsUntouchedWhenDomainsAreEqualIgnoringCase() throws Exception
	{
		write(m_source, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = Src.COM\n");
		write(m_config, "sqlnet.ora", "# kept\nNAMES.DEFAULT_DOMAIN = src.com\n");
		upgrade();
		// NLParamParser.saveNLParams writes no comment lines, so the surviving "# kept" line shows
		// that the file was not rewritten at all.
		assertEquals("# kept\nNAMES.DEFAULT_DOMAIN = src.com\n", read(m_config, "sqlnet.ora"));
	}

	@Test
	public void sqlnetIsUntouchedWhenTnsnamesWasNotCopied() throws Exception
	{
		// Without a destination tnsnames.ora nothing is merged into it, so the destination domain
		// dst.com must survive.
		new File(m_config, "tnsnames.ora").delete();
		write(m_source, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = src.com\n");
		write(m_config, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = dst.com\n");
		upgrade();
		assertEquals("NAMES.DEFAULT_DOMAIN = dst.com\n", read(m_config, "sqlnet.ora"));
	}

	@Test
	public void unparsableSourceSqlnetStopsTheUpgrade() throws Exception
	{
		// A column-1 line without '=' makes NLParamParser throw, and the upgrade reports it as
		// "Failed to parse: " followed by the source file path.
		write(m_source, "sqlnet.ora", "not an entry\n");
		write(m_config, "sqlnet.ora", "X = 1\n");
		try
		{
			upgrade();
			fail("no UpgradeException");
		} catch (UpgradeException ex)
		{
			assertEquals("Failed to parse: " + new File(m_source, "sqlnet.ora"), ex.getMessage());
		}
	}
}
