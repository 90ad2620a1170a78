/*
 * Fills a placeholder area with either a loading block or a status block holding an icon and a
 * message. The content is picked from an EmptyStatus value or from the type of a Throwable.
 * showStatus toggles rl_status and rl_loading and fills the icon and message views found once in
 * the constructor. showError hides both blocks and fills the separate iv_empty and tv_empty views
 * instead. showStatus leaves those two views as they are. Both methods return the view itself, so
 * a call can be chained or passed on directly.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xxx.mipan.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 空数据展示View
 */
class EmptyView : RelativeLayout {

    /**
     * Looked up once from the inflated layout. It is nullable, so a layout without empty_icon
     * leaves showStatus setting no image.
     */
    private var icon : ImageView? = null
    /**
     * Looked up from the inflated layout together with icon. It stays null if the layout has no
     * empty_message.
     */
    private var messageView : TextView? = null
    private val rootView: View

    /**
     * Lets code create the view without attributes by delegating with a null AttributeSet.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself, so the lookups below search this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
        icon = rootView.findViewById(R.id.empty_icon)
        messageView = rootView.findViewById(R.id.empty_message)
    }

    enum class EmptyStatus {
        /**
         * STATUS_NO_SEARCH_DATA, STATUS_NO_HOT and STATUS_NO_FOLLOW each get their own icon and
         * string in showStatus.
         */
        STATUS_LOADING, // 加载中
        STATUS_NO_NET_CONNECT, // 无网络连接
        STATUS_NO_DATA, // 无数据
        STATUS_NO_SEARCH_DATA,
        STATUS_NO_HOT,
        STATUS_NO_FOLLOW,
        STATUS_NETWORK_ERROR,// 网络错误
        STATUS_SERVER_ERROR // 服务端错误
    }

    fun showStatus(status: EmptyStatus) : EmptyView {
        when (status) {
            // Loading only swaps the two blocks, so the icon and message keep whatever an earlier
            // call set.
            EmptyView.EmptyStatus.STATUS_LOADING -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
            }

            EmptyView.EmptyStatus.STATUS_NO_NET_CONNECT -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_network)
                messageView?.text = context.getString(R.string.empty_network_error)
            }

            // Uses exactly the same icon and text as STATUS_NO_NET_CONNECT, so the two states look
            // identical.
            EmptyView.EmptyStatus.STATUS_NETWORK_ERROR -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_network)
                messageView?.text = context.getString(R.string.empty_network_error)
            }

            EmptyView.EmptyStatus.STATUS_SERVER_ERROR -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_server_error)
                messageView?.text = context.getString(R.string.empty_server_error)
            }

            EmptyView.EmptyStatus.STATUS_NO_DATA -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_no_data)
                messageView?.text = context.getString(R.string.empty_no_data)
            }

            EmptyView.EmptyStatus.STATUS_NO_SEARCH_DATA -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_no_search)
                messageView?.text = context.getString(R.string.empty_no_search_data)
            }

            EmptyView.EmptyStatus.STATUS_NO_HOT -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_no_hot)
                messageView?.text = context.getString(R.string.empty_no_hot)
            }

            EmptyView.EmptyStatus.STATUS_NO_FOLLOW -> {
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                icon?.setImageResource(R.mipmap.icon_empty_no_follow)
                messageView?.text = context.getString(R.string.empty_no_follow)
            }
        }
        // The when covers every enum constant, so each status changes the visibility of the two
        // blocks.
        return this
    }

    /**
     * This writes to iv_empty and tv_empty, not to the icon and message used by showStatus, and
     * hides rl_status and rl_loading, so no spinner stays under the error. The first matching
     * type wins, so branch order matters for any exception that is a subtype of more than one of
     * these.
     */
    fun showError(error: Throwable) : EmptyView {
        findViewById<RelativeLayout>(R.id.rl_status).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
        // These views are made visible on every call, and nothing in this class hides them again.
        findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        when (error) {
            is HttpException -> {
                findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_network)
                findViewById<TextView>(R.id.tv_empty)?.setText(context.getString(R.string.empty_http_error))
            }
            is IllegalStateException -> {
                findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_server_error)
                findViewById<TextView>(R.id.tv_empty)?.setText(context.getString(R.string.empty_data_error))
            }
            is SocketTimeoutException -> {
                findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_network)
                findViewById<TextView>(R.id.tv_empty)?.setText(context.getString(R.string.empty_timeout))
            }
            is UnknownHostException, is ConnectException -> {
                findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_network)
                findViewById<TextView>(R.id.tv_empty)?.setText(context.getString(R.string.empty_no_connection))
            }

            else -> {
                findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_server_error)
                // The raw exception message is shown. If it is null, TextView shows empty text.
                findViewById<TextView>(R.id.tv_empty)?.setText(error.message)
            }
        }
        return this
    }
}
