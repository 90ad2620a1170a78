// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: the layout type
// the OnRefreshListener is handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
