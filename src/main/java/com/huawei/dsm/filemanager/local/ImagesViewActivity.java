/*
 * Shows the images of one folder full-screen in a swipeable Gallery, starting at the file named by
 * the launching intent's URI. onCreate shows a loading dialog, derives filePath and dirPath, and
 * starts loading the image list. handleImageList turns paths into ImageBean items, then
 * initGallery builds the adapter over that same list and closes the dialog. While browsing,
 * onItemSelected recycles bitmaps far from the visible pages, and the dialogs lead to saving,
 * sharing, wallpaper, deleting or cropping, with crop and contact-photo results handled in
 * onActivityResult.
 */
package com.huawei.dsm.filemanager.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.util.UploadDataIndexUtil;
import com.huawei.dsm.filemanager.local.util.BitmapUtil;
import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.local.util.dialog.BigPicDialog;
import com.huawei.dsm.filemanager.util.account.FusionCode;
import com.huawei.dsm.filemanager.util.account.ImageUtil;
import com.huawei.dsm.filemanager.util.MimeTypeParser;
import com.huawei.dsm.filemanager.util.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ImagesViewActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private ProgressDialog loadingDialog;

    /**
     * Decoded path of the opened file; handleImageList compares each path against it to find the
     * starting index.
     */
    String filePath;

    /**
     * Folder part of filePath, also passed as the output directory when cropping a contact photo.
     */
    String dirPath;

    Gallery gallery;

    /**
     * Output URI of a pending crop, read back and cleared when its result arrives.
     */
    Uri tempUri;

    private GalleryAdapter adapter;

    private WindowManager windowManager;

    List images = new ArrayList();

    int currentIndex = 0;

    /**
     * Raw contact that receives a cropped photo; -1 means none was found, and the contact flow
     * then ends with the failure toast.
     */
    private long rawContactId = -1;

    BigPicDialog cropDialog;

    /**
     * Set in onDestroy so handleImageList stops building items for a destroyed activity.
     */
    boolean destroyed = false;

    private MimeTypeMap mimeTypes;

    /**
     * Becomes true once a file is deleted and selects the result code in finishWithResult.
     */
    private boolean modified = false;

    /**
     * Most recent crop result; it is static, so it outlives this activity instance.
     */
    static Bitmap lastBitmap;

    Handler handler = new ImagesViewMessageHandler(this);

    private final int limit = 7;

    /**
     * Get the decoded file path from the intent's file URI
     * @return String
     */
    private String getPathFromIntent(Intent intent) {
        // Returns an empty string when there is no data URI, or when it is not a file URI longer
        // than its prefix.
        String returnPath = "";
        if (intent.getData() != null) {
            String contentPath = intent.getData().toString();
            int start = contentPath.length();
            // length of the "file://" prefix
            int index = 7;

            if (contentPath.startsWith("file") && (index < start)) {
                String filename = contentPath.substring(index);
                returnPath = URLDecoder.decode(filename);
            }
        }
        return returnPath;
    }

    /**
     * Show a long toast
     * @param resId string Id
     */
    void showToastText(int resId) {
        Toast.makeText(ImagesViewActivity.this, getResources().getText(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * save photo to contact
     * @param resolver ContentResolver
     * @param image Image bytes
     * @param contactId raw contact ID
     */
    private void saveContactPhoto(final ContentResolver resolver, byte[] image, long contactId) {
        // Any bad input, including a raw contact id still at its -1 sentinel, ends in the failure
        // toast without touching the provider.
        if ((null == resolver) || (null == image) || (-1 == contactId)) {
            Toast.makeText(ImagesViewActivity.this,
                    getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        int photoRow = -1;
        String where = "raw_contact_id = " + contactId + " AND " + "mimetype=='vnd.android.cursor.item/photo'";
        // Looks for an existing photo row of this raw contact so that row is updated instead of a
        // second photo row being added.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, where, null, null);
        if (cursor.moveToFirst()) {
            photoRow = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID));
        }
        cursor.close();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        // Marking the row super-primary makes it the contact's default photo.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, image);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

        Object uri = null;
        int update;
        if (photoRow >= 0) {
            update = resolver.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = "
                    + photoRow, null);
            // Success is tracked through one object: the updated row count when it is above zero,
            // or the inserted row's URI, with null meaning failure on either path.
            uri = (update > 0) ? Integer.valueOf(update) : null;
            Log.d("ImagesViewActivity", "update:" + update);
        } else {
            uri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            Log.d("ImagesViewActivity", "uri:" + uri);
        }
        if (uri == null) {
            Toast.makeText(ImagesViewActivity.this,
                    getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ImagesViewActivity.this,
                    getText(R.string.trends_bigimage_save_operate_contact_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the item list in order from msg.obj, a list of path strings. Only the entry equal to
     * filePath gets its bitmap decoded here and sets currentIndex; the adapter decodes the rest
     * later.
     */
    void handleImageList(Message msg) {
        ArrayList paths = (ArrayList) msg.obj;
        for (int i = 0; (i < paths.size()) && !destroyed; i++) {
            ImageBean item = new ImageBean((String) paths.get(i), null);
            item.path = (String) paths.get(i);
            if (filePath.equals(item.path)) {
                currentIndex = i;
                // Screen metrics are read from the display when FusionCode has not been filled in
                // yet, because the thumbnail width below depends on them.
                if ((FusionCode.screenWidth < 1) || (FusionCode.density < 1.0F)) {
                    DisplayMetrics metric = new DisplayMetrics();
                    obtainWindowManager().getDefaultDisplay().getMetrics(metric);
                    int screenWidth = metric.widthPixels;
                    int screenHeight = metric.heightPixels;
                    FusionCode.screenWidth = screenWidth;
                    FusionCode.screenHeight = screenHeight;
                    FusionCode.density = metric.density;
                }
                int w = (int) (FusionCode.screenWidth - 20.0F * FusionCode.density);
                item.bitmap = ImageUtil.getThumbnailFromLocalImageWithWidth(item.path, w, -1);
            }
            images.add(item);
        }
    }

    /**
     * Query the RawContactId
     * @param id contact ID
     */
    private void queryRawContactId(Long id) {
        final ContentResolver resolver = this.getContentResolver();
        Cursor cursor = null;
        // Takes the first raw contact of the contact. On an empty cursor getLong throws, and the
        // catch resets rawContactId to -1, which the caller checks.
        try {
            String where = ContactsContract.RawContacts.CONTACT_ID + " = " + id;
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
                ContactsContract.RawContacts._ID
            }, where, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
            }
        } catch (Exception e) {
            rawContactId = -1;
            Log.d("ImagesViewActivity", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when it created the folder; an existing folder or a failed mkdirs both
     * give false, and the callers here ignore the value.
     */
    public static boolean ensureDirectory(String file) {
        boolean isSuccess = false;
        File dir = new File(file);
        if ((null != dir) && (!dir.exists())) {
            isSuccess = dir.mkdirs();
        }
        return isSuccess;
    }

    /**
     * Builds a stamp usable in file names, with dashes instead of colons and a double dash between
     * date and time, in the device's default time zone.
     */
    public static String currentTimestamp() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd--HH-mm-ss");
        return format.format(now);
    }

    /**
     * Used when the viewer is opened from search results; UploadDataIndexUtil is given type 1 and
     * reports back through ImageLoadListener.
     */
    private void loadUploadIndex() {
        UploadDataIndexUtil task = new UploadDataIndexUtil(this, 1, new ImageLoadListener(this));
        task.loadDataIndex();
    }

    /**
     * Must run after the image list and currentIndex are ready, because the adapter wraps the same
     * images list and setSelection jumps straight to currentIndex.
     */
    final void initGallery() {
        gallery = new Gallery(this);
        gallery.setSpacing(15);
        gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gallery.setBackgroundColor(getResources().getColor(R.color.black));
        adapter = new GalleryAdapter(this, images, new TouchDialogListener(this), gallery);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        gallery.setSelection(currentIndex);
        gallery.setOnTouchListener(new ImageTouchListener(this));

        // The gallery becomes the whole content view, and the loading dialog shown in onCreate is
        // closed only here.
        setContentView(gallery);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Looks up the window manager on first use and reuses it afterwards.
     */
    final WindowManager obtainWindowManager() {
        if (windowManager == null) {
            windowManager = getWindowManager();
        }
        return windowManager;
    }

    private void startLoadingThread() {
        new ImageLoadThread(this).start();
    }

    /**
     * Parses the bundled MIME type XML once and reuses the map; a parse or read error becomes a
     * RuntimeException, and the XML parser is closed either way.
     */
    final MimeTypeMap getMimeTypes() {
        if (mimeTypes == null) {
            MimeTypeParser mtp = new MimeTypeParser();
            XmlResourceParser in = ImagesViewActivity.this.getResources().getXml(R.xml.mimetypes);
            try {
                mimeTypes = mtp.parse(in);
            } catch (XmlPullParserException e) {
                Log.e("ImagesViewActivity", "PreselectedChannelsActivity: XmlPullParserException", e);
                throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
            } catch (IOException e) {
                Log.e("ImagesViewActivity", "PreselectedChannelsActivity: IOException", e);
                throw new RuntimeException("PreselectedChannelsActivity: IOException");
            } finally {
                in.close();
            }
        }
        return mimeTypes;
    }

    /**
     * Writes the selected page's cached bitmap to fileManager/save_as/<timestamp>.jpg on external
     * storage.
     */
    final void saveImage() {
        String savedFileName = 
            new StringBuilder(String.valueOf(currentTimestamp())).append(".jpg").toString();
        String savedFilePath = Environment.getExternalStorageDirectory() + "/fileManager/save_as";
        String savePathBig = new StringBuilder(String.valueOf(savedFilePath)).append(File.separator).append(
            savedFileName).toString();
        try {
            Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(gallery.getSelectedItemPosition());
            if (bitmap != null) {
                ensureDirectory(savedFilePath);
                ImageUtil.saveBitmap(bitmap, savePathBig);
            }
        } catch (Exception e) {
            Toast.makeText(ImagesViewActivity.this, getString(R.string.save_as_fail), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        } finally {
            // The result toast depends on whether the file now exists, so a page with no cached
            // bitmap, which writes nothing, also reports failure.
            if (!TextUtils.isEmpty(savePathBig)) {
                File saveFile = new File(savePathBig);
                if ((null != saveFile) && saveFile.exists()) {
                    Toast.makeText(
                            ImagesViewActivity.this,
                            new StringBuilder(String.valueOf(savedFileName)).append(
                                getString(R.string.save_as_succ)).append(savedFilePath).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImagesViewActivity.this, getString(R.string.save_as_fail), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Uses only the cached bitmap of the selected page; when that page is not cached, the failure
     * toast is shown and nothing is decoded.
     */
    final void setAsWallpaper() {
        try {
            if ((adapter.getBitmapCache() == null)
                    || (adapter.getBitmapCache().get(gallery.getSelectedItemPosition()) == null)) {
                Toast.makeText(getApplicationContext(),
                        getText(R.string.trends_bigimage_save_operate_setwallpaper_fail), Toast.LENGTH_SHORT)
                        .show();
            } else {
                this.setWallpaper((Bitmap) adapter.getBitmapCache().get(gallery.getSelectedItemPosition()));
                Toast.makeText(getApplicationContext(),
                        getText(R.string.trends_bigimage_save_operate_setwallpaper_success), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (IOException e) {
            Log.e("ImagesViewActivity", e.toString());
            Toast.makeText(getApplicationContext(),
                    getText(R.string.trends_bigimage_save_operate_setwallpaper_fail), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4: crop finished, 5: contact picked, 9: contact photo cropped
        if (4 == requestCode) {
            if (cropDialog != null) {
                cropDialog.enableCrop();
                Bitmap bitmap = BitmapUtil.getBitmapFromIntent(ImagesViewActivity.this, data, tempUri);
                // Cleared at once so a later crop does not read a stale output location.
                tempUri = null;
                if (bitmap != null) {
                    adapter.putBitmap(bitmap);
                    cropDialog.setBitmap(bitmap);
                    lastBitmap = bitmap;
                }
            }
            return;
        } else if (5 == requestCode) {
            if (data != null) {
                try {
                    // ContentUris.parseId reads the trailing number of the picked contact's URI;
                    // the catch covers a URI that does not end in a number.
                    queryRawContactId(Long.valueOf(ContentUris.parseId(data.getData())));
                } catch (final NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d("ImagesViewActivity", "id:" + rawContactId);
                if (-1 == rawContactId) {
                    Toast.makeText(ImagesViewActivity.this,
                            getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                try {
                    // Starts a crop of the selected page with request code 9 and keeps the
                    // returned output URI for that result.
                    tempUri = BitmapUtil.cropImage(ImagesViewActivity.this, 9,
                        (Bitmap) adapter.getBitmapCache().get(gallery.getSelectedItemPosition()), dirPath);
                } catch (final IOException e) {
                    e.printStackTrace();
                    showToastText(R.string.sd_Unavailable);
                }
            }
            return;
        } else if (9 == requestCode) {
            if ((data == null) || (-1 == rawContactId)) {
                Toast.makeText(ImagesViewActivity.this,
                        getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            Bitmap bitmap = BitmapUtil.getBitmapFromIntent(ImagesViewActivity.this, data, tempUri);
            if (bitmap != null) {
                // The cropped image is stored as JPEG at quality 80.
                saveContactPhoto(getContentResolver(), compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80),
                    rawContactId);
            }
        }
    }

    /**
     * Returns null for a null bitmap, which saveContactPhoto turns into its failure toast.
     */
    public byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            bitmap.compress(format, quality, array);
            data = array.toByteArray();
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_image_list));
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        // Without a data URI no loading starts.
        if (intent.getData() != null) {
            filePath = getPathFromIntent(intent);
            // For /sdcard/DCIM/a.jpg, dirPath becomes /sdcard/DCIM; a path without a slash,
            // including the empty string, is used whole.
            int lastSep = filePath.lastIndexOf("/");
            if (lastSep < 0) {
                dirPath = filePath;

            } else {
                dirPath = filePath.substring(0, lastSep);
            }
            // The extra chooses where the image list comes from: search results go through the
            // upload index, and any other launch uses a background thread.
            if (intent.getBooleanExtra("FileManager_Search_Data", false)) {
                loadUploadIndex();
            } else {
                startLoadingThread();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that any list building still in progress stops; then every
        // cached bitmap is recycled.
        destroyed = true;
        if (adapter != null) {
            adapter.clearCache();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Keeps bitmaps only for the visible pages plus one neighbour on each side and recycles
        // the rest. With pages 5 to 6 visible, start is 4 and end is 7, so positions 0 to 3 and 8
        // onward are released.
        int start = gallery.getFirstVisiblePosition() - 1;
        int end = gallery.getLastVisiblePosition() + 1;
        Log.v("ImagesViewActivity", ("start:" + start));
        Log.v("ImagesViewActivity", ("end:" + end));
        Log.v("ImagesViewActivity", ("position:" + position));
        Log.v("ImagesViewActivity", ("map size:" + adapter.getBitmapCache().size()));
        for (int i = 0; i < start; i++) {
            Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(i);
            if (bitmap != null) {
                Log.v("ImagesViewActivity", ("release position:" + i));
                adapter.getBitmapCache().remove(i);
                bitmap.recycle();
            }
        }
        for (int i = end + 1; i < adapter.getCount(); i++) {
            Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(i);
            if (bitmap != null) {
                adapter.getBitmapCache().remove(i);
                bitmap.recycle();
                Log.v("ImagesViewActivity", ("release position:" + i));
            }
        }

        // An open crop dialog follows the selection; the bitmap passed to it is null if that page
        // has not been decoded yet.
        if ((cropDialog != null) && cropDialog.isShowing()) {
            cropDialog.showPosition(position);
            Bitmap bmt = (Bitmap) ((GalleryAdapter) gallery.getAdapter()).getBitmapCache().get(position);
            cropDialog.setBitmap(bmt);
        }
    }

    final void showOperateDialog() {
        String[] items = getResources().getStringArray(R.array.bigimage_save_operate_array);

        AlertDialog.Builder builder = new AlertDialog.Builder(ImagesViewActivity.this);
        builder.setIcon(R.drawable.bigpic_more);
        builder.setTitle(getText(R.string.bigimage_save_operate));
        builder.setItems(items, new OptionsDialogClickListener(this));
        builder.create().show();
    }

    final void confirmDelete() {
        new AlertDialog.Builder(this).setTitle(
                this.getString(R.string.really_delete, this.getString(R.string.menu_delete_select)))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new ConfirmDialogClickListener(this)).setNegativeButton(
                        android.R.string.cancel, new DismissDialogClickListener(this)).create().show();
    }

    /**
     * Removes the selected image from the shared list, from the bitmap cache and from disk.
     * cropDialog must already exist, because both branches below use it.
     */
    final void deleteCurrentImage() {
        int currentPos = gallery.getSelectedItemPosition();
        String filePath = ((ImageBean) adapter.getItems().get(currentPos)).path;
        adapter.getItems().remove(currentPos);
        if (adapter.getBitmapCache().get(currentPos) != null) {
            ((Bitmap) adapter.getBitmapCache().get(Integer.valueOf(currentPos))).recycle();
            adapter.getBitmapCache().remove(Integer.valueOf(currentPos));
        }
        File file = new File(filePath);
        if (file.exists()) {
            // modified is set only when a file was actually there to delete.
            file.delete();
            modified = true;
        }

        // When images remain, the gallery refreshes and the crop dialog moves to the same index.
        // Deleting the last image sets the result and closes the viewer.
        if (adapter.getItems().size() > 0) {
            adapter.notifyDataSetChanged();
            cropDialog.showPosition(currentPos);

        } else {
            if (cropDialog.isShowing()) {
                cropDialog.dismiss();
            }
            finishWithResult();
            this.finish();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * -1 is RESULT_OK, reported after a deletion, and 0 is RESULT_CANCELED.
     */
    final void finishWithResult() {
        if (modified) {
            this.setResult(-1);
        } else {
            this.setResult(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The result is set before super handles Back and finishes the activity, so the caller
            // receives it.
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves a new timestamped copy of the selected page's cached bitmap, as saveImage does, and
     * shares that file through a chooser.
     */
    public void shareImage() {
        String savedFileName = new StringBuilder(String.valueOf(currentTimestamp())).append(".jpg")
                .toString();
        String savedFilePath = Environment.getExternalStorageDirectory() + "/fileManager/save_as";
        String savePathBig = new StringBuilder(String.valueOf(savedFilePath)).append(File.separator).append(
            savedFileName).toString();
        try {
            Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(gallery.getSelectedItemPosition());
            if (bitmap != null) {
                ensureDirectory(savedFilePath);
                ImageUtil.saveBitmap(bitmap, savePathBig);
            }
        } catch (Exception e) {
            Toast.makeText(ImagesViewActivity.this, getString(R.string.save_as_fail), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }

        Log.i("ImagesViewActivity", "share file path" + savePathBig);
        File file = new File(savePathBig);
        // The share chooser opens only if the copy was written, and no toast is shown on success.
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            this.startActivity(Intent.createChooser(i, this.getText(R.string.bigpic_share)));
        }
    }
}
