package drarelio.parent.appmanager;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import drarelio.parent.fragment.ConFirmPinFragment1;
import drarelio.parent.fragment.CreatePinCodeFragment1;

/**
 * The keypad of the PIN fragments. Every key sends the typed text to the fragment that the tag
 * names: Constant.CREATE_PIN to CreatePinCodeFragment1, Constant.CONFIRM_PIN to
 * ConFirmPinFragment1.
 */
public class PinKeyBoardListener extends LoginKeyBoardListener {

    public PinKeyBoardListener(Activity activity, LinearLayout container, String tag, String text) {
        super(activity, container, tag, text);
    }

    @Override
    protected void keyPressed(String key) {
        androidx.fragment.app.FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (tag.equals(Constant.CREATE_PIN)) {
            ((CreatePinCodeFragment1) manager.findFragmentByTag(Constant.CREATE_PIN_FRAG)).setEditTextValue(sb.length(), sb.toString());
        } else if (tag.equals(Constant.CONFIRM_PIN)) {
            ((ConFirmPinFragment1) manager.findFragmentByTag(Constant.CONFIRMPIN_FRAGMENT)).setEditTextValue(sb.length(), sb.toString());
        }
    }
}
