/*
 * Shows a four-digit PIN creation screen that uses a custom on-screen keyboard instead of the
 * system soft keyboard. onCreateView styles the prompt, attaches a PinKeyBoardListener to the
 * keyboard container and hides the system keyboard. Tapping the PIN field repeats that setup and
 * reveals the keyboard if it was gone. setEditTextValue receives the current entry, and once the
 * field holds four characters, bindEvents saves it under the "pin_code" preference and replaces
 * the container with ConFirmPinFragment1.
 */
package drarelio.parent.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.appmanager.PinKeyBoardListener;
import drarelio.parent.util.SharedPreference;

public class CreatePinCodeFragment1 extends Fragment {


    EditText txt_pin;
    private LinearLayout keyBoardContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_pin_code1, container, false);
        txt_pin = mRootView.findViewById(R.id.txt_pin);
        TextView promptview = mRootView.findViewById(R.id.promptview);
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Font-Bold.ttf");
        keyBoardContainer = mRootView.findViewById(R.id.keyBoardContainer);
        promptview.setTypeface(myFont);
        promptview.setText("Create new PIN");

        // The listener gets the field's text at creation time, which is empty right after
        // inflation; hiding the system keyboard afterwards leaves only the custom keys on screen.
        new PinKeyBoardListener(getActivity(), this.keyBoardContainer, "CreatePin", txt_pin.getText().toString());
        hideKeyBoard();

        txt_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_pin.setFocusable(true);
                txt_pin.onCheckIsTextEditor();
                txt_pin.requestFocus();
                // Setting the same text again and then moving the selection to its length puts the
                // cursor after the last digit, e.g. after "12" the selection index is 2.
                txt_pin.setText(txt_pin.getText().toString());
                txt_pin.setSelection(txt_pin.getText().toString().length());
                txt_pin.requestFocusFromTouch();
                hideKeyBoard();


                new PinKeyBoardListener(getActivity(), keyBoardContainer, "CreatePin", txt_pin.getText().toString());

                // Only GONE is switched back to VISIBLE; a container that is already visible or
                // INVISIBLE is left as it is.
                if (keyBoardContainer.getVisibility() == View.GONE) {
                    keyBoardContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        return mRootView;
    }


    public void hideKeyBoard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void bindEvents() {

        // Saves the trimmed PIN before the field is cleared below; doing these steps the other way
        // round would store an empty string.
        SharedPreference.setDataInSharedPreference(getActivity(), "pin_code", txt_pin.getText().toString().trim());
        PinKeyBoardListener pinKeyBoardListener = new PinKeyBoardListener(getActivity(), keyBoardContainer, "CreatePin", txt_pin.getText().toString());
        pinKeyBoardListener.sb.setLength(0);
        txt_pin.setText("");
        DataManager.getInstance().getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ConFirmPinFragment1(),"ConFirmPinFragment")
                .commit();


    }


    /**
     * A length of 0 clears the field and skips the check. Any other length writes pinCodeText and
     * tests the field's own text length, so "123" only moves the cursor to 3, while "1234" stores
     * the PIN and navigates away.
     */
    public void setEditTextValue(int length, String pinCodeText) {
        if (length == 0) {
            txt_pin.setText("");
        } else {

            txt_pin.onCheckIsTextEditor();
            txt_pin.setFocusable(true);
            txt_pin.requestFocus();
            txt_pin.setText(pinCodeText);

            if (txt_pin.getText().toString().length() == 4) {
                bindEvents();
            } else {
                txt_pin.setSelection(pinCodeText.length());
                txt_pin.requestFocusFromTouch();
            }
        }
    }
}
