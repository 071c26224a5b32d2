package acr.browser.lightning;

import acr.browser.lightning.app.BrowserApp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the download screens: shows their title in the action bar and hands them the
 * application, which holds the file list that the file manager passes between screens.
 */
public class BaseActivity extends Activity {

    protected BrowserApp fileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileHelper = (BrowserApp) getApplication();
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
