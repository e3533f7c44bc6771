package oracle.ias.upgrade.config.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.ias.upgrade.HomeManager;
import oracle.ias.upgrade.ResourceBundleManager;
import oracle.ias.upgrade.UpgradeLogger;
import oracle.ias.upgrade.UpgradeProgress;
import oracle.ias.upgrade.config.ConfigUpgrade;
import oracle.ias.upgrade.config.ConfigUpgradeItem;
import oracle.ias.upgrade.exception.CopyFileException;
import oracle.ias.upgrade.exception.UpgradeException;
import oracle.ias.upgrade.util.CopyFile;
import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

/**
 * The NetConfigUpgrade class handles all aspects of net configuration
 *  file upgrade, including:
 * 
 *  - assessing the net configuration items that should be
 *      upgraded
 *  - performing the configuration upgrade
 */
public class NetConfigUpgrade extends ConfigUpgrade
{
	/** tnsnames configurator file name */
	private static final String TNSNAMES_ORA = "tnsnames.ora";

	/** sqlnet configurator file name */
	private static final String SQLNET_ORA = "sqlnet.ora";

	/** ldap configurator file name */
	private static final String LDAP_ORA = "ldap.ora";

	/** name of network folder */
	private static final String NETWORK = "network";

	/** name of admin folder */
	private static final String ADMIN = "admin";

        /** name of config folder */
        private static final String CONFIG = "config";

        /** default domain name */
        private static final String NAMES_DEFAULT_DOMAIN = "NAMES.DEFAULT_DOMAIN";

	/** file extension for original config file backup */
	private static final String ORIG_EXT = ".orig";

	/** source home path */
	private String m_sourcePath;	
	
	/** destination instance path */
	private String m_destinationPath;	

	/** UpgradeLogger instance */
	private UpgradeLogger m_logger;

	/** set true if tnsnames upgraded successfully */
	private boolean m_tnsnamesCopied = false;


	/**
	 * NetConfigUpgrade class constructor
	 * 
	 * @param pluginName the plugin name
	 * @param displayName the plugin display name
	 */
	public NetConfigUpgrade(String pluginName, String displayName)
	{
		super(pluginName, displayName);
		// Paths are read once at construction, so later changes in HomeManager are not seen by
		// this instance.
		m_sourcePath = HomeManager.getSourceHomePath();
		m_destinationPath = HomeManager.getDestInstancePath();
		m_logger = (UpgradeLogger) getLogger();
	}

