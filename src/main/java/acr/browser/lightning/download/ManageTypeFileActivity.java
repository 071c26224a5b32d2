/*
 * Shows the files of one type in a grid titled by the "name" extra, using the files and type that
 * fileHelper returns. The adapter gets this activity as its FileOpenCallback, so tapping a file
 * comes back to openFile, which offers a chooser of apps to open it.
 */
package acr.browser.lightning.download;

import acr.browser.lightning.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

import java.io.File;

public class ManageTypeFileActivity extends BaseActivity implements FileOpenCallback {
	@Bind(android.R.id.list)
	GridView mGridView;
	private FileTypeAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_type_file);
		ButterKnife.bind(this);
		final Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		
		setToolbarTitle(name);
		// When no file list is available, no adapter is set and the grid stays empty.
		if (fileHelper.getFiles() != null) {
            adapter = new FileTypeAdapter(this, fileHelper.getFiles(), fileHelper.getFileType());
            adapter.fileOpenCallback = this;
            mGridView.setAdapter(adapter);
        }
	}
	  @Override
	  public final void openFile(File file) {
	    // The chooser title is the open_file_with_ string filled with the file's name.
	    startActivity(Intent.createChooser(com.michaldabski.a.l.a(file), 
	        getString(R.string.open_file_with_, file.getName())));
	  }
}
