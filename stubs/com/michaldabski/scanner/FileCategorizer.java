package com.michaldabski.scanner;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileCategorizer {
    public Map<String, List<File>> getFilesByCategory() {
        return null;
    }
}
