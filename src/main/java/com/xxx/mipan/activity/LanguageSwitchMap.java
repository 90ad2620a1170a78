package com.xxx.mipan.activity;

import com.xxx.common.enums.LanguageEnum;

// Maps LanguageEnum ordinals to switch case labels.
public final class LanguageSwitchMap {
    /**
     * Only ZH maps to 1. Every other language reads 0, which falls to the default case.
     */
    public static final int[] $SwitchMap$com$xxx$common$enums$LanguageEnum = new int[LanguageEnum.values().length];

    static {
        $SwitchMap$com$xxx$common$enums$LanguageEnum[LanguageEnum.ZH.ordinal()] = 1;
    }
}
