package com.fenreria.sdk.core.cache;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.SingleOnSubscribe;

/** Stand-in for the Fenreria ad SDK's asset cache: writes a stream to a file. */
public class SspAssetCache {

    public static SingleOnSubscribe<File> stream2File(InputStream in, String path) {
        return emitter -> {
            File file = new File(path);
            try (InputStream stream = in) {
                Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            emitter.onSuccess(file);
        };
    }
}
