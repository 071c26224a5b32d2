package acr.browser.lightning.download;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.List;

public class FileTypeAdapter extends ArrayAdapter<File> {
    FileOpenCallback fileOpenCallback;

    public FileTypeAdapter(Context context, List<File> files, String fileType) {
        super(context, 0, files);
    }
}
