package acr.browser.lightning.download;

import java.io.File;

public interface FileOpenCallback {
    void openFile(File file);
}
