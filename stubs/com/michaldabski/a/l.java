package com.michaldabski.a;

import android.content.Intent;

import java.io.File;

public final class l {
    public static Intent a(File file) {
        return null;
    }
}
