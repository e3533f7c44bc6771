/*
 * Stand-in for the outside network parameter library, which can't be had here:
 * one NAME = value entry of a parameter file.
 */
package oracle.net.nl;

/**
 * A named entry of a parameter file and its value.
 */
public class NVPair
{
	/** entry name as written in the file */
	String m_name;

	/** entry value, a plain atom or a parenthesised list */
	String m_atom;

	/**
	 * NVPair class constructor
	 *
	 * @param name the entry name
	 * @param atom the entry value
	 */
	NVPair(String name, String atom)
	{
		m_name = name;
		m_atom = atom;
	}

	/**
	 * Returns the value of this entry
	 *
	 * @return the value text
	 */
	public String getAtom()
	{
		return m_atom;
	}
}
