/*
 * Loads a bitmap for a URL at the requested width and height. It prefers a file in URLDiskCache's
 * directory whose name is derived from the URL, and downloads when that file is missing or fails
 * to decode. A download streams into a ".tmp" file on the io scheduler, passes it to
 * setURLDownloaded, and decodes whichever file that returns through FileBitmapSource. Results
 * arrive on the main thread in onBitmapReady. Callers set callbackRef or imageViewRef before
 * loading; both are weak, so the loader does not keep the view or callback reachable.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.image.BitmapDataCallback;
import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import androidx.annotation.NonNull;

import io.reactivex.functions.Function;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class BitmapLoader  {
    public final Context appContext;
    public final String url;
    public final int width;
    public final int height;

    //The result goes to the callback if one is set, else to the image view.
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<BitmapDataCallback> callbackRef;

    public BitmapLoader(Context context, String url, int width, int height) {
        // Only the application context is kept, not the context passed in, so a loader running in
        // the background does not hold on to it.
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Load from the local cache file, or download it if it isn't cached
     */
    public void loadFromCache() {
        URLDiskCache diskCache = URLDiskCache.getInstance(appContext);
        String fileName = URLDiskCache.convertUrlToFilename(url);
        // This is the name setURLDownloaded is expected to produce; the download itself writes to
        // the same name with ".tmp" added.
        String filePath = new File(diskCache.getCacheDir(), fileName).getAbsolutePath();
        //check file exists
        if (new File(filePath).exists()) {
            loadFromFile(filePath);
        } else {
            downloadAndLoad();
        }
    }

    public final void downloadAndLoad() {
        URLDiskCache diskCache = URLDiskCache.getInstance(appContext);
        // The ".tmp" suffix keeps a partly written download from being taken for a finished cache
        // file by loadFromCache.
        String fileName = URLDiskCache.convertUrlToFilename(url) + ".tmp";
        final String filePath = new File(diskCache.getCacheDir(), fileName).getAbsolutePath();
        Single.create(HttpObservables.getStream(url))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Http.HttpResult<InputStream>, SingleSource<File>>() {
                    @Override
                    public SingleSource<File> apply(@NonNull Http.HttpResult<InputStream> result) {
                        // Any status other than 200 becomes an error, which skips the decode step
                        // and ends in onDownloadError.
                        if (result.code == HttpURLConnection.HTTP_OK) {
                            //save to file
                            return Single.create(SspAssetCache.stream2File(result.data, filePath))
                                    .map(new Function<File, File>() {
                                        @Override
                                        public File apply(@NonNull File file) {
                                            // The decode below uses the file returned here, not
                                            // necessarily the ".tmp" file that was written.
                                            return storeDownloaded(diskCache, file);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io());
                        } else {
                            return Single.error(new Throwable(""));
                        }
                    }

                    private File storeDownloaded(URLDiskCache diskCache, File file) {
                        return diskCache.setURLDownloaded(url, file);
                    }
                })
                .flatMap(new Function<File, SingleSource<Bitmap>>() {
                    @Override
                    public SingleSource<Bitmap> apply(@NonNull File file) {
                        return Single.create(new FileBitmapSource(file, appContext, width, height))
                                .subscribeOn(Schedulers.io());
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BitmapLoader.this::onBitmapReady, e -> onDownloadError(e));
    }

    /**
     * Load from local file
     */
    public final void loadFromFile(String filePath) {
        Single.create(new FileBitmapSource(new File(filePath), appContext, width, height))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBitmapReady, (e) -> onLoadError(e));
    }

    /**
     * A download failure goes to onDownloadError rather than back here, so a bad cached file leads
     * to at most one download attempt per load.
     */
    private void onLoadError(Throwable t) {
        //try downloading if error
        t.printStackTrace();
        downloadAndLoad();
    }

    /**
     * Only the callback hears about failures. An ImageView-only loader leaves the view unchanged.
     */
    private void onDownloadError(Throwable e) {
        e.printStackTrace();
        if (callbackRef != null) {
            BitmapDataCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * The callback wins whenever callbackRef is set, even if its target has been collected; in
     * that case the image view is not updated either.
     */
    public final void onBitmapReady(Bitmap bitmap) {
        //if callback, return result to callback
        if (callbackRef != null) {
            BitmapDataCallback callback = callbackRef.get();
            if (callback!= null) {
                callback.onResult(bitmap);
            }
        } else if (imageViewRef!= null){
            //else set imageView
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
