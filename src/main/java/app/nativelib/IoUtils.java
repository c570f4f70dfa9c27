/*
 * File helpers for the native library loader: closing streams and zip files while ignoring
 * IOException, making directories, and setting Unix permissions reflectively.
 */
package app.nativelib;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException unused) {
        }
    }

    // Reflectively calls android.os.FileUtils.setPermissions(path, mode, -1, -1).
    public static void setFilePermissions(String path, int mode) {
        // invokeStaticByName swallows every exception, so a missing class or method leaves the
        // permissions unchanged with no error.
        ReflectUtils.invokeStaticByName("android.os.FileUtils", "setPermissions", path, Integer.valueOf(mode), -1, -1);
    }

    public static void closeZipQuietly(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (IOException unused) {
        }
    }

    public static boolean mkdirs2(String path) {
        // Returns false if the directory already exists or could not be created.
        return new File(path).mkdirs();
    }
}
