/*
 * Holds the external storage root as text; rootDir starts there but can be reassigned.
 */
package app.duplicate.files;

import android.os.Environment;

public abstract class StoragePaths
{
	public final static String externalRoot = Environment.getExternalStorageDirectory()+"";


	public static String rootDir = externalRoot;
}
