/*
 * Connects an Android KeyboardView to an EditText so that taps on the on-screen keyboard build a
 * Unicode string in unicodeEditBoxText, while the EditText only shows that string after it passes
 * through getEncodedString. A constructor calls initialize, which loads both key layouts and
 * registers this object as the keyboard's listener. After that, onKey and backSpace edit the
 * buffer, then redraw the whole text and move the cursor to the end. clearText, setUnicodeText and
 * getUnicodeText read or replace the same buffer. With a null KeyboardView, the EditText is set up
 * as a plain text field, and getUnicodeText reads the EditText instead.
 */
package com.garrilor.CommonLib;

import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.altalor.languagelib.TelEncoder;

public class TeluguKeyBoardView implements View.OnKeyListener, KeyboardView.OnKeyboardActionListener
{
    private EditText editText;
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private Keyboard keyboardShift;
    /**
     * This buffer holds the real input; the EditText shows a derived form of it, so every edit
     * changes this string first and then rebuilds the view text from it.
     */
    private String unicodeEditBoxText;
    private Typeface teluguFont;
    /**
     * Only checked for null: getEncodedString converts the buffer when it is set, which happens
     * only when showTelugu is true.
     */
    private TelEncoder encode ;
    private Context context;
    /**
     * Starts as a no-op, so the key with code 10 does nothing until setOnReturnKeyFunction
     * supplies a Runnable.
     */
    private Runnable searchFunction=()->{};


    public TeluguKeyBoardView(Context context, KeyboardView keyboardView, EditText editText, boolean showTelugu)
    {
        initialize(context, keyboardView,  editText,  showTelugu);
    }

    public TeluguKeyBoardView(Context context, KeyboardView keyboardView, EditText editText)
    {
        initialize(context, keyboardView,  editText,  true);
    }

    /**
     * Both constructors call this; every field that onKey and backSpace use is assigned here, and
     * only when keyboardView is non-null.
     */
    public void initialize(Context context, KeyboardView keyboardView, EditText theEditText, boolean showTelugu)
    {

        this.context=context;
        this.keyboardView = keyboardView;
        this.editText = theEditText;

        if(this.keyboardView != null) {
            keyboard = new Keyboard(this.context, R.xml.qwerty);
            keyboardShift = new Keyboard(this.context, R.xml.shift_keys);
            unicodeEditBoxText = "";

            if(showTelugu){
                teluguFont = Typeface.createFromAsset(context.getAssets(), "Telugu.ttf");
                encode = new TelEncoder();
                theEditText.setTypeface(teluguFont);
                theEditText.setHint(TelEncoder.ConvertToASCII("శోధన ఇక్కడ టైప్ చేయండి."));
            }

            // Disable the soft keyboard for the edit box
            theEditText.setTextIsSelectable(true);
            // These calls keep the system soft keyboard away from the field, so text arrives only
            // through onKey.
            theEditText.setInputType(InputType.TYPE_NULL);
            theEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            theEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            theEditText.setCursorVisible(true);

            // Tapping the field shows or hides the custom keyboard instead of opening the system
            // keyboard.
            theEditText.setOnClickListener(view -> toggleKeyboardVisibility());
            theEditText.setSelection(theEditText.getText().length());
            theEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);


            // setShowSoftInputOnFocus is available only from API 21, so older devices rely on the
            // selectable-text setting instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                theEditText.setShowSoftInputOnFocus(false);
            } else {
                theEditText.setTextIsSelectable(true);
            }

