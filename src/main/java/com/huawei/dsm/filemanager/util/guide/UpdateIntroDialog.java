/*
 * A full-screen guide that pages through the images in the app's "guide" assets folder. show()
 * lists that folder and shows the dialog only when the list is not empty. onCreate runs when the
 * dialog is first shown; it inflates the layout, decodes each listed file and adds one image page
 * per bitmap to the flipper. Touches go to a gesture detector whose listener flips pages or
 * dismisses the dialog.
 */
package com.huawei.dsm.filemanager.util.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UpdateIntroDialog extends FullScreenDialog {

    /**
     * Set by show() and read by onCreate, so show() must fill it before the dialog is created.
     */
    private String[] guideFiles;
    /**
     * Package-visible so the gesture listener can flip it; it is null until onCreate runs.
     */
    ViewFlipper flipper;

    public UpdateIntroDialog(Context context) {
        super(context);

    }

    /**
     * Created with each dialog; its listener holds this dialog as owner.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GuideGestureListener(this));

    private ImageView createPageView(Bitmap b) {
        ImageView view = new ImageView(getContext());
        view.setImageBitmap(b);
        // adjust the image to screen
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Dismisses only when the displayed child is the last one, for example with 3 pages index 2
     * equals 3 - 1, so it dismisses and returns true.
     */
    final boolean dismissAtLastPage() {
        if (flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
            dismiss();
            return true;
        }
        return false;
    }

    protected Animation slideInFromRight() {
        // Moves from one own width to the right to its place, so the page enters from the right
        // edge over 300 ms, speeding up.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    protected Animation slideOutToLeft() {
        // Moves from its place to one width left; it pairs with slideInFromRight for a forward
        // flip.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    protected Animation slideInFromLeft() {
        // Starts one width to the left and enters to its place; it pairs with slideOutToRight for
        // a backward flip.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    protected Animation slideOutToRight() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, so the window is stretched to full screen.
        this.setContentView(R.layout.update_introduction);
        flipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
        try {

            // Each asset is opened as guide/<name>. A file that does not decode to a bitmap adds
            // no page. An exception ends the loop, but the pages added before it stay.
            for (String guideFileName : guideFiles) {
                InputStream stream = getContext().getAssets().open("guide" + File.separator + guideFileName);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                if (bitmap != null) {
                    flipper.addView(createPageView(bitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Replaces the parent's touch handling completely, so touches never reach the
        // dismissOnTouch check.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void show() {
        try {
            // If the folder is empty, super.show() is skipped, so the dialog is never created and
            // onCreate never runs.
            guideFiles = getContext().getAssets().list("guide");
            if (guideFiles.length > 0) {
                super.show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
