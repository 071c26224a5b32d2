/*
 * Stand-in for the file manager library's folder browser, not available here: lists the folders
 * and files of the external storage root; a folder opens, a file opens, back goes up a level.
 */
package com.michaldabski.filemanager.folders;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.michaldabski.a.l;
import com.suparrow.arrowbrowser.R;

import java.io.File;
import java.util.Arrays;

public class FolderActivity extends ListActivity {
    private File root;
    private File folder;
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File newFolder) {
        folder = newFolder;
        files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (files[position].isDirectory()) {
            show(files[position]);
        } else {
            try {
                startActivity(l.a(files[position]));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (folder.equals(root)) {
            super.onBackPressed();
        } else {
            show(folder.getParentFile());
        }
    }
}
