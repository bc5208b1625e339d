/*
 * Runs a phone-number-and-PIN login screen that takes input from an on-screen keypad and hides the
 * system keyboard. Tapping either field sets flagPhone, and the keypad callbacks pass each new
 * value through setEditTextValue into the field that flag selects. Once the PIN field holds four
 * characters, a phone number is present and the device is connected, the credentials are posted to
 * the login service. A 200 reply is parsed, its fields are stored in shared preferences, and
 * MainActivity replaces this screen. The phone field is prefilled from the first SIM that reports
 * a number, and a TextWatcher inserts dashes as digits arrive.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.appmanager.LoginKeyBoardListener;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

/**
 * Implements the callbacks for view clicks, network replies (onResponce), connectivity changes and
 * the custom keypad, so the same instance is passed to each of those sources.
 */
public class LoginPinCodeActivity1 extends FragmentActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener, LoginKeyBoardListener.onKeyBoardEvent {

    /**
     * Holds the custom keypad, which is shown whenever either field is tapped while the keypad is
     * GONE.
     */
    private LinearLayout keyBoardContainer;
    TextView txt_forgotpin;
    ImageView ivBack;
    EditText txt_user_phone_number;
    EditText txt_user_pin;

    /**
     * Selects where setEditTextValue sends keypad input: true sends it to the phone field and
     * false to the PIN field. It starts true, so typing begins with the phone number.
     */
    private boolean flagPhone = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_pin1);

        keyBoardContainer = findViewById(R.id.keyBoardContainer);
        txt_forgotpin = findViewById(R.id.txt_forgotpin);
        ivBack = findViewById(R.id.ivBack);
        txt_user_phone_number = findViewById(R.id.txt_user_phone_number);
        txt_user_pin = findViewById(R.id.txt_user_pin);

        txt_forgotpin.setVisibility(View.VISIBLE);

        txt_forgotpin.setOnClickListener(LoginPinCodeActivity1.this);
        // This first listener is the one whose sb buffer receives the SIM prefill below. It is
        // seeded with the phone field's text, which at this point is still the layout's initial
        // text.
        LoginKeyBoardListener keyBoardListener = new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_phone_number.getText().toString());
        ivBack.setOnClickListener(LoginPinCodeActivity1.this);

        // SubscriptionManager.from and getActiveSubscriptionInfoList need API 22, so older devices
        // skip the prefill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());

            List<SubscriptionInfo> infoList = null;
            // Without the phone-state permission the lookup throws, and the field is left empty.
            try {
                infoList = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (infoList != null) {
                // Prefill with the first SIM that reports a number
                for (SubscriptionInfo info : infoList) {
                    String phoneNumber = info.getNumber();

                    // getNumber may return null; such entries are skipped and the loop tries the
                    // next subscription.
                    if (phoneNumber != null) {
                        String firstThree = "";
                        String nextThree = "";

                        // A group is taken only if enough digits exist. For 5551234567, firstThree
                        // is 555, nextThree is 123 and remaining is 4567, giving 555-123-4567. For
                        // 12345, nextThree stays empty and remaining is 45.
                        if (phoneNumber.length() > 3) {
                            firstThree = phoneNumber.substring(0, 3);
                        }

                        if (phoneNumber.length() > 5) {
                            nextThree = phoneNumber.substring(3, 6);
                        }

                        // The rest of the number after the leading groups.
                        String remaining = phoneNumber.substring(firstThree.length() + nextThree.length());

                        // With no middle group only one dash is shown, so 12345 displays as
                        // 123-45, while the sb buffer still gets both dashes.
                        if (nextThree.equals("")) {
                            keyBoardListener.sb.append(firstThree + "-" + nextThree + "-" + remaining);
                            txt_user_phone_number.setText(firstThree + "-" + remaining);
                        } else {
                            keyBoardListener.sb.append(firstThree + "-" + nextThree + "-" + remaining);
                            txt_user_phone_number.setText(firstThree + "-" + nextThree + "-" + remaining);
                        }
                        // The prefill runs before the TextWatcher below is added, so this text is
                        // not reformatted by it.
                        txt_user_phone_number.setSelection(txt_user_phone_number.getText().toString().trim().length());
                        // Only the first subscription that has a number is used.
                        break;
                    }
                }
            }
        }


        // Switches keypad input to the phone field, hides the system soft keyboard and creates a
        // fresh keypad listener seeded with the current phone text.
        txt_user_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagPhone = true;
                txt_user_pin.setFocusable(false);
                txt_user_phone_number.setFocusable(true);
                txt_user_phone_number.onCheckIsTextEditor();
                txt_user_phone_number.requestFocus();
                // Setting the same text again runs the TextWatcher below, which at least moves the
                // cursor to the end.
                txt_user_phone_number.setText(txt_user_phone_number.getText().toString());
                txt_user_phone_number.requestFocusFromTouch();
                hideKeyBoard();
                new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_phone_number.getText().toString());
                if (keyBoardContainer.getVisibility() == View.GONE) {
                    showCustomKeyBoard();
                }
            }
        });

        // Does the same as the phone handler but for the PIN field, and also moves the PIN cursor
        // to the end explicitly.
        txt_user_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagPhone = false;
                txt_user_phone_number.setFocusable(false);
                txt_user_pin.onCheckIsTextEditor();
                txt_user_pin.setFocusable(true);
                txt_user_pin.requestFocus();
                txt_user_pin.setText(txt_user_pin.getText());
                txt_user_pin.setSelection(txt_user_pin.getText().toString().length());
                txt_user_pin.requestFocusFromTouch();
                hideKeyBoard();
                new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_pin.getText().toString());
                if (keyBoardContainer.getVisibility() == View.GONE) {
                    showCustomKeyBoard();
                }
            }
        });

        // Repeats the PIN click handling on every touch event, including each move and release.
        // Returning false leaves the event unconsumed, so normal touch handling and the click
        // listener above still run.
        txt_user_pin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flagPhone = false;
                txt_user_phone_number.setFocusable(false);
                txt_user_pin.onCheckIsTextEditor();
                txt_user_pin.setFocusable(true);
                txt_user_pin.requestFocus();
                txt_user_pin.setText(txt_user_pin.getText());
                txt_user_pin.setSelection(txt_user_pin.getText().toString().length());
                txt_user_pin.requestFocusFromTouch();
                hideKeyBoard();
                new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_pin.getText().toString());
                if (keyBoardContainer.getVisibility() == View.GONE) {
                    showCustomKeyBoard();
                }
                return false;
            }
        });

        new UsPhoneNumberFormatter(new WeakReference<EditText>(txt_user_phone_number));

        txt_user_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //no usage
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //no usage
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int textLength = txt_user_phone_number.getText().length();
                String mTEXT = txt_user_phone_number.getText().toString();

                // Text ending in a dash or space only gets its cursor moved to the end. No dash is
                // inserted and the keypad buffer is not resynced.
                if (mTEXT.endsWith("-") || mTEXT.endsWith(" ") || mTEXT.endsWith(" ")) {
                    txt_user_phone_number.setSelection(txt_user_phone_number.getText().length());
                    return;
                }

                // At four characters with no dash yet, a dash goes before the last character, so
                // 5551 becomes 555-1. At eight characters, 555-1234 becomes 555-123-4. These
                // setText calls re-enter this method, which then falls to the else branch at
                // lengths 5 and 9.
                if (textLength == 4) {
                    if (!mTEXT.contains("-")) {
                        txt_user_phone_number.setText(new StringBuilder(mTEXT).insert(mTEXT.length() - 1, "-").toString());
                        txt_user_phone_number.setSelection(txt_user_phone_number.getText().length());

                    }
                } else if (textLength == 8) {
                    txt_user_phone_number.setText(new StringBuilder(mTEXT).insert(mTEXT.length() - 1, "-").toString());
                    txt_user_phone_number.setSelection(txt_user_phone_number.getText().length());

                } else {

                    txt_user_phone_number.setSelection(txt_user_phone_number.getText().length());
                }
                // Resets the sb buffer of a new keypad listener to the displayed phone text,
                // dashes included.
                LoginKeyBoardListener keyBoardListener = new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_pin.getText().toString());
                keyBoardListener.sb.setLength(0);
                keyBoardListener.sb.append(txt_user_phone_number.getText().toString());

            }
        });

    }

    /**
     * Position 0 clears whichever field flagPhone selects; any other position writes value into
     * that field. The keypad callbacks pass 0 for an empty value and 1 otherwise.
     */
    public void setEditTextValue(int position, String value) {
        if (position == 0) {
            if (flagPhone)
                txt_user_phone_number.setText("");
            else
                txt_user_pin.setText("");
        } else {
            if (flagPhone) {
                txt_user_pin.setFocusable(false);
                txt_user_phone_number.setFocusable(true);
                txt_user_phone_number.onCheckIsTextEditor();
                txt_user_phone_number.requestFocus();
                txt_user_phone_number.setText(value);
                txt_user_phone_number.requestFocusFromTouch();
            } else {
                txt_user_phone_number.setFocusable(false);
                txt_user_pin.onCheckIsTextEditor();
                txt_user_pin.setFocusable(true);
                txt_user_pin.requestFocus();
                txt_user_pin.setText(value);
                // A PIN cannot be entered before a phone number. Without one, a toast is shown and
                // the PIN is cleared.
                if (TextUtils.isEmpty(txt_user_phone_number.getText().toString())) {
                    Toast.makeText(LoginPinCodeActivity1.this, "Please Enter phone number.", Toast.LENGTH_SHORT).show();
                    txt_user_pin.setText(null);
                } else {
                    // Exactly four PIN characters start the login. Any other length just puts the
                    // cursor at value.length(), which matches the field after setText(value).
                    if (txt_user_pin.getText().toString().length() == 4) {
                        String pin = txt_user_pin.getText().toString();
                        bindEvents(pin);
                    } else {
                        txt_user_pin.setSelection(value.length());
                        txt_user_pin.requestFocusFromTouch();
                    }
                }
            }
        }
    }

    public void showCustomKeyBoard() {
        keyBoardContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the system soft keyboard, and only when some view has focus, because the window
     * token comes from the focused view.
     */
    public void hideKeyBoard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(LoginPinCodeActivity1.this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Login is attempted only when connected. Otherwise checkConnection shows the offline snackbar
     * and the entered PIN stays in the field.
     */
    private void bindEvents(String pin) {
        if (checkConnection()) {
            LoginWithPin(pin);

        }
    }

    private void LoginWithPin(String pin) {
        // Empties a new keypad listener's sb buffer and the PIN field before sending, so the next
        // PIN entry starts from nothing. The pin argument already holds the digits.
        LoginKeyBoardListener keyBoardListener = new LoginKeyBoardListener(LoginPinCodeActivity1.this, keyBoardContainer, "LoginPinCodeActivity", txt_user_pin.getText().toString());
        keyBoardListener.sb.setLength(0);
        txt_user_pin.setText(null);
        // Removes dashes and the characters + . ^ : , but not spaces or parentheses, so
        // 555-123-4567 is sent as 5551234567.
        String phoneNumber = txt_user_phone_number.getText().toString().trim().replaceAll("[-+.^:,]", "");
        // The progress message is hidden again at the start of onResponce.
        DataManager.getInstance().showProgressMessage(LoginPinCodeActivity1.this);

        try {
            JSONObject json_parsing = new JSONObject();
            json_parsing.put("userName", phoneNumber);
            json_parsing.put("password", pin);

            // Posts the JSON body with userName and password to the login endpoint, tagged
            // PinCodeFragment, with this activity as the reply listener.
            ServiceManager.getInstance().PostData(LoginPinCodeActivity1.this, json_parsing.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.LOGIN_URL, "PinCodeFragment", this);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Handles the login reply. Only a non-null body with code 200 is parsed; anything else shows a
     * server error toast.
     */
    @Override
    public void onResponce(String Result, String tag, int responceCode) {
        DataManager.getInstance().hideProgressMessage();
        if (Result != null) {
            if (responceCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    // getJSONArray throws when Roles is absent or not an array, which jumps to the
                    // empty catch: nothing is stored, no message appears and the screen stays
                    // open.
                    JSONArray jsonArray = jsonObject.getJSONArray("Roles");
                    // Only the role at index 1 is stored, as personStatus; with fewer than two
                    // roles, no personStatus is written.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 1) {
                            String personStatus = jsonArray.getString(i);
                            SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "personStatus", personStatus);
                        }
                    }

                    // Stores the raw reply plus selected fields, and optString yields an empty
                    // string for a missing key. personMobile keeps the dashed text as displayed,
                    // unlike the stripped number that was sent.
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "userinfo", Result);
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "personMobile", txt_user_phone_number.getText().toString().trim());
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "displayName", jsonObject.optString("DisplayName"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "userName", jsonObject.optString("UserName"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "sessionId", jsonObject.optString("SessionId"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity1.this, "Person", jsonObject.optString("Person"));

                    DataManager.getInstance().setStudentMode("homeFragment");
                    Intent intent = new Intent(LoginPinCodeActivity1.this, MainActivity.class);
                    // finish() removes this login screen once MainActivity starts, and CLEAR_TOP
                    // also drops any activities above an existing MainActivity instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {

                }


            } else {
                Toast.makeText(LoginPinCodeActivity1.this, "server error", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(LoginPinCodeActivity1.this, "server error", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns the current state and shows the snackbar only when offline.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;

    }

    /**
     * Receives connectivity changes once onResume has registered this activity with MyApplication.
     * Only a lost connection produces anything visible, through showSnack.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====", "work");

    }

    /**
     * Does nothing when connected, so a restored connection shows no message. The snackbar is
     * anchored to the relative_main view.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            message = "Sorry! Not connected to internet";
            color = Color.RED;

            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.relative_main), message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            // Colours the snackbar's own text view red.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }

    /**
     * Runs on every resume, for example after returning from ForgotPinActivity. It points the
     * application's connectivity listener back at this activity and checks the connection at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }

    @Override
    public void onClick(View v) {
        // ivBack goes back, and txt_forgotpin opens ForgotPinActivity on top of this screen.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txt_forgotpin:
                startActivity(new Intent(LoginPinCodeActivity1.this, ForgotPinActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Digit, done and backspace presses all pass on the keypad's current string: an empty string
     * clears the active field and anything else replaces its text. TAG is ignored.
     */
    @Override
    public void numberIsPressed(String number, String TAG) {
        if (number.length() == 0) {
            setEditTextValue(0, "");
        } else {
            setEditTextValue(1, number);
        }
    }

    @Override
    public void doneButtonPressed(String number, String TAG) {
        if (number.length() == 0) {
            setEditTextValue(0, "");
        } else {
            setEditTextValue(1, number);
        }
    }

    /**
     * A long press on backspace always clears the active field, whatever number holds.
     */
    @Override
    public void backLongPressed(String number) {
        setEditTextValue(0, "");
    }

    @Override
    public void backButtonPressed(String number, String TAG) {
        if (number.length() == 0) {
            setEditTextValue(0, "");
        } else {
            setEditTextValue(1, number);
        }
    }


    /**
     * Formats digits as a US number with an optional leading 1 and keeps the cursor near the edit
     * point. It holds the field through a WeakReference, and beforeTextChanged records the text
     * and edit start that afterTextChanged needs.
     */
    public class UsPhoneNumberFormatter implements TextWatcher {

        private WeakReference<EditText> mWeakEditText;
        private boolean mFormatting;
        private boolean clearFlag;
        private int mLastStartLocation;
        private String mLastBeforeText;

        public UsPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
            mWeakEditText = weakEditText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after == 0 means characters are removed without replacement. Doing that to exactly
            // "1 " sets clearFlag, so formatUsNumber empties the field instead of leaving 1.
            if (after == 0 && s.toString().equals("1 ")) {
                clearFlag = true;
            }
            mLastStartLocation = start;
            mLastBeforeText = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            //Guards against re-entry while formatUsNumber() edits the text
            if (!mFormatting) {
                mFormatting = true;
                int curPositionEnd;
                int curPositionStart = mLastStartLocation;
                String beforeValue = mLastBeforeText;
                String currentValue = s.toString();
                String formattedValue = formatUsNumber(s);
                // When the text grew, the cursor lands as many characters before the end of the
                // formatted text as followed the edit start in the old text. Typing 1 after 555
                // (start 3) gives (555) 1 and a cursor of 7 - (3 - 3) = 7, the end.
                if (currentValue.length() > beforeValue.length()) {
                    curPositionEnd = formattedValue.length() - (beforeValue.length() - curPositionStart);
                    mWeakEditText.get().setSelection(curPositionEnd < 0 ? 0 : curPositionEnd);
                } else {
                    // Otherwise the count comes from the current text, and a cursor right after a
                    // separator steps back one. Deleting the 1 from (555) 1 (start 6) leaves 555
                    // and a cursor of 3 - (6 - 6) = 3.
                    curPositionEnd = formattedValue.length() - (currentValue.length() - curPositionStart);
                    if (curPositionEnd > 0 && !Character.isDigit(formattedValue.charAt(curPositionEnd - 1)))
                        curPositionEnd--;
                    mWeakEditText.get().setSelection(curPositionEnd < 0 ? 0 : curPositionEnd);
                }
                // This is cleared only at the end. formatUsNumber's own edits to s re-enter
                // afterTextChanged while the flag is true and are ignored.
                mFormatting = false;
            }
        }

        //Formats the digits as 1 (123) 456-7890
        private String formatUsNumber(Editable source) {
            // length counts the digits already placed into ans.
            int length = 0;
            StringBuilder ans = new StringBuilder();
            int i = 0;
            // Deletes every non-digit from the Editable in place. i advances only past digits,
            // because a delete shifts the next character into position i.
            while (i < source.length()) {
                if (!Character.isDigit(source.charAt(i))) {
                    source.delete(i, i + 1);
                } else {
                    i++;
                }
            }

            String number = source.toString();
            int len = number.length();
            // Formats 1 to 10 digits, or 11 digits starting with 1. Any other count, including
            // none, is written back as bare digits. For example, 15551234567 becomes 1 (555)
            // 123-4567.
            if (len != 0 && (len <= 10 || number.startsWith("1")) && len <= 11) {
                // Clear a lone leading 1 when the "1 " prefix is being deleted
                if (number.equals("1") && clearFlag) {
                    source.clear();
                    clearFlag = false;
                    return "";
                }

                // A leading 1 is always treated as a prefix, even in a short number, so 1555
                // becomes 1 555.
                if (number.startsWith("1")) {
                    length = 1;
                    ans.append("1 ");
                }

                // Each group is split off only when more than three digits remain after it is
                // taken. So 5551 becomes (555) 1, but 555 stays bare.
                if ((len - length) > 3) {
                    ans.append("(" + number.substring(length, length + 3) + ") ");
                    length += 3;
                }

                if ((len - length) > 3) {
                    ans.append(number.substring(length, length + 3) + "-");
                    length += 3;
                }

                if (len > length) {
                    ans.append(number.substring(length));
                }

                // Replacing the Editable's content re-enters afterTextChanged, where mFormatting
                // stops a second pass.
                source.clear();
                source.append(ans.toString());
                return ans.toString();
            }
            source.clear();
            source.append(number);
            return number;
        }

    }
}
