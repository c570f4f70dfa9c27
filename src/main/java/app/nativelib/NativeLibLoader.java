/*
 * Loads a native library by name, trying System.loadLibrary first and, on UnsatisfiedLinkError,
 * copying the library's .so out of the installed APK into files/libso and loading it by absolute
 * path. loadLibrary runs that flow, getLibFile and getLibDir choose the target path, and
 * extractLibrary does the copy. The names of loaded libraries are added to the static
 * loadedLibraries list, which loadLibrary checks first so that a repeat call returns true at once.
 * loadLibrary is synchronized, so its own list updates do not interleave.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
    public static List<String> loadedLibraries = new ArrayList();

    public static File getLibDir(Context context) {
        File filesDir;
        // A null context or files directory yields null, which getLibFile passes on and
        // loadLibrary treats as failure.
        if (context == null || (filesDir = context.getFilesDir()) == null) {
            return null;
        }
        File file = new File(filesDir, "libso");
        if (!file.exists()) {
            IoUtils.mkdirs2(file.getAbsolutePath());
        }
        return file;
    }

    // Copies the library out of the APK into the given file; returns null on success, else an error message.
    public static String extractLibrary(Context context, String libName, File file) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(applicationInfo.sourceDir), 1);
            // First tries the exact ABI folder, for example lib/armeabi-v7a/libfoo.so for libName
            // foo.
            ZipEntry entry = zipFile.getEntry("lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName));
            if (entry == null) {
                // 45 is '-': the fallback cuts the ABI at its first dash, so armeabi-v7a becomes
                // armeabi; with no dash, or a dash at index 0, the whole ABI is used again.
                int dashIndex = Build.CPU_ABI.indexOf(45);
                String fallbackEntryName = "lib/" + Build.CPU_ABI.substring(0, dashIndex > 0 ? dashIndex : Build.CPU_ABI.length()) + "/" + System.mapLibraryName(libName);
                entry = zipFile.getEntry(fallbackEntryName);
                if (entry == null) {
                    return "Library entry not found:" + fallbackEntryName;
                }
            }
            // Has no effect on an existing file; loadLibrary deletes any old copy before calling
            // this.
            file.createNewFile();
            inputStream = zipFile.getInputStream(entry);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // 493 == 0755
            IoUtils.setFilePermissions(file.getAbsolutePath(), 493);
            return null;
        } catch (Throwable th) {
            // Every failure returns its message, and the finally block closes all three resources
            // on either path.
            return th.getMessage();
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeZipQuietly(zipFile);
        }
    }

    public static synchronized boolean loadLibrary(Context context, String libName) {
        if (loadedLibraries.contains(libName)) {
            return true;
        }
        try {
            System.loadLibrary(libName);
            loadedLibraries.add(libName);
        } catch (UnsatisfiedLinkError unused) {
            File libFile = getLibFile(context, libName);
            if (libFile == null) {
                return false;
            }
            if (libFile.exists()) {
                libFile.delete();
            }
            // A non-null result is an extraction error message.
            if (extractLibrary(context, libName, libFile) != null) {
                return false;
            }
            try {
                System.load(libFile.getAbsolutePath());
                loadedLibraries.add(libName);
                return true;
            } catch (Throwable unused2) {
                return false;
            }
        } catch (Throwable unused3) {
            // Any other error from the first load returns false without trying extraction.
            return false;
        }
        return true;
    }

    public static File getLibFile(Context context, String libName) {
        String mappedName = System.mapLibraryName(libName);
        File libDir = getLibDir(context);
        if (libDir != null) {
            return new File(libDir, mappedName);
        }
        return null;
    }
}
