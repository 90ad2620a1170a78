package com.xxx.mipan.activity;

import com.xxx.common.enums.LanguageEnum;

// Maps LanguageEnum ordinals to switch case labels.
public final class LanguageSwitchMap {
    /**
     * Only ZH maps to 1. Every other language reads 0, which falls to the default case.
     */
    public static final int[] LANGUAGE = new int[LanguageEnum.values().length];

    static {
        LANGUAGE[LanguageEnum.ZH.ordinal()] = 1;
    }
}
