/*
 * Stand-in for the outside network parameter library, which can't be had here:
 * a small reader and writer of NAME = value parameter (.ora) files.
 */
package oracle.net.nl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Reads a parameter file into its entries and writes them back.
 *  An entry starts at column 1 as NAME = value; a value may go on over
 *  indented lines. Lines starting with # and blank lines are skipped.
 */
public class NLParamParser
{
	/** the parameter file */
	private String m_file;

	/** entries in file order, keyed by upper case name */
	private LinkedHashMap m_entries = new LinkedHashMap();

	/**
	 * NLParamParser class constructor, reads the given file
	 *
	 * @param file path of the parameter file
	 * @exception IOException thrown when the file can't be read or a line
	 *  at column 1 is no entry
	 */
	public NLParamParser(String file) throws IOException
	{
		m_file = file;
		BufferedReader in = new BufferedReader(new FileReader(file));
		try
		{
			NVPair last = null;
			int lineNo = 0;
			String line;
			while ((line = in.readLine()) != null)
			{
				lineNo++;
				if (line.trim().length() == 0 || line.trim().startsWith("#"))
				{
					continue;
				}
				if (Character.isWhitespace(line.charAt(0)) && last != null)
				{
					last.m_atom = last.m_atom + "\n" + line;
				}
				else
				if (line.indexOf('=') < 0)
				{
					throw new IOException("Syntax error at line " + lineNo + " of " + file);
				}
				else
				{
					last = addNLPListElement(line);
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Returns the entry of the given name
	 *
	 * @param name the entry name, matched ignoring case
	 * @return the entry, or null when there is none
	 */
	public NVPair getNLPListElement(String name)
	{
		return (NVPair) m_entries.get(name.toUpperCase());
	}

	/**
	 * Adds an entry, or replaces the one of the same name
	 *
	 * @param entry the entry text, NAME = value
	 * @return the entry added
	 */
	public NVPair addNLPListElement(String entry)
	{
		int eq = entry.indexOf('=');
		NVPair pair = new NVPair(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
		m_entries.put(pair.m_name.toUpperCase(), pair);
		return pair;
	}

	/**
	 * Removes the entry of the given name
	 *
	 * @param name the entry name, matched ignoring case
	 */
	public void removeNLPListElement(String name)
	{
		m_entries.remove(name.toUpperCase());
	}

	/**
	 * Writes the entries back to the file they were read from
	 *
	 * @exception IOException thrown when the file can't be written
	 */
	public void saveNLParams() throws IOException
	{
		BufferedWriter out = new BufferedWriter(new FileWriter(m_file));
		try
		{
			Iterator iterator = m_entries.values().iterator();
			while (iterator.hasNext())
			{
				NVPair pair = (NVPair) iterator.next();
				out.write(pair.m_name + " = " + pair.m_atom);
				out.newLine();
			}
		}
		finally
		{
			out.close();
		}
	}
}
