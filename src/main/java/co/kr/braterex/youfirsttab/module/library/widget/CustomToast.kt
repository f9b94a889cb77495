package co.kr.braterex.youfirsttab.module.library.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import co.kr.braterex.youfirsttab.R

class CustomToast {
    companion object {
        /**
         * Make a custom toast that just contains a text view.
         *
         * @param context  The context to use.  Usually your [android.app.Application] or
         * [android.app.Activity] object.
         * @param text     The text to show.  Can be formatted text.
         * @param duration How long to display the message.  Either [Toast.LENGTH_SHORT] or
         * [Toast.LENGTH_LONG]
         */
        @Suppress("deprecation")
        fun makeText(context: Context, text: CharSequence, duration: Int): Toast {
            // Toast.makeText is used only to get a Toast with the duration set; its default view
            // is replaced below.
            val toast = Toast.makeText(context, text, duration)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflated with a null parent, so the layout's root layout params are not applied.
            val view = inflater.inflate(R.layout.custom_toast, null)
            // set the text in the view
            val tv = view.findViewById<TextView>(R.id.text) as TextView
            tv.text = text
            // Setting a custom view is deprecated, hence the suppression on this method.
            toast.view = view

            return toast
        }
    }
}
