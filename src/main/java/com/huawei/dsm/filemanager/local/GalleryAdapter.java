/*
 * Supplies the pages of a Gallery, one TouchView per image, and keeps decoded bitmaps in a cache
 * keyed by list position. getView reads the cache first; on a miss it decodes a screen-width
 * thumbnail from the item's path and stores the result back. setCurrentIndex must be called before
 * putBitmap, which swaps in a replacement bitmap at that index and recycles the old one.
 * clearCache recycles every cached bitmap at once.
 */
package com.huawei.dsm.filemanager.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.local.util.TouchView;
import com.huawei.dsm.filemanager.local.util.TouchViewListener;
import com.huawei.dsm.filemanager.util.account.FusionCode;
import com.huawei.dsm.filemanager.util.account.ImageUtil;

import java.util.List;
import java.util.WeakHashMap;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Shared list of ImageBean entries; callers get it through getItems and change it directly, so
     * getCount reflects their removals.
     */
    private List items;

    private Context context;

    protected TouchViewListener listener;

    private Gallery gallery;

    /**
     * Maps an Integer position to a Bitmap; entries are recycled when replaced or cleared, and
     * other classes read and prune it through getBitmapCache.
     */
    private WeakHashMap bitmapCache = new WeakHashMap();

    /**
     * Index that putBitmap writes to, set by setCurrentIndex.
     */
    private int position;

    private boolean hasShown = false;

    public GalleryAdapter(Context con, List list, TouchViewListener listener, Gallery gallery) {
        this.context = con;
        this.items = list;
        this.listener = listener;
        this.gallery = gallery;
    }

    public void clearCache() {
        Bitmap bmt;
        for (Object value : this.bitmapCache.values()) {
            bmt = (Bitmap) value;
            if (bmt != null) {
                bmt.recycle();
            }
        }
        this.bitmapCache.clear();
    }

    public void setCurrentIndex(final int position) {
        this.position = position;
    }

    public void putBitmap(final Bitmap bitmap) {
        if (bitmapCache != null) {
            Log.i("ImageAdapter", "current crop index: " + position);
            // The previous bitmap is recycled before it is overwritten so its pixel memory is
            // freed right away.
            if (bitmapCache.get(Integer.valueOf(position)) != null) {
                ((Bitmap) bitmapCache.get(Integer.valueOf(position))).recycle();
            }
            bitmapCache.put(Integer.valueOf(position), bitmap);
            notifyDataSetChanged();
        }
    }

    public WeakHashMap getBitmapCache() {
        return this.bitmapCache;
    }

    public List getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        TouchView touchView = null;
        ViewHolder holder = null;
        Bitmap bitmap = null;

        // Only a freshly built TouchView gets a ViewHolder tag; a recycled view still carries the
        // tag from its first pass.
        if (view == null) {
            // The page is sized to the full screen width and the screen height less 45 pixels.
            touchView = new TouchView(this.context, FusionCode.screenWidth, FusionCode.screenHeight - 45,
                this.listener, this.gallery);
            touchView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder(this);
            holder.touchView = touchView;
            touchView.setTag(holder);
            view = touchView;
            Log.d("ImageAdapter", "new TouchView");
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bitmap = (Bitmap) bitmapCache.get(pos);
        Log.d("ImageAdapter", "bitmap: " + bitmap);
        if (bitmap == null) {
            // The target width leaves 20 dp of margin: a 1080-pixel-wide screen at density 3.0
            // gives 1080 - 60 = 1020, and -1 is passed as the height argument.
            int w = (int) (FusionCode.screenWidth - 20.0F * FusionCode.density);
            bitmap = ImageUtil.getThumbnailFromLocalImageWithWidth(((ImageBean) items.get(pos)).path, w, -1);
        }
        // When decoding fails nothing is cached and the view is returned without a new image.
        if (bitmap != null) {
            holder.touchView.setImageBitmap(bitmap);
            this.bitmapCache.put(Integer.valueOf(pos), bitmap);
            holder.touchView.setVisibility(View.VISIBLE);
            hasShown = true;
        }
        Log.d("ImageAdapter", "touchView: " + view);
        return view;
    }
}
