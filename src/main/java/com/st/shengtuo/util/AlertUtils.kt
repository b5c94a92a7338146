/*
 * Builds a notice dialog that the user cannot cancel, with a version string as its caption and an
 * HTML body shown in a WebView. showDialogNotice inflates the layout and wraps the content in a
 * small HTML page through getHtmlData. It then passes the dialog to setDialogStyle, which sizes
 * and shows it before the view is attached. The dialog comes back already showing, and its close
 * icon dismisses it because back press and outside touch are turned off.
 */
package com.st.shengtuo.util

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.st.shengtuo.R

object AlertUtils {
    /**
     * Synchronized on the AlertUtils object, so callers on different threads build their dialogs
     * one at a time.
     */
    @Synchronized
    fun showDialogNotice(context: Context, version: String?, content: String?): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        val dialog = builder.create()
        val view = View.inflate(context, R.layout.alert_dialog_notice, null)
        val tvCaption = view.findViewById<TextView>(R.id.tv_dialog_caption)
        val tvContent = view.findViewById<WebView>(R.id.tv_dialog_content)
        val close = view.findViewById<ImageView>(R.id.iv_dialog_close)
        // A null version still gives a caption, because Kotlin's toString on null returns the text
        // "null".
        tvCaption.text = version.toString()
        // Colour 0 is fully transparent, so the dialog layout's own background shows behind the
        // page.
        tvContent.setBackgroundColor(0)

        // content must not be null, because the !! throws NullPointerException before anything is
        // shown.
        tvContent.loadDataWithBaseURL(null, getHtmlData(content!!), "text/html", "utf-8", null)
        close.setOnClickListener { dialog.dismiss() }
        setDialogStyle(context, dialog)
        // The view is set after show(), because showing runs the AlertDialog's own content setup,
        // which would replace a view set earlier.
        dialog.setContentView(view)
        return dialog
    }



    /**
     * The viewport tag fits the page to the WebView width, and the img rule shrinks wide images to
     * that width; bodyHTML is inserted as it is.
     */
    private fun getHtmlData(bodyHTML: String): String {
        val head = ("<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>")
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>"
    }


    private fun setDialogStyle(context: Context, dialog: AlertDialog) {
        val dm: WindowManager.LayoutParams = dialog.window!!.attributes
        dm.width = ScreenUtils.getScreenWidth()
        dm.height = ScreenUtils.getScreenHeight()
        dialog.window!!.attributes = dm
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // This runs after show() and overrides the full-screen size set above, so the window ends
        // up 290dp wide and as tall as its content.
        dialog.window!!.setLayout(SizeUtils.dp2px(290f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
