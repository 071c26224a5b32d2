package com.michaldabski.filemanager.folders;

import android.app.Activity;

public class FolderActivity extends Activity {
}