	/**
	 * NetConfigUpgrade specific implementation of createUpgradeItems that assesses
	 *  the net configuration and creates a list of all files to be 
	 *  considered for upgrade
	 * 
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	public void createUpgradeItems() throws UpgradeException
	{
		// The list is rebuilt on every call, so calling this again drops earlier items. Order is
		// tnsnames.ora, sqlnet.ora, ldap.ora, which doUpgrade relies on.
		m_upgradeItems = new ArrayList();
		String configSource;


		// process tnsnames.ora 
		configSource = m_sourcePath + File.separator + NETWORK +
		   File.separator + ADMIN + File.separator + TNSNAMES_ORA;

		File tnsnamesFile = new File(configSource);
		// Only source files that exist are queued; a missing one is traced and skipped.
		if (tnsnamesFile.exists())
		{
			ConfigUpgradeItem item = new ConfigUpgradeItem(TNSNAMES_ORA, 
					configSource);
			m_upgradeItems.add(item);
			m_logger.log(ODLLevel.TRACE,
			    "Found upgrade item: " + TNSNAMES_ORA);
		}
		else m_logger.log(ODLLevel.TRACE,
		    "Did not find upgrade item: " + configSource);


		// process sqlnet.ora
		configSource = m_sourcePath + File.separator + NETWORK +
		    File.separator + ADMIN + File.separator + SQLNET_ORA;

		File sqlnetFile = new File(configSource);
		if (sqlnetFile.exists())
		{
			ConfigUpgradeItem item = new ConfigUpgradeItem(SQLNET_ORA, 
					configSource);
			m_upgradeItems.add(item);
			m_logger.log(ODLLevel.TRACE,
			    "Found upgrade item: " + SQLNET_ORA);
		}
		else m_logger.log(ODLLevel.TRACE,
		   "Did not find upgrade item: " + configSource);


		// process ldap.ora
		configSource = m_sourcePath + File.separator + NETWORK +
		   File.separator + ADMIN + File.separator + LDAP_ORA;

		File ldapFile = new File(configSource);
		if (ldapFile.exists())
		{
			ConfigUpgradeItem item = new ConfigUpgradeItem(LDAP_ORA, 
					configSource);
			m_upgradeItems.add(item);
			m_logger.log(ODLLevel.TRACE,
			    "Found upgrade item: " + LDAP_ORA);
		}
		else m_logger.log(ODLLevel.TRACE,
		    "Did not find upgrade item: " + configSource);
	}

	/**
	 * Returns the post upgrade text for the configuration upgrade.
	 * This is a NetConfigUpgrade specific implementation of getPostUpgradeText.
	 * This implementation returns null as there is no warning to be displayed
	 *
	 * @return the array of post upgrade strings
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	public String[] getPostUpgradeText() throws UpgradeException
	{
		// null signals that there is no post upgrade text to display.
		return null;
	}

	/**
	 * NetConfigUpgrade specific implementation of doUpgrade that
	 * performs the upgrade of net configuration files
	 * 
	 * @param progress the UpgradeProgress reference for the upgrade progress
	 *    screen 	 
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	public void doUpgrade(UpgradeProgress progress)
	    throws UpgradeException
	{
		// back up destination config files first
		backupConfigFiles();

		// backupConfigFiles must run before this loop, because upgradeTnsnames reads the .orig
		// backup it creates rather than the live destination file.
		Iterator iterator = m_upgradeItems.iterator();
		while (iterator.hasNext())
		{
			ConfigUpgradeItem item = (ConfigUpgradeItem)iterator.next();
			progress.processingConfigDoc( item.getName() );
			logStartUpgradeItem( item.getName() );

			// Items are handled in list order, and createUpgradeItems always adds tnsnames.ora
			// before sqlnet.ora, so m_tnsnamesCopied is already settled when the sqlnet.ora item
			// is reached. Reordering the list would make sqlnet.ora look as if tnsnames.ora had
			// not been copied.
			if ( item.getName().equalsIgnoreCase(TNSNAMES_ORA) )
			{
				upgradeTnsnames(item);
			}
			else
			if ( item.getName().equalsIgnoreCase(SQLNET_ORA) &&
			     m_tnsnamesCopied)
			{
				upgradeSqlnet();
			}
                        else
                        if ( item.getName().equalsIgnoreCase(SQLNET_ORA) &&
			     !m_tnsnamesCopied)
			{
                                // sqlnet.ora is only merged after a successful tnsnames.ora copy;
                                // otherwise the reason for skipping it is logged and the
                                // destination file is left untouched.
                                File file = new File( m_destinationPath +
					File.separator + CONFIG +
					File.separator + SQLNET_ORA);
				if (!file.exists())
				{
					// config file not found
					String[] msgArgs =
					{
						SQLNET_ORA
					};

					// File SQLNET_ORA not found in:
					m_logger.log(ODLLevel.NOTIFICATION,
					    "NET_CONFIG_NOT_FOUND", msgArgs);
				} else
				{
					// sqlnet.ora not upgraded because tnsnames.ora was
					//  not copied
					m_logger.log(ODLLevel.NOTIFICATION,
					    "NET_SQLNET_ORA_NOT_UPGRADED");
				}

			}
			else
			if( item.getName().equalsIgnoreCase(LDAP_ORA) )
			{
				upgradeLdap(item);
			}

			// The progress count advances once per item, whether the item was upgraded, skipped or
			// not found.
			progress.incCurrentCount();
		        logFinishUpgradeItem( item.getName() );
		}
	}

	/**
	 * This method contains the logic to upgrade tnsnames.ora
	 * into the destination instance
	 *
	 * @param item a reference to tnsnames.ora upgrade item
	 *
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	private void upgradeTnsnames(ConfigUpgradeItem item)
	    throws UpgradeException
	{
		// backup of the original destination tnsnames.ora
		String orig = m_destinationPath + File.separator + CONFIG
		    + File.separator + TNSNAMES_ORA + ORIG_EXT;

		// temporary output file
		String temp = getTempDirectory() + File.separator + TNSNAMES_ORA;

		// destination tnsnames.ora
		String dest = m_destinationPath + File.separator + CONFIG
		    + File.separator + TNSNAMES_ORA;

		BufferedReader bIn = null;
		BufferedWriter bOut = null;
		char[] buffer;
		int readBytes;
		CopyFile fileOp;

		File file = new File(dest);
		if (!file.exists())
		{
			// config file not found
			String[] msgArgs =
			{
				TNSNAMES_ORA
			};

			// File TNSNAMES_ORA not found in:
			m_logger.log(ODLLevel.NOTIFICATION, "NET_CONFIG_NOT_FOUND",
			    msgArgs);
			return;
		}

		// copy source tnsnames.ora to temp location
		fileOp = new CopyFile();
		try
		{
			fileOp.copyFile(
			    item.getSpec(),
			    temp,
			    null,
			    false);
		} catch (CopyFileException ex)
		{
			throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
		}


		// append original destination tnsnames.ora to temp file
		try
		{
			// The temp file now holds the source tnsnames.ora, and it is opened in append mode.
			// The merged result is therefore the source entries followed by the original
			// destination entries.
			bOut = new BufferedWriter(new FileWriter(temp, true));

			// This reads the .orig backup instead of dest because dest is overwritten below. Since
			// backups are never overwritten, a rerun merges against the first original rather than
			// an already merged file.
			bIn = new BufferedReader(new FileReader(orig));
			buffer = new char[4 * 1024];
			readBytes = bIn.read(buffer);
			// read returns -1 at end of file, which ends the loop; each pass writes only the
			// readBytes characters actually filled, up to 4096.
			while (readBytes > 0)
			{
				bOut.write(buffer, 0, readBytes);
				readBytes = bIn.read(buffer);
			}

			bOut.close();
			bIn.close();
			
			// Appended source file to destination
			String msgArgs[] =
			{
				orig, temp
			};
			m_logger.log(ODLLevel.NOTIFICATION, "NET_APPENDED_FILE",
			    msgArgs);
		} catch (IOException ioex)
		{
			// Failed to update: 
			String msg;
			String msgArg[] =
			{
				temp
			};
			msg = ResourceBundleManager.getPluginsString(
			    "NET_ERROR_UPDATING", msgArg);
			m_logger.log(ODLLevel.ERROR, "NET_ERROR_UPDATING", msgArg,
			    ioex);
			throw new UpgradeException(msg, ioex);
		} finally
		{
			// closes the streams left open by a failure; closing a closed stream does nothing
			try
			{
				if (bIn != null)
				{
					bIn.close();
				}
				if (bOut != null)
				{
					bOut.close();
				}
			} catch (IOException ioex)
			{
				// the failure that left them open is already thrown
			}
		}

		
		// copy updated tnsnames.ora to config folder
		fileOp = new CopyFile();
		try
		{
			// dest is replaced only after the merge in temp has fully succeeded, so an I/O failure
			// above leaves the destination as it was.
			fileOp.copyFile(
			    temp,
			    dest,
			    null,
			    false);
		} catch (CopyFileException ex)
		{
			throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
		}

		// Set only on the full success path; every early return or exception leaves it false, and
		// that blocks the sqlnet.ora merge.
		m_tnsnamesCopied = true;
	}
	
	/**
	 * This method contains the logic to upgrade sqlnet.ora
	 *  into the destination instance
	 *
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	private void upgradeSqlnet()
	    throws UpgradeException
	{
		String temp = getTempDirectory() + File.separator + SQLNET_ORA;

		// destination sqlnet.ora
		String dest = m_destinationPath + File.separator + CONFIG
		    + File.separator + SQLNET_ORA;

		// source sqlnet.ora
		String src = m_sourcePath + File.separator +
		    NETWORK + File.separator + ADMIN + File.separator + SQLNET_ORA;

		CopyFile fileOp;
		NLParamParser src_nlparser;
		NVPair src_nvpair;

		File file = new File(dest);
		if (!file.exists())
		{
			// config file not found
			String[] msgArgs =
			{
				SQLNET_ORA
			};

			// File SQLNET_ORA not found in:
			m_logger.log(ODLLevel.NOTIFICATION, "NET_CONFIG_NOT_FOUND",
			    msgArgs);
			return;
		}

		// parse source sqlnet.ora to get NAMES.DEFAULT_DOMAIN
		src_nlparser = null;
		src_nvpair = null;
		try
		{
			// Any Throwable from the parser, not only IOException, is logged and rethrown as
			// UpgradeException, which stops the upgrade.
			src_nlparser = new NLParamParser(src);
			// The source is the live file under network/admin of the source home; it is only read,
			// never written.
			m_logger.log(ODLLevel.TRACE, "Parsing " + src);
			src_nvpair = src_nlparser.getNLPListElement(NAMES_DEFAULT_DOMAIN);
		}
		catch (Throwable ex)
		{
			// Failed to parse: 
			String msg;
			String msgArg[] =
			{
			    src
			};

			msg = ResourceBundleManager.getPluginsString(
			    "NET_ERROR_PARSING", msgArg);
			m_logger.log(ODLLevel.ERROR, "NET_ERROR_PARSING", msgArg, ex);
			throw new UpgradeException(msg, ex);
		}
		// getNLPListElement yields null when the key is absent, and the four combinations of
		// source and destination below are decided on that.
		if (src_nvpair != null)
		  m_logger.log(ODLLevel.TRACE, " " + NAMES_DEFAULT_DOMAIN + " = " + src_nvpair.getAtom());
		else
		  m_logger.log(ODLLevel.TRACE, " " + NAMES_DEFAULT_DOMAIN + " not found");

		// copy destination sqlnet.ora to temp file
		fileOp = new CopyFile();
		NLParamParser dest_nlparser;
		NVPair dest_nvpair;
		try
		{
			// The destination is copied to temp and the temp copy is parsed, so saveNLParams
			// rewrites temp and dest stays unchanged until the final copy.
			fileOp.copyFile(
			    dest,
			    temp,
			    null,
			    false);
			dest_nlparser = null;
			dest_nvpair = null;
		} catch (CopyFileException ex)
		{
			throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
		}

		// parse temp copy of destination sqlnet.ora to get NAMES.DEFAULT_DOMAIN
		try
		{
			dest_nlparser = new NLParamParser(temp);
			m_logger.log(ODLLevel.TRACE, "Parsing " + temp);
			dest_nvpair = dest_nlparser.getNLPListElement(NAMES_DEFAULT_DOMAIN);
		}
		catch (Throwable ex)
		{
			// Failed to parse: 
			String msg;
			String msgArg[] =
			{
			    temp
			};

			msg = ResourceBundleManager.getPluginsString(
			    "NET_ERROR_PARSING", msgArg);
			m_logger.log(ODLLevel.ERROR, "NET_ERROR_PARSING", msgArg, ex);
			throw new UpgradeException(msg, ex);
		}

		if (dest_nvpair != null)
		  m_logger.log(ODLLevel.TRACE, " " + NAMES_DEFAULT_DOMAIN + " = " + dest_nvpair.getAtom());
		else
		  m_logger.log(ODLLevel.TRACE, " " + NAMES_DEFAULT_DOMAIN + " not found");

		// Now compare NAMES.DEFAULT_DOMAIN from the source file (if present)
		//  to the target file (if present).  Using the results create, remove
		//  or update the attribute.
		String prop;
		// Neither file sets NAMES.DEFAULT_DOMAIN, so there is nothing to reconcile and dest is not
		// rewritten.
		if (src_nvpair == null && dest_nvpair == null)
		{
			// do nothing, sqlnet.ora not upgraded and does not need to be
			m_logger.log(ODLLevel.NOTIFICATION,
			    "NET_SQLNET_ORA_NOT_UPGRADED");
			return;
		} 

		// update NAMES.DEFAULT_DOMAIN in the temp file
		try
		{
		    // The source has no domain but the destination does, so the entry is removed to match
		    // the source.
		    if (src_nvpair == null)
		    { // has to be time to remove name/value pair

			    dest_nlparser.removeNLPListElement(NAMES_DEFAULT_DOMAIN);
			    dest_nlparser.saveNLParams();

			    // Removed property: 
			    String msgArg[] =
			    {
				NAMES_DEFAULT_DOMAIN, temp
			    };
			    m_logger.log(ODLLevel.NOTIFICATION, "NET_REMOVED_PROPERTY",
						    msgArg);
		    } 
		    else
		    if (dest_nvpair == null)
		    { // entry does not exist in target file, just add it

			    prop = NAMES_DEFAULT_DOMAIN + " = " + src_nvpair.getAtom();
			    dest_nlparser.addNLPListElement(prop);
			    dest_nlparser.saveNLParams();

			    // Added property: 
			    String msgArg[] =
			    {
				prop, temp
			    };
			    m_logger.log(ODLLevel.NOTIFICATION, "NET_ADDED_PROPERTY",
						    msgArg);
		    } 
		    else
		    {
			    // Values are compared ignoring case, so for example "Example.COM" and
			    // "example.com" count as equal and dest is left untouched.
			    if (src_nvpair.getAtom().equalsIgnoreCase(dest_nvpair.getAtom()))
			    { // entries are the same, do not update new file

			      // no update, sqlnet.ora not upgraded and does not need to be
			      m_logger.log(ODLLevel.NOTIFICATION,
			    	   "NET_SQLNET_ORA_NOT_UPGRADED");
			      return;
			    } 
			    else
			    { // update is needed
			    
			      prop = NAMES_DEFAULT_DOMAIN + " = " + src_nvpair.getAtom();
			      dest_nlparser.addNLPListElement(prop);
			      dest_nlparser.saveNLParams();

			      // Changed property: 
			      String[] msgArg =
			      {
				NAMES_DEFAULT_DOMAIN, temp
			      };
			      m_logger.log(ODLLevel.NOTIFICATION,
			    	   "NET_CHANGED_PROPERTY", msgArg);
			      // The same array is reused for the old/new message: index 0 takes the
			      // destination value and index 1 the source value.
			      msgArg[0] = dest_nvpair.getAtom();
			      msgArg[1] = src_nvpair.getAtom();
			      // Old value: is, New value is:
			      m_logger.log(ODLLevel.NOTIFICATION,
			    	   "NET_OLD_NEW_VALUES", msgArg);
			    }
		    }

		} catch (Throwable ex)
			{
			    // Failed to update: 
			    String msg;
			String msgArg[] =
			{
				temp
			};
			msg = ResourceBundleManager.getPluginsString(
			    "NET_ERROR_UPDATING", msgArg);
			m_logger.log(ODLLevel.ERROR, "NET_ERROR_UPDATING", msgArg,
			    ex);
			throw new UpgradeException(msg, ex);
		}


		// copy updated sqlnet.ora to config folder
		try
		{
			// fileOp is the CopyFile created before the first copy; it is reused here to put the
			// edited temp file in place of dest.
			fileOp.copyFile( temp , dest , null , false );
		} catch (CopyFileException ex)
		{
			throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
		}
	}

	/**
	 * This method contains the logic to upgrade ldap.ora
	 *  into the destination instance
	 *
	 * @param item a reference to ldap.ora upgrade item
	 *
	 * @exception UpgradeException thrown for any upgrade-specific 
	 *  exception
	 */	
	private void upgradeLdap(ConfigUpgradeItem item)
	    throws UpgradeException
	{
		// destination ldap.ora
		String dest = m_destinationPath + File.separator +
		    CONFIG + File.separator + LDAP_ORA;

		File check = new File(dest);
		// ldap.ora is only replaced when the destination instance already has one; a missing file
		// is logged as a notification, not treated as an error.
		if (!check.exists())
		{
			// config file not found
			String[] msgArgs =
			{
				LDAP_ORA
			};

			// File LDAP_ORA not found in:
			m_logger.log(ODLLevel.NOTIFICATION, "NET_CONFIG_NOT_FOUND",
			    msgArgs);
			return;
		}

		// copy source ldap.ora to config folder
		CopyFile fileOp = new CopyFile();
		try
		{
			// The source ldap.ora overwrites the destination whole, with no merge; the earlier
			// .orig backup keeps the previous destination content.
			fileOp.copyFile( 
			    item.getSpec(),
			    dest,
			    null,
			    false );
		} catch (CopyFileException ex)
		{
			throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
		}
	}

