package com.xxx.mipan;

/**
 * Answers false for every level and tag it is given.
 */
public final class ConsumeResultChecker extends a.c.a.a_2 {
    ConsumeResultChecker() {}

    @Override
    public boolean a(int level, String tag) {
        return false;
    }
}
