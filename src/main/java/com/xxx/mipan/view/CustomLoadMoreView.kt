/*
 * Adds nothing to LoadMoreView, so it shows the same footer layout and the same views.
 */
package com.xxx.mipan.view

class CustomLoadMoreView : LoadMoreView()
