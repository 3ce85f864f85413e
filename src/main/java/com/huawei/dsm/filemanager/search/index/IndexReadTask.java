/*
 * Loads the saved index from storage on a background thread into SearchFileOps. Success sets state
 * 2, re-checks obsolescence and sends 104. A missing or unreadable file or out of memory sends
 * 105, a version mismatch 106 and an unavailable index 100, and each of these resets state to 0 so
 * refresh can try again.
 */
package com.huawei.dsm.filemanager.search.index;

import java.io.FileNotFoundException;
import java.io.IOException;

class IndexReadTask implements Runnable {
	@Override
	public void run() {
		SearchFileOps.clearCaches();
		try {
			// The index is only published after a complete load; on any caught failure the field
			// keeps its earlier value.
			SearchFileOps.index = IndexManager.load();
			SearchFileOps.indexState = 2;
			SearchFileOps.checkIndexObsolete();
			SearchFileOps.notifyHandler(104, 0, 0, null);
		} catch (IndexUnavailableException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(100, 0, 0, null);
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(105, 0, 0, null);
			e.printStackTrace();
		} catch (IndexReadException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(105, 0, 0, null);
			e.printStackTrace();
		} catch (IOException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(105, 0, 0, null);
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(105, 0, 0, null);
			e.printStackTrace();
		} catch (VersionMismatchException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(106, 0, 0, null);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(105, 0, 0, null);
			e.printStackTrace();
		}

	}
}
