/*
 * Walks the external storage tree on whatever thread calls run, sorts each file into a category by
 * its MIME type, and adds its length to that category's StoreInfo in a shared map. One static
 * instance serves all callers. run resets the flags, starts a 200 ms Timer that pings the attached
 * Handler, rebuilds the map, scans, and then derives entry 6 from the total. Whether run ends
 * normally or by exception, the timer stops and the handler gets message 2.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.logic;

import android.os.Environment;
import android.os.Handler;

import com.huawei.dsm.filemanager.advanced.storestatus.constants.IStoreConstants;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;
import com.huawei.dsm.filemanager.advanced.storestatus.utils.StoreInfoUtils;
import com.huawei.dsm.filemanager.util.compression.MimeTypes;
import com.huawei.dsm.filemanager.util.StorageUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SdcardStoreScanThread implements IStoreConstants, Runnable {

    /**
     * Read once at class load; every sizeRate divides by it, so a total of zero gives NaN or
     * Infinity rates.
     */
    private static final long SDCARD_TOTAL_SIZE = StoreInfoUtils.getTotalExternalMemorySize();

    private static SdcardStoreScanThread scanThread = new SdcardStoreScanThread();

    public static SdcardStoreScanThread getInstance() {
        return scanThread;
    }

    public static String getMineType(String filePath) {

        // The type comes from the extension; an unknown result becomes "*.*", which then goes
        // through the type patterns.
        String msg = MimeTypes.getInstance().getMimeType(filePath);
        if (msg == null) {
            return "*.*";
        }
        return msg;
    }

    private Handler handler;// update UI

    private Timer timer;

    /**
     * Keyed by Integer type id with StoreInfo values; getStoreMap hands out this same map, so
     * readers see sizes change while a scan runs.
     */
    private Map storeInfoMap = new ConcurrentHashMap(); // store

    private volatile boolean cancel = false;

    private volatile Thread scanWorker;

    private boolean isDataLoaded = false;

    private boolean isRunning = false;

    private SdcardStoreScanThread() {
        super();
    }

    /**
     * Sets entry 6 to the total minus the sum of every entry's size, entries 6 and 7 included, and
     * clamps it at zero. Example: with a total of 1000 and entries summing to 700, it stores 300
     * with a rate of 0.3; a sum of 1200 stores 0 with a rate of 0.0.
     */
    private synchronized void calculateOthFileinfo() {
        if (cancel) {
            return;
        }
        StoreInfo othInfo = (StoreInfo) storeInfoMap.get(6);
        Iterator keys = storeInfoMap.keySet().iterator();
        long size = 0;
        for (;;) {
            if (!keys.hasNext()) {
                break;
            }
            final int k = (Integer) keys.next();
            size += ((StoreInfo) storeInfoMap.get(k)).getSize();

        }
        long othSize = SDCARD_TOTAL_SIZE - size;

        othInfo.setSize((othSize > 0) ? othSize : 0);
        othInfo.setSizeRate(1.0F * othInfo.getSize() / SDCARD_TOTAL_SIZE);

    }

    /**
     * Type 6 is skipped because that entry is computed afterwards as a remainder. For other types,
     * adding 250 to an empty entry with a total of 1000 gives a rate of 0.25. A pattern key with
     * no map entry would leave sinfo null.
     */
    private void calculateSizeByType(File file) {
        if (file != null) {
            int fileType = getFileType(file);
            if (fileType == 6) {
                return;
            }
            StoreInfo sinfo = (StoreInfo) storeInfoMap.get(fileType);
            sinfo.addSize(file.length());
            sinfo.setSizeRate(1.0F * sinfo.getSize() / SDCARD_TOTAL_SIZE);
        }
    }

    /**
     * Compiles every pattern on each call and returns the first key whose pattern is found
     * anywhere in the MIME string, in the map's iteration order; if nothing matches, the result
     * stays 6.
     */
    private int getFileType(File file) {
        int fileType = 6;
        String mineType = getMineType(file.getAbsolutePath());
        Map fileTypePatternMap = StoreInfoUtils.getPatternStrMap();
        Iterator iterator = fileTypePatternMap.keySet().iterator();
        while (iterator.hasNext()) {
            int type = (Integer) iterator.next();
            Pattern temp = Pattern.compile((String) fileTypePatternMap.get(type), Pattern.CASE_INSENSITIVE);
            if (temp.matcher(mineType).find()) {
                fileType = type;
                break;
            }
        }
        return fileType;
    }

    /**
     * Called at the start of run, so a cancel() made before a scan starts is cleared and does not
     * stop it.
     */
    private void initFlags() {
        isRunning = true;
        isDataLoaded = false;
        cancel = false;
    }

    private synchronized void initSdcard() {
        if (StorageUtil.isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            this.scanFiles(file);
            calculateOthFileinfo();
        }

    }

    /**
     * Clearing first drops the totals from any previous run. Entries 6 and 7 get no small icon,
     * and entry 7 is filled right away with the available external space.
     */
    private void initStoreMap() {
        storeInfoMap.clear();

        StoreInfo storeInfo = new StoreInfo(0);
        storeInfo.setIcon(StoreInfoUtils.getIcon(0));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(0));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(0));
        storeInfoMap.put(0, storeInfo);

        storeInfo = new StoreInfo(1);
        storeInfo.setIcon(StoreInfoUtils.getIcon(1));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(1));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(1));
        storeInfoMap.put(1, storeInfo);

        storeInfo = new StoreInfo(2);
        storeInfo.setIcon(StoreInfoUtils.getIcon(2));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(2));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(2));
        storeInfoMap.put(2, storeInfo);

        storeInfo = new StoreInfo(5);
        storeInfo.setIcon(StoreInfoUtils.getIcon(5));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(5));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(5));
        storeInfoMap.put(5, storeInfo);

        storeInfo = new StoreInfo(6);
        storeInfo.setIcon(StoreInfoUtils.getIcon(6));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(6));
        storeInfoMap.put(6, storeInfo);

        storeInfo = new StoreInfo(3);
        storeInfo.setIcon(StoreInfoUtils.getIcon(3));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(3));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(3));
        storeInfoMap.put(3, storeInfo);

        storeInfo = new StoreInfo(7);
        storeInfo.setIcon(StoreInfoUtils.getIcon(7));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(7));
        storeInfo.setSize(StoreInfoUtils.getAvailableExternalMemorySize());
        storeInfo.setSizeRate(1.0F * StoreInfoUtils.getAvailableExternalMemorySize() / SDCARD_TOTAL_SIZE);
        storeInfoMap.put(7, storeInfo);

        storeInfo = new StoreInfo(4);
        storeInfo.setIcon(StoreInfoUtils.getIcon(4));
        storeInfo.setSmallIcon(StoreInfoUtils.getSmallIcon(4));
        storeInfo.setTypeName(StoreInfoUtils.getTypeName(4));
        storeInfoMap.put(4, storeInfo);
    }

    /**
     * Directories whose names start with a dot are skipped with everything beneath them, but
     * dot-named files are still counted. A null listFiles result is skipped quietly.
     */
    private void scanFiles(File file) {
        if (cancel || file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            String fileName = file.getName();
            if (!fileName.startsWith(".")) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        if (cancel) {
                            break;
                        }
                        File subFile = fileList[i];
                        if (subFile.isDirectory()) {
                            scanFiles(subFile);
                        }
                        else {
                            calculateSizeByType(subFile);
                        }
                    }
                }
            }
        }
        else {
            calculateSizeByType(file);
        }
    }

    final void sendHandlerMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void sendScanMsg() {
        if (timer == null) {
            timer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                sendHandlerMessage();
            }
        };
        // Fires at once and then every 200 ms until run's finally cancels the timer.
        timer.schedule(timerTask, 0, 200);
    }

    /**
     * The interrupt hits the scan thread, if one is running; only the cancel flag stops scanFiles.
     */
    public boolean cancel() {
        try {
            Thread worker = scanWorker;
            if (worker != null && (!worker.isInterrupted())) {
                worker.interrupt();
            }
            this.cancel = true; // 试图停止线程
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true once the flag is set; if interrupt throws, the flag keeps its old value and
        // that value is returned.
        return this.cancel;
    }

    public Map getStoreMap() {
        return storeInfoMap;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void run() {
        try {
            // Stored so cancel() can interrupt this thread, and cleared in finally.
            scanWorker = Thread.currentThread();
            initFlags();
            // The timer starts before the map is cleared and refilled, so the first ticks can
            // reach the handler while the map is empty or partial.
            sendScanMsg();
            initStoreMap();
            initSdcard();
            // Reached only when no exception was thrown; finally still sends message 2 in either
            // case.
            isDataLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (timer != null) {
                // A cancelled Timer accepts no new tasks, so nulling it lets the next run create a
                // fresh one.
                timer.cancel();
                timer = null;
            }
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            scanWorker = null;
            isRunning = false;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        // Sends a tick at once so a newly attached handler can read the current map without
        // waiting for the timer.
        sendHandlerMessage();
    }
}
