package oracle.ias.upgrade.exception;

/**
 * Thrown when a file copy fails
 */
public class CopyFileException extends Exception
{
	/**
	 * CopyFileException class constructor
	 *
	 * @param message the message to show
	 * @param cause the IOException behind it
	 */
	public CopyFileException(String message, Throwable cause)
	{
		// The cause keeps the IOException and its stack trace reachable.
		super(message, cause);
	}
}
