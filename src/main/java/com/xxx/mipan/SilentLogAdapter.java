package com.xxx.mipan;

/**
 * Answers false for every level and tag it is given.
 */
public final class SilentLogAdapter extends com.orhanobut.logger.AndroidLogAdapter {
    SilentLogAdapter() {}

    @Override
    public boolean isLoggable(int level, String tag) {
        return false;
    }
}
