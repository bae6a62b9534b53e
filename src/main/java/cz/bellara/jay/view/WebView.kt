package cz.bellara.jay.view

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter

@BindingAdapter("app:html")
fun WebView?.loadHtml(html: String?) {
    if (this != null) {
        this.settings.defaultTextEncodingName = "utf-8"
        this.getSettings().setJavaScriptEnabled(true)
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A null html leaves the current page unchanged, though settings and layout are still
        // applied. The html is loaded as it is, so "#" and "%" stay part of the text.
        if (html != null) {
            this.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null)
        }
    }
}
