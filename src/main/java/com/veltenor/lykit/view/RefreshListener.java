package com.veltenor.lykit.view;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * listview的下拉刷新回调
 */
public interface RefreshListener extends BGARefreshLayout.BGARefreshLayoutDelegate {
}
