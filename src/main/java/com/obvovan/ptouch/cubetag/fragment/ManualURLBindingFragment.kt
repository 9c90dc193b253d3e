/*
 * Shows a URL text field and forwards every edit to a listener. The listener is stored in the
 * companion object by newInstance, so it is shared by all instances and is replaced by each
 * newInstance call. On each text change the listener first gets a blank flag and then the full
 * current text.
 */
package com.obvovan.ptouch.cubetag.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.cubetag.R
import com.obvovan.ptouch.cubetag.logics.URLBindingViewEventListener

class ManualURLBindingFragment : Fragment() {
    private lateinit var editText: EditText

    companion object {
        /**
         * This is kept outside the arguments Bundle, so it is the last value passed to newInstance
         * for every instance.
         */
        var listener: URLBindingViewEventListener? = null

        fun newInstance(listener: URLBindingViewEventListener):ManualURLBindingFragment {
            val tabFragment = ManualURLBindingFragment()
            this.listener = listener
            return tabFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_manual_url_cubetag, container, false)
        editText = view.findViewById(R.id.url_edit_text)
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                val url = s.toString()
                // The flag is true when the text is blank; for example "  " sends onInputURL(true)
                // and then onChangeURL("  ").
                listener?.onInputURL(url.isBlank())
                listener?.onChangeURL(url)
            }
        })
        return view
    }
}
