/*
 * Downloads one byte range of a URL into a shared file at the matching offsets and reports to its
 * DownloadTask through onPartFinished, onPartStopped or onPartCancelled. run calls connect, which
 * chains to openStream, openFile and then transfer. Each step first checks the cancel flag, and on
 * failure calls itself again up to five times with a three-second pause before setting a status
 * and reporting a stop code. An I/O error during transfer restarts the whole chain from connect
 * but keeps position, so a resuming request continues from the last written byte. Once the chain
 * returns, run closes the stream and the file.
 */
package com.huawei.dsm.filemanager.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    /**
     * log tag
     */
    private final static String TAG = DownloadThread.class.getSimpleName();

    private URL url;

    private File file;

    /**
     * Start of the range; the transfer loop runs while position is below endPosition.
     */
    private int startPosition;

    private int endPosition;

    /**
     * Next file offset to write. It starts at 0 and is raised to startPosition on the first
     * connect.
     */
    private int position;

    private DownloadTask listener;

    private HttpURLConnection connection;

    private BufferedInputStream inputStream = null;

    private RandomAccessFile outputFile = null;

    /**
     * retrycount of connect
     */
    private int connectRetries;

    /**
     * retrycount of opening file
     */
    private int fileRetries;

    /**
     * retrycount of gettting inputstream
     */
    private int streamRetries;

    /**
     * retrycount of the transfer
     */
    private int writeRetries;

    /**
     * Failure marker set by each step: 1 connect, 2 stream, 3 file open, 4 transfer. The stop
     * codes sent to the listener are separate: 1, 8, 7 and 8, plus 7 for a failed seek and 9 for
     * an early end of stream.
     */
    private int status = 0;

    /**
     * true if cancelled
     */
    private boolean canceled;

    /**
     * Only used to pick the end of the Range header.
     */
    private int fileLength;

    private boolean resume;

    public DownloadThread(DownloadTask listener, URL url, int startPosition, int endPosition,
            File file, int fileLength, boolean resume) {
        this.url = url;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.fileLength = fileLength;
        this.file = file;
        this.listener = listener;
        this.resume = resume;
    }

    /**
     * For example, startPosition 1000 and position 1500 give 500.
     */
    public int getDownloadedSize() {
        return position - startPosition;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An interrupt is only printed, so the retry that follows goes ahead anyway.
     */
    private void pause(long millis) {
        try {
            sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at the next check, either a step start or a loop pass; a read already in
     * progress finishes first.
     */
    public void cancel() {
        this.canceled = true;
    }

    @Override
    public void run() {
        connect();
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputFile != null) {
                outputFile.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void connect() {
        if (canceled) {
            listener.onPartCancelled(this);
            return;
        }
        try {
            Log.i(TAG, "start connect");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setAllowUserInteraction(true);
            // On a reconnect after progress, position stays ahead of startPosition. For example,
            // start 1000 and position 1500 request from byte 1500.
            if (position <= startPosition) {
                position = startPosition;
            }
            if (resume) {
                // For the last part the end is fileLength-1, the last byte index. Otherwise
                // endPosition itself is requested. With fileLength 3000: part 1000–2000 asks
                // bytes=1000-2000, and part 2000–3000 asks bytes=2000-2999.
                connection.setRequestProperty(
                        "Range",
                        "bytes="
                                + position
                                + "-"
                                + (this.endPosition == this.fileLength
                                       ? (this.endPosition - 1)
                                       : this.endPosition));
                Log.d(TAG, "content length:" + connection.getContentLength());
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            // Reopens the connection up to five more times, then gives up with status 1 and stop
            // code 1.
            if (connectRetries < 5) {
                connectRetries++;
                pause(3000L);
                connect();
                return;
            } else {
                setStatus(1);
                listener.onPartStopped(this, 1);
                return;
            }
        }
        openStream();
    }

    private void openStream() {
        if (canceled) {
            listener.onPartCancelled(this);
            return;
        }
        // On a retry, the previous stream is closed before a new one is requested.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Log.i(TAG, "get input stream");
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            Log.i(TAG, "could not get input stream");
            if (streamRetries < 5) {
                streamRetries++;
                pause(3000L);
                openStream();
                return;
            } else {
                setStatus(2);
                listener.onPartStopped(this, 8);
                return;
            }
        }
        openFile();
    }

    private void openFile() {
        if (canceled) {
            listener.onPartCancelled(this);
            return;
        }
        // The file is opened once and reused across reconnects; only the seek is repeated.
        if (outputFile == null) {
            try {
                outputFile = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.toString());
                if (fileRetries < 5) {
                    fileRetries++;
                    pause(3000L);
                    openFile();
                    return;
                } else {
                    setStatus(3);
                    listener.onPartStopped(this, 7);
                    return;
                }
            }
        }

        try {
            // Writes land at the thread's own offset within the shared file.
            outputFile.seek(position);
        } catch (IOException e) {
            Log.i(TAG, "seek to position error");
            Log.e(TAG, e.toString());
            listener.onPartStopped(this, 7);
            return;
        }
        transfer();

    }

    private void transfer() {

        if (canceled) {
            listener.onPartCancelled(this);
            return;
        }
        byte[] buffer = new byte[1024];
        int length = -1;
        try {
            Log.i(TAG, "start download");
            while (position < endPosition) {
                if (canceled) {
                    break;
                }
                // Each chunk is up to 1024 bytes and is written whole. Position can therefore end
                // at or past endPosition when the loop exits.
                length = inputStream.read(buffer, 0, 1024);
                // Early end of stream is reported as stop code 9 with no retry.
                if (length == -1) {
                    Log.e(TAG, "current position:" + position);
                    listener.onPartStopped(this, 9);
                    return;
                }
                outputFile.write(buffer, 0, length);
                position = length + position;
            }
            if (canceled) {
                listener.onPartCancelled(this);
                return;
            }
        } catch (IOException e) {
            Log.i(TAG, "get input stream error");
            // Resets the connect and stream retry counters, but not the file or write counters, so
            // at most five transfer restarts happen in total.
            if (writeRetries < 5) {
                writeRetries++;
                pause(3000L);
                connectRetries = 0;
                streamRetries = 0;
                connect();
                return;
            } else {
                setStatus(4);
                listener.onPartStopped(this, 8);
                return;
            }
        }
        // Reached only when position reached endPosition without cancellation.
        listener.onPartFinished(this);
    }
}
