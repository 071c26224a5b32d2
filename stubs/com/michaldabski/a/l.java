/*
 * Stand-in for the file manager library's (obfuscated) intent helper, not available here: the
 * VIEW intent for a file.
 */
package com.michaldabski.a;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class l {
    /** The VIEW intent for the file, typed by its extension. */
    public static Intent a(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
    }
}
