/*
 * Loads an image from a URL into an ImageView on a background AsyncTask, optionally through the
 * application image cache, while a ProgressBar covers the view. The constructor cancels any
 * pending loader aimed at the same ImageView, as happens when a list row is rebound. When the view
 * sits in a FrameLayout and MainActivity exists, it also adds a full-size ProgressBar to that
 * parent and hides the image. load registers the loader and either delivers a cached bitmap at
 * once or starts the task. onPostExecute then hands the decoded result to deliverBitmap, which
 * restores the view, runs the callback and deregisters the loader.
 */
package com.midevan.vkfastmessenger.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.VKFMApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

class AvatarLoader extends AsyncTask {

    /**
     * This list is static, so all loaders share it. An entry is removed when its bitmap is
     * delivered or when it is cancelled.
     */
    private static List pendingLoaders = new ArrayList();
    /**
     * Shared by all loaders: each constructor resets it to null, and load (on a cache hit) and
     * deliverBitmap set it, so it holds whatever the last such step stored.
     */
    private static Bitmap lastBitmap;
    private ImageView target;
    private boolean useCache;
    private ProgressBar progressBar;
    private FrameLayout progressContainer;
    private Runnable callback;

    /**
     * cache decides whether load reads from the image cache and whether loadBitmap writes to it;
     * runnable, when not null, runs after delivery.
     */
    public AvatarLoader(ImageView loaderImageView, boolean cache, Runnable runnable) {

        for (AvatarLoader loader : (List<AvatarLoader>) pendingLoaders) {
            if (loader.target == loaderImageView) {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so it never
                // reaches deliverBitmap; its progress bar is therefore removed on the next line.
                loader.cancel(true);
                loader.hideProgress();
            }
        }

        lastBitmap = null;
        this.target = loaderImageView;
        this.useCache = cache;
        this.callback = runnable;

        if (loaderImageView != null && loaderImageView.getParent() != null &&
                loaderImageView.getParent() instanceof FrameLayout && MainActivity.getInstance() != null) {

            this.progressBar = new ProgressBar(MainActivity.getInstance());
            this.progressBar.setMinimumWidth(loaderImageView.getWidth());
            this.progressBar.setMinimumHeight(loaderImageView.getHeight());
            this.progressContainer = (FrameLayout) loaderImageView.getParent();
            // -1 is MATCH_PARENT for both sides, so the bar fills the container.
            this.progressContainer.addView(this.progressBar, new LinearLayout.LayoutParams(-1, -1));
            // 4 is View.INVISIBLE, which keeps the image's layout space; deliverBitmap sets it
            // back to 0, VISIBLE.
            loaderImageView.setVisibility(4);
        }
    }

    public static Bitmap getLastBitmap() {
        return lastBitmap;
    }

    private void hideProgress() {
        if (this.progressBar != null) {
            // 8 is View.GONE.
            this.progressBar.setVisibility(8);
            this.progressContainer.removeView(this.progressBar);
        }
    }

    /**
     * Only the first URL is used; a null array, an empty array or an empty first URL returns null
     * without any network access.
     */
    protected Bitmap loadBitmap(String... urls) {
        Bitmap bitmap = null;
        if (!(urls == null || urls.length == 0 || urls[0] == null || urls[0].isEmpty())) {
            try (InputStream stream = new URL(urls[0]).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
                if (this.useCache) {
                    VKFMApplication.getImageCache().put(urls[0], bitmap);
                }
            } catch (OutOfMemoryError e) {
                AppLog.logMain("OutOfMemoryError");
                e.printStackTrace();
                bitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        hideProgress();
        lastBitmap = bitmap;
        if (this.target != null) {
            this.target.setImageBitmap(bitmap);
            this.target.setVisibility(0);
        }

        // The callback runs after the image is set, so it can already read getLastBitmap.
        if (this.callback != null) this.callback.run();

        pendingLoaders.remove(this);
    }

    protected void load(String str) {
        if (str != null && !str.isEmpty()) {
            pendingLoaders.add(this);

            // PNG images bypass the cache
            if (this.useCache && str.substring(str.length() - 4, str.length()).equalsIgnoreCase(".png")) {
                // The last four characters are compared ignoring case, so photo.PNG also matches;
                // clearing useCache also stops loadBitmap from storing the result.
                this.useCache = false;
            }

            if (this.useCache) {
                // A hit delivers synchronously on the calling thread and returns before any task
                // starts.
                lastBitmap = VKFMApplication.getImageCache().get(str);
                if (lastBitmap != null) {
                    deliverBitmap(lastBitmap);
                    return;
                }
            }

            // From Honeycomb on, execute runs tasks one at a time, so the thread pool lets several
            // avatars download in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{str});
                    return;
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                    try {
                        execute(new String[]{str});
                        return;
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
            }

            // Reached only below Honeycomb, because every branch above returns.
            execute(new String[]{str});
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The varargs arrive typed as Object[], but load always passes a String[], so the cast
        // holds.
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    /**
     * A cancelled loader delivers nothing, so it leaves the list here.
     */
    @Override
    protected void onCancelled() {
        pendingLoaders.remove(this);
    }
}
