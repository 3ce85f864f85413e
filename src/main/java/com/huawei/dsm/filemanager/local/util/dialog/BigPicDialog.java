/*
 * Full-screen image viewer dialog laid over a Gallery whose GalleryAdapter caches bitmaps by
 * index. Touches above the bottom toolbar, or above the edit panel when it is shown, are forwarded
 * to the gallery, so swipes and pinches act on the images while the buttons stay in the dialog.
 * Rotation replaces the cached bitmap at the current index and refreshes the adapter. Share, save,
 * back, delete and crop are not handled here; they go to the caller's Handler as message codes.
 * position is the shared index into both imageList and the bitmap cache, and onCreate must run
 * before any touch, click or showPosition call because it binds the views those use.
 */
package com.huawei.dsm.filemanager.local.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.local.GalleryAdapter;
import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.local.util.TextViewHelper;
import com.huawei.dsm.filemanager.local.util.TouchView;
import com.huawei.dsm.filemanager.local.util.BitmapUtil;

import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigPicDialog extends Dialog implements View.OnClickListener {

    private Gallery gallery;

    /**
     * Current image index, used both into imageList and as the key into the adapter's bitmap
     * cache; the previous/next buttons and showPosition keep it in step with the gallery.
     */
    private int position;

    private Bitmap bitmap;

    private Context context;

    /**
     * Receives every action the dialog does not perform itself, either as an empty message or as a
     * crop message with what 4.
     */
    private Handler handler;

    private TextView titleView;

    private TextView locationView;
    private TextView positionView;

    private TouchView touchView;
    private RelativeLayout bottomLayout;
    private TableLayout editLayout;
    private Button cropButton;
    /**
     * Allows one crop request; each crop tap clears it and only enableCrop sets it again.
     */
    private boolean cropEnabled = true;
    private List imageList;
    /**
     * Captures the text between "(#" and "#)"; .+ is greedy, so with two such markers the group
     * spans from the first "(#" to the last "#)".
     */
    private String regex = "\\(#(.+)#\\)";

    /**
     * Only stores references; views are looked up in onCreate, so nothing here touches the layout.
     */
    public BigPicDialog(final Context context, final Gallery gallery, final int position,
            List imageList, final Handler handler, TouchView touchView) {
        super(context, R.style.bigpic_dialog);
        this.context = context;
        this.gallery = gallery;
        this.position = position;
        this.imageList = imageList;
        this.handler = handler;
        this.touchView = touchView;
    }

    /**
     * Rotates the cached bitmap for the current index by angle degrees (the buttons pass 90 or
     * -90). The result is written back under the same key so the gallery shows it after
     * notifyDataSetChanged, and it also becomes the dialog's current bitmap.
     */
    private void rotateBitmap(float angle) {
        GalleryAdapter adapter = ((GalleryAdapter) gallery.getAdapter());
        WeakHashMap<Integer, Bitmap> map = adapter.getBitmapCache();
        // 原始的大图
        Bitmap oldbitmap = map.get(position);
        // 加载新的图片
        Bitmap resizedBitmap = BitmapUtil.rotateBitmap(oldbitmap, angle);

        map.put(position, resizedBitmap);

        bitmap = resizedBitmap;

        adapter.notifyDataSetChanged();

        Log.i("touch", "my view..." + touchView);
    }

    /**
     * Splits the current image's description into a title and a location and shows them with
     * coloured text.
     */
    private void showImageInfo() {
        ImageBean imageBean = (ImageBean) imageList.get(position);
        String content = imageBean.description;
        if (content != null) {
            // The full-width colon is tried first and the ASCII colon only if it is absent;
            // everything up to and including the first colon found is dropped.
            int index = content.indexOf("：");
            if (-1 != index) {
                content = content.substring(index + 1);
            } else {
                index = content.indexOf(":");
                if (-1 != index) {
                    content = content.substring(index + 1);
                }
            }
            // Example: "Photo：Sunset(#Beach#)" leaves "Sunset(#Beach#)", the match starts at 6, so
            // the title is "Sunset" and the location is "Beach"; with no match the whole remaining
            // text becomes the title.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                index = content.indexOf(matcher.group());
                String title = content.substring(0, index);
                // A description that starts with the marker gives an empty title, which leaves the
                // title view unchanged.
                if (!TextUtils.isEmpty(title)) {
                    TextViewHelper.setColoredText(titleView, title, context);
                }
                TextViewHelper.setColoredText(locationView, matcher.group(1), context);
            } else {
                TextViewHelper.setColoredText(titleView, content, context);
            }
        }
    }

    /**
     * Re-arms the crop button after a crop tap has cleared the flag.
     */
    public void enableCrop() {
        this.cropEnabled = true;
    }

    /**
     * Updates the index and the "n/total" counter; positionView is bound only when imageList was
     * non-null in onCreate.
     */
    public void showPosition(final int position) {
        this.position = position;

        positionView.setText((position + 1) + "/" + imageList.size());
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Any touch above the cut-off line goes to the gallery so images can be swiped and zoomed;
     * touches on the toolbars go through normal dialog dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int bottom = this.bottomLayout.getTop();

        // The edit panel sits above the bottom bar, so while it is shown its top becomes the
        // cut-off.
        if (this.editLayout.getVisibility() == View.VISIBLE) {
            bottom = this.editLayout.getTop();
        }

        if (y < bottom && gallery != null) {
            return gallery.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * External actions are sent to the handler as message codes, while edit-panel toggling,
     * rotation, zoom and paging are done directly here.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.bigpic_share:
            this.handler.sendEmptyMessage(10);
            break;

        case R.id.bigpic_edit:
            if (View.GONE == this.editLayout.getVisibility()) {
                this.editLayout.setVisibility(View.VISIBLE);
            } else {
                this.editLayout.setVisibility(View.GONE);
            }
            break;

        case R.id.bigpic_save:
            this.handler.sendEmptyMessage(6);
            break;

        case R.id.bigpic_back:
            this.handler.sendEmptyMessage(2);
            break;

        case R.id.bigpic_delete:
            this.handler.sendEmptyMessage(15);
            break;

        // The left case falls through to right; the id check turns 90 into -90 for the left
        // button.
        case R.id.bigpic_left:

        case R.id.bigpic_right:
            int w = 90;
            if (v.getId() == R.id.bigpic_left) {
                w = -90;
            }

            rotateBitmap(w);
            break;

        case R.id.bigpic_zoom_in:
            // Re-reads the selected gallery child on every tap because the TouchView shown changes
            // as the gallery moves; it is null when nothing is selected.
            touchView = (TouchView) gallery.getSelectedView();
            if (touchView != null) {
                touchView.zoom(TouchView.zoomStep, 3);
            }
            break;

        case R.id.bigpic_zoom_out:
            touchView = (TouchView) gallery.getSelectedView();
            if (touchView != null) {
                touchView.zoom(TouchView.zoomStep, 4);
            }
            break;

        // Pages within the gallery and updates the index and counter; here the title shows the raw
        // description, without the colon and marker parsing done by showImageInfo.
        case R.id.bigpic_previous:
            if (this.position > 0) {
                gallery.setSelection(position - 1);
                position = position - 1;
                positionView.setText((position + 1) + "/" + imageList.size());

                ImageBean imageBean = (ImageBean) imageList.get(position);
                if (imageBean.description != null) {
                    titleView.setText(imageBean.description);
                }
            }
            break;

        case R.id.bigpic_next:
            // The upper bound comes from the gallery's item count, while the counter total comes
            // from imageList.
            if (this.position < gallery.getCount() - 1) {
                gallery.setSelection(position + 1);
                position = position + 1;
                positionView.setText((position + 1) + "/" + imageList.size());

                ImageBean imageBean = (ImageBean) imageList.get(position);
                if (imageBean.description != null) {
                    titleView.setText(imageBean.description);
                }
            }

            break;

        case R.id.bigpic_crop:
            if (this.cropEnabled) {
                Message message = new Message();
                message.what = 4;

                GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
                // The bitmap is taken before setCurrentIndex, so the message carries the image as it
                // was before that call.
                message.obj = adapter.getBitmapCache().get(position);

                // The cached bitmap for this index travels in message.obj with what 4.
                adapter.setCurrentIndex(position);

                this.handler.sendMessage(message);
            }

            // Cleared even when the crop was skipped, so later taps do nothing until enableCrop is
            // called.
            this.cropEnabled = false;
            break;

        default:
            Log.e("BigPicDialog", "id:" + v.getId());
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bigpicture_dialog);

        titleView = (TextView) findViewById(R.id.bigpic_title);
        locationView = (TextView) findViewById(R.id.bigpic_location);

        // The title, location and paging controls depend on imageList; without it the counter and
        // the previous/next buttons are never bound.
        if (imageList != null) {
            showImageInfo();

            positionView = (TextView) findViewById(R.id.bigpic_position);
            positionView.setText((position + 1) + "/" + imageList.size());

            Button previousBtn = (Button) findViewById(R.id.bigpic_previous);
            previousBtn.setOnClickListener(this);

            Button nextBtn = (Button) findViewById(R.id.bigpic_next);
            nextBtn.setOnClickListener(this);
        }

        Button back = (Button) findViewById(R.id.bigpic_back);
        back.setOnClickListener(this);

        Button shareBtn = (Button) findViewById(R.id.bigpic_share);
        shareBtn.setOnClickListener(this);

        Button saveBtn = (Button) findViewById(R.id.bigpic_save);
        saveBtn.setOnClickListener(this);

        Button editBtn = (Button) findViewById(R.id.bigpic_edit);
        editBtn.setOnClickListener(this);

        Button left = (Button) findViewById(R.id.bigpic_left);
        left.setOnClickListener(this);
        Button right = (Button) findViewById(R.id.bigpic_right);
        right.setOnClickListener(this);
        Button zoomIn = (Button) findViewById(R.id.bigpic_zoom_in);
        zoomIn.setOnClickListener(this);
        Button zoomOut = (Button) findViewById(R.id.bigpic_zoom_out);
        zoomOut.setOnClickListener(this);

        Button delBtn = (Button) findViewById(R.id.bigpic_delete);
        delBtn.setOnClickListener(this);

        cropButton = (Button) findViewById(R.id.bigpic_crop);
        cropButton.setOnClickListener(this);

        // Fall back to the adapter's cached bitmap when none was set
        if (bitmap == null) {
            GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
            WeakHashMap<Integer, Bitmap> cache = adapter.getBitmapCache();
            this.bitmap = cache.get(position);
        }

        // Bound last, but dispatchTouchEvent reads both of them on every touch.
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bigpic_bottom);
        this.editLayout = (TableLayout) findViewById(R.id.bigpic_edit_layout);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The back key sends the same code 2 as the back button; super still runs, so the dialog's
        // own back handling applies as well.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handler.sendEmptyMessage(2);
        }

        return super.onKeyUp(keyCode, event);
    }

}
