/*
 * Registered as a Logger adapter, it keeps every message from being printed through it; only code
 * in this package can construct it.
 */
package com.xxx.mipan;

import com.orhanobut.logger.AndroidLogAdapter;

/**
 * Answers false for every level and tag it is given.
 */
public final class SilentLogAdapter extends AndroidLogAdapter {
    SilentLogAdapter() {}

    @Override
    public boolean isLoggable(int level, String tag) {
        return false;
    }
}
