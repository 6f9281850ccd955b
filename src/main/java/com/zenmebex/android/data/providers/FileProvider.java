/*
 * Creates and moves image files in the app's external Pictures directory and exposes them as
 * content URIs through the androidx FileProvider under one fixed authority. Each new file is made
 * by createPicturesTempFile, which names it GD_ plus a timestamp and lets File.createTempFile add
 * a unique part. getUriForImageFile gives a fresh .jpg target. moveFileToPictures renames an
 * existing file into that directory and keeps its extension. getImageFileForUri maps a URI's last
 * path segment back to a file there.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends androidx.core.content.FileProvider {

    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage(context));
    }

    public static Uri moveFileToPictures(Context context, Uri sourceUri) throws IOException {
        // The URI's path is used directly as a file system path.
        String path = sourceUri.getPath();
        File source = new File(path);
        if (!source.exists()) {
            throw new FileNotFoundException(path);
        }

        // The result includes the dot: "/x/a.png" gives ".png". A file name with no '.' gives "".
        String name = source.getName();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        File destination = createPicturesTempFile(context, extension);
        Uri destinationUri = getUriForFile(context, destination);
        // renameTo returns false instead of throwing when it cannot move the file, so that case
        // becomes an IOException here.
        if (!source.renameTo(destination)) {
            throw new IOException("Could not move file into provider: " + path);
        }
        return destinationUri;
    }

    static private File getTempFileForImage(Context context) throws IOException {
        return createPicturesTempFile(context, ".jpg");
    }

    static private Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        return getUriForFile(context, "org.example.events.fileprovider", file);
    }

    public static File getImageFileForUri(Context context, Uri uri) throws FileNotFoundException {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the last path segment is used, so the file must sit directly in Pictures. For
        // example, a URI ending in /GD_x.jpg maps to Pictures/GD_x.jpg.
        File file = new File(directory, uri.getLastPathSegment());
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file;
    }

    static private File createPicturesTempFile(Context context, String suffix) throws IOException {
        // SimpleDateFormat uses the device's default locale and time zone.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "GD_" + timestamp + "_";
        return createPicturesTempFile(context, prefix, suffix);
    }

    static private File createPicturesTempFile(Context context, String prefix, String suffix) throws IOException {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts a generated part between prefix and suffix and creates the empty
        // file, so two calls in the same second still get distinct files. If getExternalFilesDir
        // returns null, the system temp directory is used.
        return File.createTempFile(prefix, suffix, directory);
    }
}
