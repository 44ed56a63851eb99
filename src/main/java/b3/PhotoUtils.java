/*
 * Derives stored file names and numeric indexes from picture names, and lists saved pictures in a
 * folder. externalStorage is shared static state that stays false until ConfigLoader.load runs.
 */
package b3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Names and files of pictures.
 */
public class PhotoUtils {
    /** Set once at start by ConfigLoader: downloads go to the external files folder. */
    static boolean externalStorage;

    public static boolean useExternalStorage() {
        return externalStorage;
    }

    /** The file name that a download of url is stored under. */
    public static String getStoredName(String url) {
        // Takes everything after the last slash, so "a/b/heart.png" gives "heart.png"; with no
        // slash lastIndexOf gives -1 and the whole URL comes back.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The picture's name, without folder or extension, for logging. */
    public static String getNameFromUrl(String url) {
        String name = getStoredName(url);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".hidden" whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The number in an item's name, such as 12 for "Heart12". */
    public static int parseIndex(String name) {
        // Strips every non-digit and joins the rest, so "Heart1a2" gives 12; a name with no digits
        // throws NumberFormatException.
        return Integer.parseInt(name.replaceAll("\\D", ""));
    }

    /** The paths of the pictures in folder, newest first. */
    public static ArrayList<String> listPhotos(String folder) {
        File[] files = new File(folder).listFiles();
        ArrayList<String> paths = new ArrayList<>();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by descending modification time.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Lower-casing the name makes the .png, .jpg and .jpeg match case-insensitive.
            if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g)")) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static boolean hasPhotos(String folder) {
        return !listPhotos(folder).isEmpty();
    }
}
