/*
 * Empties a folder recursively, leaving the folder itself in place.
 */
package com.branoro.air.ui.tools;

import java.io.File;

public class FileUtils {

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void deleteFolderContent(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder must be emptied first, since File.delete removes a directory only
                // when it is empty.
                deleteFolderContent(file);
            }
            file.delete();
        }
    }
}
