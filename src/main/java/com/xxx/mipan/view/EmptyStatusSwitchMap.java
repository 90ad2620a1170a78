/*
 * Maps each EmptyView.EmptyStatus ordinal to a case number, from 1 for STATUS_LOADING to 8 for
 * STATUS_NO_FOLLOW, so code can switch on an int.
 */
package com.xxx.mipan.view;

public final class EmptyStatusSwitchMap {

    /**
     * The array length follows the enum size; a constant added to EmptyStatus without a line below
     * would map to 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[EmptyView.EmptyStatus.values().length];

    static {
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_LOADING.ordinal()] = 1;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NO_NET_CONNECT.ordinal()] = 2;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NETWORK_ERROR.ordinal()] = 3;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_SERVER_ERROR.ordinal()] = 4;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NO_DATA.ordinal()] = 5;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NO_SEARCH_DATA.ordinal()] = 6;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NO_HOT.ordinal()] = 7;
        CASE_BY_ORDINAL[EmptyView.EmptyStatus.STATUS_NO_FOLLOW.ordinal()] = 8;
    }

}
