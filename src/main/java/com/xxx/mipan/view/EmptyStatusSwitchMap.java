package com.xxx.mipan.view;

public final class EmptyStatusSwitchMap {

    public static final int[] $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus = new int[EmptyView.EmptyStatus.values().length];

    static {
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_LOADING.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NO_NET_CONNECT.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NETWORK_ERROR.ordinal()] = 3;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NO_DATA.ordinal()] = 5;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NO_SEARCH_DATA.ordinal()] = 6;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NO_HOT.ordinal()] = 7;
        $SwitchMap$com$xxx$mipan$view$EmptyView$EmptyStatus[EmptyView.EmptyStatus.STATUS_NO_FOLLOW.ordinal()] = 8;
    }

}
