package com.xxx.mipan.activity;

import com.xxx.mipan.enums.OrderType;

// Maps OrderType ordinals to case labels for three separate switch statements.
public final class OrderTypeFullSwitchMap {
    /**
     * First table: ALBUM is 1, VIDEO is 2, SMALL_VIDEO is 3. Unlisted types read 0, the default
     * case.
     */
    public static final int[] $SwitchMap$com$xxx$mipan$enums$OrderType = new int[OrderType.values().length];
    public static final int[] $SwitchMap$com$xxx$mipan$enums$OrderType$;
    public static final int[] $SwitchMap$com$xxx$mipan$enums$OrderType$$;

    static {
        $SwitchMap$com$xxx$mipan$enums$OrderType[OrderType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$enums$OrderType[OrderType.VIDEO.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$enums$OrderType[OrderType.SMALL_VIDEO.ordinal()] = 3;
        // The second table marks only VIDEO. Sizing each array by values().length keeps every
        // ordinal in range.
        $SwitchMap$com$xxx$mipan$enums$OrderType$ = new int[OrderType.values().length];
        $SwitchMap$com$xxx$mipan$enums$OrderType$[OrderType.VIDEO.ordinal()] = 1;
        // The third table repeats the first mapping, but each switch keeps its own array.
        $SwitchMap$com$xxx$mipan$enums$OrderType$$ = new int[OrderType.values().length];
        $SwitchMap$com$xxx$mipan$enums$OrderType$$[OrderType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$enums$OrderType$$[OrderType.VIDEO.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$enums$OrderType$$[OrderType.SMALL_VIDEO.ordinal()] = 3;
    }
}
