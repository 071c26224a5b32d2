/*
 * Backs a grid with a list of files. Each cell is inflated from file_grid_item once and then
 * reused. On each bind, the cell gets the file name and either a Picasso load of the file itself,
 * when the category is "images", or the generic ic_file drawable.
 */
package acr.browser.lightning.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.suparrow.arrowbrowser.R;

import java.io.File;
import java.util.List;

/**
 * Grid cells of files of one category: the file's name under the picture (images) or a plain
 * icon; a tap hands the file to fileOpenCallback.
 */
public class FileTypeAdapter extends ArrayAdapter<File> {
    /**
     * Read only when a cell is tapped, so it may be set after the adapter is built.
     */
    FileOpenCallback fileOpenCallback;
    private final String fileType;

    public FileTypeAdapter(Context context, List<File> files, String fileType) {
        super(context, 0, files);
        this.fileType = fileType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_grid_item, parent, false);
        }
        final File file = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_file);
        // Only the exact string "images" shows previews; any other category, null included, gets
        // the icon.
        if ("images".equals(fileType)) {
            Picasso.with(getContext()).load(file).into(image);
        } else {
            image.setImageResource(R.drawable.ic_file);
        }
        ((TextView) convertView.findViewById(R.id.text_file_name)).setText(file.getName());
        // A new listener is set on every bind, replacing the one left from the file the recycled
        // cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileOpenCallback.openFile(file);
            }
        });
        return convertView;
    }
}
