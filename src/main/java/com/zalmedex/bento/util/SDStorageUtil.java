package com.zalmedex.bento.util;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

/**
 * This utility class manages shared preferences between this and other apps on a device.
 * if they use this library.
 *
 * @{StorageUtil}
 */

public class SDStorageUtil {
	
	/**
	 * The leading dot hides the directory from ordinary file listings.
	 */
	private static final String VMN_DIR = ".vmn";
	private static final String VMN_PREFS = "vmn_prefs";
	/**
	 * The same value both encrypts and decrypts, so every app that shares the file must use it
	 * unchanged.
	 */
	private static final String PASSPHRASE = "PASSPHRASE_PLACEHOLDER";

	// Callback methods for async storage methods
	public interface SDStorageUtilCallback {
		/**
		 * json is always null for write and delete. For a read it is null when no file was found
		 * or the read failed.
		 */
		public void callback(JSONObject json);	
	}

	// Check to see if the SD card is available
	public static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		// Only a mounted, writable card counts. Read-only media return false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Throws instead of returning false when the card cannot be written.
	 */
	public static boolean fileExists() throws Exception {
		return getVmnFile().exists();
	}
	
	// Read public prefs from SD
	public static void readFromSDCard(final SDStorageUtilCallback sdStorageUtilCallback) {

		// Using async task so reading from the SD card wont block the application
		new AsyncTask<Void,Void,Object>() {
 
			// Protected long running implementation
			@Override
			protected Object doInBackground(Void... params) {
				try {
					// Grab reference to file an ensure that it is accessible
					File file = getVmnFile();
					// A missing file is not an error, and the callback receives null.
					if (file.exists()) {
						// Read the entire contents of the file at once
						String jsonEnc = readFromFile(file);

						String jsonStr = CryptoUtil.decrypt(PASSPHRASE,jsonEnc);

						JSONObject originalPublicPrefs = new JSONObject(jsonStr.trim());
						

						// Return public prefs
						return originalPublicPrefs;
					} 

					// No file to read
					return null;


				} catch (Exception e) {
					// Exceptions are returned rather than thrown, so onPostExecute can report them
					// on the main thread.
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					// Handle exception
					ExceptionUtil.handleException("Error SDStorageUtil.readFromSDCard", (Exception)result);
					// sdStorageUtilCallback must not be null. A failed read reaches the caller as
					// null, the same as a missing file.
					sdStorageUtilCallback.callback(null);
				} else {
					// Return public shared preferences
					sdStorageUtilCallback.callback((JSONObject)result);
				}
			}

		}.execute();
	}

	// Save public prefs to SD
	public static void writeToSDCard(final JSONObject publicSharedPrefs, final SDStorageUtilCallback sdStorageUtilCallback) {

		// Using async task so writing to the SD card wont block the application
		new AsyncTask<JSONObject,Void,Object>() {
 
			// Protected long running implementation
			@Override
			protected Object doInBackground(JSONObject... params) {
				// Verify that the JSON object was supplied
				if (params == null || params.length == 0 ) {
					return new Exception("Error reading supplied JSON Object");
				}

				// Get first element
				JSONObject json = params[0];

				try {

					// Grab refernece to file an ensure that it is accessible
					File file = getVmnFile();

					// Save the encrypted file do SD
					String jsonStr = json.toString();
					// The file holds only ciphertext, and readFromSDCard must decrypt it with the
					// same passphrase.
					String jsonEnc = CryptoUtil.encrypt(PASSPHRASE,jsonStr);
					writeToFile(file, jsonEnc);

					// Everything went ok
					return true;

				} catch (Exception e) {
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					ExceptionUtil.handleException("Error SDStorageUtil.writeToSDCard", (Exception)result);
				}
				// The callback also runs after a failure, always with null, so callers cannot tell
				// success from failure.
				sdStorageUtilCallback.callback(null);
			}

		}.execute(publicSharedPrefs);
	}

	
	/**
	 * Returns 0 when there is no file, otherwise the last write time in milliseconds since the
	 * epoch. Throws when the card is not writable.
	 */
	public static Long getLastSynced() throws Exception {
		File file = getVmnFile();
		if (!file.exists()) {
			return 0L;
		} else {
			return file.lastModified();
		}
	}

	public static void deleteFromSDCard(final SDStorageUtilCallback sdStorageUtilCallback) {

		// Using async task so deleting from the SD card wont block the application
		new AsyncTask<Void,Void,Object>() {
 
			// Protected long running implementation
			@Override
			protected Object doInBackground(Void... params) {

				try {

					// Grab refernece to file an ensure that it is accessible
					File file = getVmnFile();

					// Check to be sure the file exists
					if (!file.exists()) {
						// A missing file counts as deleted. The result is null rather than an
						// Exception, so no error is reported.
						return null;
					}
					
					// Attempt to delete the file
					boolean delOK = file.delete();

					if (!delOK) {
						throw new Exception("Unable to delete cross app prefrences!");
					}

					// Everything went ok
					return true;

				} catch (Exception e) {
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					ExceptionUtil.handleException("Error SDStorageUtil.writeToSDCard", (Exception)result);
				}
				sdStorageUtilCallback.callback(null);
			}

		}.execute();

	}

	/**
	 * Throws when the card root is not writable, even for read-only callers such as
	 * readFromSDCard.
	 */
	public static File getVmnFile() throws Exception {

		// Root of external storage
		File sdCard = Environment.getExternalStorageDirectory();

		// Fail if external storage is not writable
		if (!sdCard.canWrite()) {
			throw new Exception("Unable to write cross app prefrences!");
		}

		// Create directory if it does not exist
		File dir = new File(sdCard, VMN_DIR);
		if (!dir.exists()) {
			dir.mkdir();
		}

		// Now return reference to file
		return new File(dir, VMN_PREFS);
	}
	
	public static String readFromFile(File file) throws IOException {

		// Read the file line by line
		FileReader fReader = new FileReader(file);
		BufferedReader bReader = new BufferedReader (fReader);
		String strLine = null;
		StringBuilder jsonEnc = new StringBuilder();
		try {
			// readLine drops line breaks, so the lines are joined without them. The stored text
			// must not depend on newlines.
			while ((strLine = bReader.readLine()) != null)  {
				jsonEnc.append(strLine);
			}
		} finally {
			bReader.close();
			fReader.close();
		}
		return jsonEnc.toString();
	}

	private static void writeToFile(File file, String encryptedValue) throws IOException {

		// FileWriter truncates the file, so each write replaces the whole contents.
		FileWriter filewriter = new FileWriter(file);
		BufferedWriter out = new BufferedWriter(filewriter);
		try {
			out.write(encryptedValue);
		} finally {
			// Closing the BufferedWriter flushes it and also closes the FileWriter.
			out.close();
		}
	}

}
