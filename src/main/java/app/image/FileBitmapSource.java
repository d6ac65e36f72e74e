/*
 * Wraps a file decode as an RxJava Single source. On subscribe it decodes the file through
 * BitmapUtil.decodeUri at the given width and height, on whatever thread subscribes, and emits
 * either the bitmap or an error. That is why BitmapLoader subscribes it on the io scheduler.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenreria.sdk.core.utils.BitmapUtil;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import androidx.annotation.NonNull;

import java.io.File;

public final class FileBitmapSource implements SingleOnSubscribe<Bitmap> {
    public final File file;
    public final Context context;
    public final int width;
    public final int height;

    public FileBitmapSource(File file, Context context, int width, int height) {
        this.file = file;
        this.context = context;
        this.width = width;
        this.height = height;
    }


    @Override
    public void subscribe(@NonNull SingleEmitter<Bitmap> e) {
        Uri uri = Uri.fromFile(file);
        Bitmap bitmap = BitmapUtil.decodeUri(context, uri, width, height);
        if (bitmap != null) {
            e.onSuccess(bitmap);
        } else {
            // A null decode is turned into an error so the subscriber's error path runs; for a
            // cached file in BitmapLoader, that path starts a download.
            e.onError(new Throwable("null"));
        }
    }
}
