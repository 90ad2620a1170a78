package com.xxx.mipan;

/**
 * Answers false for every level and tag it is given.
 */
public final class ConsumeResultChecker extends com.orhanobut.logger.AndroidLogAdapter {
    ConsumeResultChecker() {}

    @Override
    public boolean isLoggable(int level, String tag) {
        return false;
    }
}
