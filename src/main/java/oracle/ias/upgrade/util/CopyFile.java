package oracle.ias.upgrade.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.ias.upgrade.exception.CopyFileException;

/**
 * File copy operations used by the upgrade plug-ins
 */
public class CopyFile
{
	/**
	 * Copies a file over the destination
	 *
	 * @param source path of the file to copy
	 * @param destination path of the copy
	 * @param filter skips the copy when it rejects the source; null copies always
	 * @param keepTime true to give the copy the source's modification time
	 * @exception CopyFileException thrown when the copy fails
	 */
	public void copyFile(String source, String destination,
	    FilenameFilter filter, boolean keepTime) throws CopyFileException
	{
		File src = new File(source);
		File dest = new File(destination);
		// The filter gets the source's absolute parent folder and its name, as File.list would
		// pass them. A rejected source is skipped with no error.
		if (filter != null && !filter.accept(src.getAbsoluteFile().getParentFile(), src.getName()))
		{
			return;
		}
		try
		{
			// REPLACE_EXISTING overwrites the destination; without it, an existing file would make
			// Files.copy throw.
			Files.copy(src.toPath(), dest.toPath(),
			    StandardCopyOption.REPLACE_EXISTING);
			if (keepTime)
			{
				// setLastModified's result is not checked, so a time that can't be set doesn't
				// fail the copy.
				dest.setLastModified(src.lastModified());
			}
		} catch (IOException ex)
		{
			throw new CopyFileException("Failed to copy " + source + " to " + destination, ex);
		}
	}

	/**
	 * Copies a file unless the destination already exists
	 *
	 * @param source path of the file to copy
	 * @param destination path of the copy, left as it is when it exists
	 * @param filter skips the copy when it rejects the source; null copies always
	 * @param keepTime true to give the copy the source's modification time
	 * @exception CopyFileException thrown when the copy fails
	 */
	public void copyFileNotOverwrite(String source, String destination,
	    FilenameFilter filter, boolean keepTime) throws CopyFileException
	{
		// An existing destination, even a folder, is left as it is and no error is raised.
		if (!new File(destination).exists())
		{
			copyFile(source, destination, filter, keepTime);
		}
	}
}