            this.keyboardView.setKeyboard(keyboard);
            this.keyboardView.setEnabled(true);
            this.keyboardView.setPreviewEnabled(true);
            this.keyboardView.setOnKeyListener(this);
            // Registering this object routes the keyboard's presses to onPress and onKey.
            this.keyboardView.setOnKeyboardActionListener(this);
        } else {
            theEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onPress(int i) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Each branch changes unicodeEditBoxText and redraws the EditText, except shift, return
        // and done, which leave the text unchanged; every path ends by moving the cursor to the
        // end.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            backSpace();
        }
        else if (primaryCode == 10) {
            searchFunction.run();
        }
        //handle keyboard switch between shift and simple keyboard (e.g, 'Aa').
        else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // Flips between the two layouts loaded in initialize, so repeated shift presses
            // alternate between them.
            if (keyboardView.getKeyboard() == keyboardShift)
                keyboardView.setKeyboard(keyboard);
            else
                keyboardView.setKeyboard(keyboardShift);

            // The view settings and listeners are set again after the layout swap.
            this.keyboardView.setEnabled(true);
            this.keyboardView.setPreviewEnabled(true);
            this.keyboardView.setOnKeyListener(this);
            this.keyboardView.setOnKeyboardActionListener(this);
        }
        //hide keyboard
        else if(primaryCode == Keyboard.KEYCODE_DONE){
            toggleKeyboardVisibility();
        }
        else if(primaryCode == 32){
            // A space is always appended, with no check against the previous character.
            unicodeEditBoxText +=  (char) primaryCode;
            editText.setText(getEncodedString(encode,unicodeEditBoxText));
        }
        //space is considered separately
        else {
            //get the last character entered
            int textLength = unicodeEditBoxText.length();
            // Character.MIN_VALUE marks an empty buffer, which the check below treats like a
            // preceding code in 3134..3149.
            char lastChar = Character.MIN_VALUE;

            if(textLength > 0 ) {
                lastChar = unicodeEditBoxText.charAt(textLength - 1);
            }

            //skip a vowel sign when the last char in unicodeEditBoxText is already a vowel sign or there is none
            if(( (lastChar >= 3134 && lastChar <= 3149) ||
                    (lastChar == Character.MIN_VALUE) ) &&
                    (primaryCode >= 3134 && primaryCode <= 3149 ) )
            {
            }
            else
            {
                // Reached unless the new code is in 3134..3149 and the buffer is empty or ends in
                // that range; for example, with an empty buffer a 3134 is dropped, while after a
                // space it is appended.
                unicodeEditBoxText += (char) primaryCode;
                editText.setText(getEncodedString(encode,unicodeEditBoxText));
            }
        }

        editText.setSelection(editText.getText().length());
    }

    /**
     * Removes one char from the buffer: "ab" becomes "a" and is redrawn; a single char clears both
     * the buffer and the view directly; an empty buffer is left as it is.
     */
    void backSpace(){

        int len = unicodeEditBoxText.length();
        if(len == 1){
            this.unicodeEditBoxText="";
            editText.setText("");
        }
        else if(len != 0) {
            unicodeEditBoxText = unicodeEditBoxText.substring(0,len-1);
            editText.setText(getEncodedString(encode,unicodeEditBoxText));
        }
    }

    /**
     * Only the null check on encoder is used: a non-null value sends the string through
     * Utility.toASCII, and null returns it unchanged.
     */
    private String getEncodedString(TelEncoder encoder, String theString){

        String teluguString = "";

        if(encoder != null) teluguString = com.altalor.booklibrary.utils.Utility.toASCII(context, theString);
        else             teluguString = theString;

        return  teluguString;
    }

    private void toggleKeyboardVisibility()
    {
        // A GONE keyboard is shown, but hiding makes it INVISIBLE so it keeps its layout space.
        int visibility = this.keyboardView.getVisibility();
        switch (visibility)
        {
            case View.VISIBLE: {this.keyboardView.setVisibility(View.INVISIBLE);}break;
            case View.INVISIBLE:
            case View.GONE: { this.keyboardView.setVisibility(View.VISIBLE);} break;
        }
    }

    /**
     * Resets both the view and the buffer so later keys do not append to the old text.
     */
    public void clearText(){
        editText.setText("");
        unicodeEditBoxText="";
    }

    /**
     * Without a keyboard the buffer is never filled, so the typed text is read from the EditText.
     */
    public String getUnicodeText(){
        if(keyboardView == null){
            return editText.getText().toString();
        }
        return unicodeEditBoxText;
    }

    /**
     * Returns the displayed text, which is the encoded form when encoding is on.
     */
    public String getText(){ return editText.getText().toString(); }

    /**
     * Replaces the buffer, so later key presses append to this text, and puts the cursor after the
     * redrawn text.
     */
    public void setUnicodeText(String text){

        unicodeEditBoxText = text;
        String encodedStr = getEncodedString(encode,unicodeEditBoxText);
        editText.setText(encodedStr);
        editText.setSelection(encodedStr.length());
    }

    // Triggered when user presses the return key on the keyboard
    public void setOnReturnKeyFunction(Runnable fun){
        this.searchFunction = fun;
    }

    /**
     * The remaining keyboard callbacks are required by the interface and do nothing.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Returning false leaves hardware key events for the view's default handling.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }
}
