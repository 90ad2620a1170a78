/*
 * A plain RecyclerView with the two-argument constructor that layout inflation calls; it adds no
 * behaviour.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class XRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
