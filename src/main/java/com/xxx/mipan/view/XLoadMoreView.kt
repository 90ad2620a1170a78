/*
 * Adds nothing to LoadMoreView, which it builds through the no-argument constructor.
 */
package com.xxx.mipan.view

class XLoadMoreView : LoadMoreView()
