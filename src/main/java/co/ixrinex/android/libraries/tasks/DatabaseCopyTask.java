/*
 * Copies a database asset of the given name into the app's databases directory on a background
 * thread, recording success per database version in shared preferences, and reports true or false
 * to the listener unless the task was detached.
 */
package co.ixrinex.android.libraries.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopyTask extends CancellableTask<Void, Void, Boolean>
{
	private OnCopyFinishedListener listener;
	private Context context;
	private String databaseName;
	private boolean validateExisting;
	private int databaseVersion;
	
	public DatabaseCopyTask(Context context, OnCopyFinishedListener listener, int databaseVersion, String databaseName, boolean validateExisting)
	{
		this.listener = listener;
		this.context = context;
		this.databaseName = databaseName;
		this.databaseVersion = databaseVersion;
		this.validateExisting = validateExisting;
	}
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		return copyDatabaseIfNeeded(params);
	}

	protected Boolean copyDatabaseIfNeeded(Void... params)
	{
		// Builds the databases directory beside the files directory and creates it if absent.
		File path = new File(context.getFilesDir().getParentFile().getPath() + "/databases");
		
		if (!path.exists())
		{
			try
			{
				path.mkdir();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		SharedPreferences prefs = context.getSharedPreferences(
				"ExampleLibs", Context.MODE_PRIVATE);
		
		// The flag is keyed by the version number as a string, so each new databaseVersion starts
		// unflagged.
		boolean copied = prefs.getBoolean(String.valueOf(databaseVersion), false);
		
		File file = context.getDatabasePath(databaseName);
		
		// An existing, not yet copied database is deleted first when validation is requested
		if (copied | !(file.exists() & validateExisting) || deleteFile(file))
		{
			// The condition above parses as (copied | !(exists & validateExisting)) ||
			// deleteFile(file); with copied false, the file present and validation on, a failed
			// delete returns false without copying. A file still present here is kept, so the
			// asset is copied only when none exists.
			if (!file.exists())
			{
				try
				{
					copyAsset(file, databaseName);
					// The flag is written only after a successful copy, and a failed copy's partial
					// file is deleted, so it is tried again on the next run.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(String.valueOf(databaseVersion), true);
					editor.apply();
				}
				catch (Exception e)
				{
					deleteFile(file);
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		// notifyListener calls CancellableTask's onPostExecute first, so onResult still runs
		// before the listener.
		notifyListener(result);
	}
	
	protected void notifyListener(Boolean result)
	{
		super.onPostExecute(result);
		if (this.active && listener != null)
		{
			listener.onCopyFinished(result);
		}
	}
	
	private void copyAsset(File file, String database) throws IOException
	{
		InputStream inputStream = context.getAssets().open(database);
		OutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(file);

			byte buffer[] = new byte[1024];
			int length;

			// Reads in 1024-byte chunks until read returns -1 at end of stream.
			while ((length = inputStream.read(buffer)) > 0)
			{
				outputStream.write(buffer, 0, length);
			}

			outputStream.flush();
		}
		finally
		{
			// Both streams are closed whether or not the copy failed.
			if (outputStream != null)
			{
				outputStream.close();
			}
			inputStream.close();
		}
	}
	
	private boolean deleteFile(File file)
	{
		return file.delete();
	}
	
	public static interface OnCopyFinishedListener
	{
		public void onCopyFinished(boolean success);
	}
}
