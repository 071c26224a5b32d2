package acr.browser.lightning.download;

import java.io.File;

/**
 * Opens a file tapped in the grid of FileTypeAdapter.
 */
public interface FileOpenCallback {
    void openFile(File file);
}