	/**
	 * Method  to backup destination config files
	 *
	 * @exception UpgradeException thrown when a backup copy fails
	 */
	private void backupConfigFiles() throws UpgradeException
	{
		// Only items found in the source home are backed up, and only if the matching destination
		// file exists.
		Iterator iterator = m_upgradeItems.iterator();

		while (iterator.hasNext())
		{
			ConfigUpgradeItem item = (ConfigUpgradeItem) iterator.next();
			String src;
			if ( item.getName().equalsIgnoreCase(TNSNAMES_ORA) )
			{
				src = m_destinationPath + File.separator + CONFIG
				    + File.separator + TNSNAMES_ORA;

				File tnsnamesFile = new File(src);
				if (tnsnamesFile.exists())
				{
					String dest = m_destinationPath + File.separator +
					    CONFIG + File.separator + TNSNAMES_ORA + ORIG_EXT;

					CopyFile fileOp = new CopyFile();
					// copyFileNotOverwrite keeps the first backup across repeated runs, so .orig
					// keeps the pre-upgrade content.
					try
					{
						// keep an existing backup
						fileOp.copyFileNotOverwrite(src, dest, null, false);
					} catch (CopyFileException ex)
					{
						// A failed backup stops the upgrade before any destination file is changed.
						m_logger.log(ODLLevel.ERROR, "NET_BACKUP_FAILED", null, ex);
						throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
					}
				}
			} 
			else
			if ( item.getName().equalsIgnoreCase(SQLNET_ORA) )
			{
				src = m_destinationPath + File.separator + CONFIG
				    + File.separator + SQLNET_ORA;

				File sqlnetFile = new File(src);
				if (sqlnetFile.exists())
				{
					String dest = m_destinationPath + File.separator +
					    CONFIG + File.separator + SQLNET_ORA + ORIG_EXT;

					CopyFile fileOp = new CopyFile();
					try
					{
						// keep an existing backup
						fileOp.copyFileNotOverwrite(src, dest, null, false);
					} catch (CopyFileException ex)
					{
						m_logger.log(ODLLevel.ERROR, "NET_BACKUP_FAILED", null, ex);
						throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
					}
				}
			} 
			else
			if ( item.getName().equalsIgnoreCase(LDAP_ORA) )
			{
				src = m_destinationPath + File.separator + CONFIG
					+ File.separator + LDAP_ORA;

				File ldapFile = new File(src);
				if (ldapFile.exists())
				{
					String dest = m_destinationPath + File.separator +
					    CONFIG + File.separator + LDAP_ORA + ORIG_EXT;

					CopyFile fileOp = new CopyFile();
					try
					{
						// keep an existing backup
						fileOp.copyFileNotOverwrite(src, dest, null, false);
					} catch (CopyFileException ex)
					{
						m_logger.log(ODLLevel.ERROR, "NET_BACKUP_FAILED", null, ex);
						throw new UpgradeException(ex.getLocalizedMessage(), ex.getCause());
					}
				}
			}

		} //while
	}
}
