/*
 * Stand-in for the file scanner library (com.michaldabski.scanner, not available here): sorts the
 * files of a folder tree into categories by file extension.
 */
package com.michaldabski.scanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileCategorizer {
    private static final Map<String, String> CATEGORY_BY_EXTENSION = new HashMap<String, String>();

    static {
        put("apk", "apk");
        put("rar", "rar", "zip", "7z", "tar", "gz");
        put("videos", "mp4", "3gp", "mkv", "avi", "webm", "mov");
        put("music", "mp3", "m4a", "ogg", "wav", "flac", "aac");
        put("images", "jpg", "jpeg", "png", "gif", "bmp", "webp");
        put("documents", "pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx");
    }

    private Map<String, List<File>> filesByCategory = new HashMap<String, List<File>>();

    private static void put(String category, String... extensions) {
        for (String extension : extensions) {
            CATEGORY_BY_EXTENSION.put(extension, category);
        }
    }

    /** The category of the file by its extension, or null when it has none of them. */
    public static String getCategory(File file) {
        String name = file.getName();
        return CATEGORY_BY_EXTENSION.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
    }

    /** Sorts the files under root into categories; the result replaces that of the last scan. */
    public void scan(File root) {
        Map<String, List<File>> found = new HashMap<String, List<File>>();
        for (String category : CATEGORY_BY_EXTENSION.values()) {
            found.put(category, new ArrayList<File>());
        }
        add(root, found);
        filesByCategory = found;
    }

    private static void add(File folder, Map<String, List<File>> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(file, found);
            } else if (getCategory(file) != null) {
                found.get(getCategory(file)).add(file);
            }
        }
    }

    public Map<String, List<File>> getFilesByCategory() {
        return filesByCategory;
    }
}
