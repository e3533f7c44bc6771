package oracle.ias.upgrade;

/**
 * Console form of the upgrade progress screen
 */
public class UpgradeProgress
{
	/** number of items done */
	private int m_currentCount = 0;

	/**
	 * Shows which configuration item is being processed
	 *
	 * @param name the item name
	 */
	public void processingConfigDoc(String name)
	{
		System.out.println("Processing " + name);
	}

	/**
	 * Advances the count of items done and shows it
	 */
	public void incCurrentCount()
	{
		// Counting starts from 1, so the first call prints "Items done: 1".
		m_currentCount++;
		System.out.println("Items done: " + m_currentCount);
	}
}
