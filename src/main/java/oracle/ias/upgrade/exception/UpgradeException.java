package oracle.ias.upgrade.exception;

/**
 * Thrown for any upgrade-specific failure of a plug-in
 */
public class UpgradeException extends Exception
{
	/**
	 * UpgradeException class constructor
	 *
	 * @param message the message to show
	 * @param cause the failure behind it
	 */
	public UpgradeException(String message, Throwable cause)
	{
		// getMessage gives only this message, which Upgrade.main prints to stderr.
		super(message, cause);
	}
}
