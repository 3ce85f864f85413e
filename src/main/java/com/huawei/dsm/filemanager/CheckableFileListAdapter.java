/*
 * Lists the IconifiedText entries of the current directory as IconifiedTextView rows that can
 * carry a checkbox, and records checked rows as full paths in selectedPaths. allItems holds the
 * full set and displayedItems what is shown; FileListFilter narrows one into the other and keeps
 * the last keyword in searchKeyword, which setItems reuses. Icons for video, image and APK entries
 * without a drawable are requested from the LayoutUtil given to setThumbnailLoader.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.huawei.dsm.filemanager.local.util.LayoutUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckableFileListAdapter extends BaseAdapter
        implements
            Filterable {
    /**
     * Holds full paths built by getPathAt; PathCheckListener adds and removes them, and getView
     * reads them to restore each row's check state.
     */
    ArrayList selectedPaths = new ArrayList();
    boolean checkMode;
    /**
     * Static, so the flag is shared by every instance, and setCheckable on one adapter sets it for
     * all.
     */
    public static boolean checkable;
    private Context context;
    private File currentDir;
    private LayoutUtil thumbnailLoader;
    private FileListFilter filter = new FileListFilter(this);
    List displayedItems = new ArrayList();
    List allItems = new ArrayList();

    public IconifiedText getText(final int position) {
        return (IconifiedText) this.displayedItems.get(position);
    }

    public CheckableFileListAdapter(Context context, File file) {
        this.context = context;
        this.currentDir = file;
    }

    public void setThumbnailLoader(LayoutUtil loader) {
        this.thumbnailLoader = loader;
    }

    public void setCurrentDir(File file) {
        this.currentDir = file;
    }

    /**
     * Written by FileListFilter on each filtering run and shared by all instances.
     */
    static String searchKeyword;

    public void setItems(List list, boolean z) {
        this.allItems = list;
        // true reapplies the last keyword to the new list at once on the calling thread; neither
        // branch calls notifyDataSetChanged.
        if (z) {
            this.displayedItems = this.filter.filterValues(searchKeyword);
        } else {
            this.displayedItems = list;
        }
    }

    public void setCheckMode(boolean z) {
        this.checkMode = z;
    }

    public String getPathAt(final int n) {
        // Skips the separator when the directory path already ends in "/", e.g. "/" with "a.txt"
        // gives "/a.txt" and "/sd/dir" gives "/sd/dir/a.txt".
        return this.currentDir.getPath().endsWith("/")
                ? this.currentDir.getAbsolutePath()
                        + ((com.huawei.dsm.filemanager.IconifiedText) this.displayedItems
                                .get(n)).getText()
                : this.currentDir.getAbsolutePath()
                        + "/"
                        + ((com.huawei.dsm.filemanager.IconifiedText) this.displayedItems
                                .get(n)).getText();
    }

    public void setCurrentDirectory(File file) {
        this.currentDir = file;
    }

    public void setCheckable(boolean isCheckable) {
        this.checkable = isCheckable;
    }

    public int getCount() {
        return this.displayedItems.size();
    }

    /**
     * {@inheritDoc}
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(final int position) {
        return this.getText(position);
    }

    /**
     * {@inheritDoc}
     */
    public long getItemId(final int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    public View getView(final int n, View child, final ViewGroup viewGroup) {
        // A position beyond displayedItems returns the given view untouched, which may be null.
        if (this.displayedItems.size() > n) {
            final IconifiedText iconifiedText = this.getText(n);
            IconifiedTextView iconifiedTextView;
            if (child == null) {
                iconifiedTextView = new IconifiedTextView(this.context,
                        iconifiedText);
                child = iconifiedTextView;
            } else {
                iconifiedTextView = (IconifiedTextView) child;
            }
            iconifiedTextView.setText(iconifiedText.getText());
            iconifiedTextView.setInfo(iconifiedText.getInfo());

            final Drawable drawable = iconifiedText.getIcon();
            iconifiedTextView.getIcon().setTag(iconifiedText.getLabel());
            if (drawable == null) {
                iconifiedTextView.setIcon(iconifiedText.getDefaultIcon());

                // Videos, images and APKs get their thumbnail loaded separately
                final String mimetypeAt = iconifiedText.getMimeType();
                // thumbnailLoader must be set before such a row is shown.
                if (mimetypeAt != null
                        && (mimetypeAt.startsWith("video/")
                                || mimetypeAt
                                        .equals("application/vnd.android.package-archive")
                                || mimetypeAt.startsWith("image/")))
                    this.thumbnailLoader.loadThumbnail(iconifiedTextView.getIcon(), iconifiedText);
            } else {
                iconifiedTextView.setIcon(drawable);
            }
            // A listener bound to this row's path is set on every bind, and the check state is
            // then read from selectedPaths for that same path.
            final String pathAt = this.getPathAt(n);
            iconifiedTextView.setCheckListener(new PathCheckListener(this, pathAt),
                    checkable);
            iconifiedTextView
                    .setChecked(this.selectedPaths.contains(pathAt));
        }
        return child;
    }
}
