/*
 * A text field that reports itself as a text editor. When the back key is released before the
 * input method sees it, the field drops focus and stops being focusable.
 */
package drarelio.parent.appmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextNoKeyBoard  extends EditText {


    public EditTextNoKeyBoard(Context context) {
        super(context);
    }

    public EditTextNoKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditTextNoKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // releasing the back key drops focus from the field
        if (keyCode == KeyEvent.KEYCODE_BACK & event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            setFocusable(false);
            setFocusableInTouchMode(false);
            // Returning false lets the back event go on to the input method and normal handling;
            // the field cannot take focus again until focusable is turned back on.
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

}
