/*
 * A search box built as a LinearLayout: it inflates layout_search into itself and wires the inner
 * EditText and clear icon to three optional callbacks. Each constructor repeats the same wiring.
 * Clicking the icon empties the field. Every edit passes the raw text to textListener and then
 * shows or hides the icon depending on whether the text is empty. The keyboard's search action
 * fires search. Callbacks live in nullable fields set by the listener methods, so events that
 * occur before a callback is registered are dropped.
 */
package com.st.shengtuo.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.st.shengtuo.R

class ClearEditText : LinearLayout{
    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why every findViewById call after this line can find the field and the icon.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search,this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            // setText("") runs afterTextChanged synchronously, so the icon is hidden and clear is
            // fired there before the two lines below run.
            findViewById<EditText>(R.id.activity_Search_ESearch).setText("")
            findViewById<ImageView>(R.id.iv_clear).visibility= View.GONE
            clear?.invoke(this)
        }
        findViewById<EditText>(R.id.activity_Search_ESearch)
            .addTextChangedListener(object:TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This reads the field instead of s and does not trim, unlike the text
                    // property. For example, "  " reaches textListener as "  " and keeps the icon
                    // visible, while text returns "".
                    var text=findViewById<EditText>(R.id.activity_Search_ESearch).text.toString()

                    // This fires on every change, including the change to empty, and before the
                    // icon visibility is updated.
                    textListener?.invoke(this@ClearEditText,text)
                    if (TextUtils.isEmpty(text)){
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.GONE
                        // clear fires here on any edit that leaves the field empty, whether the
                        // user deleted the text, called setText(""), or pressed the icon.
                        clear?.invoke(this@ClearEditText)
                    }else{
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.VISIBLE
                    }
                }
            })
        // Only IME_ACTION_SEARCH is acted on; other editor actions and the key event are ignored.
        findViewById<EditText>(R.id.activity_Search_ESearch).setOnEditorActionListener(TextView.OnEditorActionListener(){ _, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                search?.invoke(this)
            }
            // Returning false leaves the action unhandled, so the EditText's default handling
            // still runs after search.
            false
        })
    }

    /**
     * This is the only constructor that reads the custom hint attribute, and it does so after the
     * wiring is in place.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search,this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.activity_Search_ESearch).setText("")
            findViewById<ImageView>(R.id.iv_clear).visibility= View.GONE
            clear?.invoke(this)
        }
        findViewById<EditText>(R.id.activity_Search_ESearch)
            .addTextChangedListener(object:TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    var text=findViewById<EditText>(R.id.activity_Search_ESearch).text.toString()

                    textListener?.invoke(this@ClearEditText,text)
                    if (TextUtils.isEmpty(text)){
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.GONE
                        clear?.invoke(this@ClearEditText)
                    }else{
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.VISIBLE
                    }
                }
            })
        findViewById<EditText>(R.id.activity_Search_ESearch).setOnEditorActionListener(TextView.OnEditorActionListener(){ _, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                search?.invoke(this)
            }
            false
        })
        // When context is null, attributes is null, so hint stays null and nothing is applied or
        // recycled.
        val attributes=context?.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
        // Index 0 is the first attribute in the ClearEditText styleable array.
        hint = attributes?.getString(0)
        // The hint is only applied when it is non-empty, so otherwise the hint from the inflated
        // layout stays.
        if (!TextUtils.isEmpty(hint)){
            setHint(hint!!)
        }
        // The TypedArray is recycled once the single value has been read.
        attributes?.recycle()

    }

    /**
     * Unlike the two-argument constructor, this one never reads the styleable hint, even though
     * attrs is passed to super.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search,this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.activity_Search_ESearch).setText("")
            findViewById<ImageView>(R.id.iv_clear).visibility= View.GONE
            clear?.invoke(this)
        }
        findViewById<EditText>(R.id.activity_Search_ESearch)
            .addTextChangedListener(object:TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    var text=findViewById<EditText>(R.id.activity_Search_ESearch).text.toString()

                    textListener?.invoke(this@ClearEditText,text)
                    if (TextUtils.isEmpty(text)){
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.GONE
                        clear?.invoke(this@ClearEditText)
                    }else{
                        findViewById<ImageView>(R.id.iv_clear).visibility=View.VISIBLE
                    }
                }
            })
        findViewById<EditText>(R.id.activity_Search_ESearch).setOnEditorActionListener(TextView.OnEditorActionListener(){ _, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                search?.invoke(this)
            }
            false
        })

    }
    /**
     * This is only assigned by the two-argument constructor and is never read after that
     * constructor finishes.
     */
    private var hint: String?=null

    private var search:((ClearEditText)->Unit)?=null
    fun searchListenr(search:(ClearEditText)->Unit){
        this.search=search
    }

    private var clear:((ClearEditText)->Unit)?=null
    fun clearListenr(clear:(ClearEditText)->Unit){
        this.clear=clear
    }

    /**
     * Because the type has a receiver, this inside a registered lambda is the ClearEditText, and
     * the String argument is the untrimmed text.
     */
    private var textListener:(ClearEditText.(String)->Unit)?=null
    fun textListener(textListener:ClearEditText.(String)->Unit){
        this.textListener=textListener
    }


    /**
     * Computed on each access by trimming the field's current content, so trailing spaces never
     * reach callers.
     */
    val text: String get() {
        return findViewById<EditText>(R.id.activity_Search_ESearch).text.trim().toString()
    }

    fun setText(text:CharSequence){
        // Setting the text runs afterTextChanged, so textListener and the icon react to text set
        // in code as well.
        findViewById<EditText>(R.id.activity_Search_ESearch).setText(text)
        // Moves the caret to the end; for example, setText("abc") places the cursor at index 3.
        findViewById<EditText>(R.id.activity_Search_ESearch).setSelection(text.length)
    }

    fun setHint(hint:String){
        // Replaces whatever hint the layout or the styleable attribute supplied.
        findViewById<EditText>(R.id.activity_Search_ESearch)?.hint=hint
    }

}
