/*
 * Confirms the PIN on a screen driven by a custom keypad rather than the system keyboard. A
 * PinKeyBoardListener is attached to keyBoardContainer, the soft keyboard is hidden, and
 * setEditTextValue is the entry point that updates the PIN field. Once the field holds four
 * characters, bindEvents compares it with the PIN saved under pin_code and, if the device is
 * connected, SignUp posts the profile from Single. The reply comes back in onResponce, which shows
 * a success dialog that restarts MainActivity. Connectivity feedback uses the same snackbar flow
 * as ConFirmPinFragment.
 */
package drarelio.parent.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.appmanager.PinKeyBoardListener;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;
import drarelio.parent.util.Single;

public class ConFirmPinFragment1 extends Fragment implements OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Public, so it is reachable from outside the fragment; holds the digits entered so far, and
     * its text is what bindEvents compares.
     */
    public EditText txt_pin;
    LinearLayout keyBoardContainer;
    View mRootView;

    private boolean flagSignup = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pin_code1, container, false);
        txt_pin = mRootView.findViewById(R.id.txt_pin);
        keyBoardContainer = mRootView.findViewById(R.id.keyBoardContainer);
        TextView promtview = mRootView.findViewById(R.id.promptview);
        // The font is loaded from assets each time the view is created; createFromAsset throws if
        // the asset is not found.
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Font-Bold.ttf");
        promtview.setTypeface(tf1);
        promtview.setText("Confirm your PIN");
        // Focus goes to the PIN field, and hideKeyBoard at the end of this method keeps the system
        // keyboard closed.
        txt_pin.requestFocus();
        txt_pin.requestFocusFromTouch();
        // A keypad listener is attached with the mode string ConfirmPin and the current text,
        // which is empty at this point; the object is not kept in a field here.
        new PinKeyBoardListener(DataManager.getInstance().getActivity(), keyBoardContainer, "ConfirmPin", txt_pin.getText().toString());
        // Tapping the field refocuses it, moves the cursor to the end and hides the system
        // keyboard. It then attaches a fresh keypad listener seeded with the current text and
        // shows the keypad again if it was hidden.
        txt_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_pin.setFocusable(true);
                txt_pin.onCheckIsTextEditor();
                txt_pin.requestFocus();
                txt_pin.setText(txt_pin.getText().toString());
                txt_pin.setSelection(txt_pin.getText().toString().length());
                txt_pin.requestFocusFromTouch();
                hideKeyBoard();
                new PinKeyBoardListener(DataManager.getInstance().getActivity(), keyBoardContainer, "ConfirmPin", txt_pin.getText().toString());
                if (keyBoardContainer.getVisibility() == View.GONE)
                    keyBoardContainer.setVisibility(View.VISIBLE);
            }
        });
        hideKeyBoard();
        return mRootView;
    }

    /**
     * Hides the soft keyboard for whichever view of DataManager's activity holds focus; when no
     * view is focused nothing happens.
     */
    public void hideKeyBoard() {
        View view = DataManager.getInstance().getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) DataManager.getInstance().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(DataManager.getInstance().getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void bindEvents() {
        // The comparison ignores case, which changes nothing for digits. On a match with no
        // connection only the snackbar appears and nothing is sent.
        if (txt_pin.getText().toString().trim().equalsIgnoreCase(SharedPreference.getSharedPrefData(DataManager.getInstance().getActivity(), "pin_code"))) {
            if (checkConnection()) {
                SignUp();
            }
        } else {
            Toast.makeText(DataManager.getInstance().getActivity(), "password doesn't match", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same profile fields as ConFirmPinFragment, without device_token and end_point;
     * the progress message is hidden in onResponce or in the catch below.
     */
    private void SignUp() {
        DataManager.getInstance().showProgressMessage(getActivity());
        try {
            String phone = Single.getSingle().getPhone();
            phone = phone.replaceAll("[-+.^:,]", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Email", Single.getSingle().getEmailId());
            jsonObject.put("FirstName", Single.getSingle().getF_name());
            jsonObject.put("LastName", Single.getSingle().getL_name());
            jsonObject.put("Street", Single.getSingle().getStreet());
            jsonObject.put("City", Single.getSingle().getCity());
            jsonObject.put("State", Single.getSingle().getState());
            jsonObject.put("PostalCode", Single.getSingle().getZip());
            jsonObject.put("CellPhone", Single.getSingle().getPhone());
            // Pin comes from preferences; bindEvents has already checked that it equals the field.
            jsonObject.put("Pin", SharedPreference.getSharedPrefData(DataManager.getInstance().getActivity(), "pin_code"));
            jsonObject.put("StudentPeerAccounts", DataManager.getInstance().getStudentJsonArray());
            jsonObject.put("serial_number", Build.SERIAL);
            jsonObject.put("IsMobile", true);
            Log.e("signUp_object", "PeerAccountSignup request");
            // The field is cleared before posting, so another attempt needs four new digits; the
            // stored pin_code is left as it is.
            txt_pin.setText("");
            // This fragment is passed as the listener, so the reply is delivered to onResponce
            // below.
            ServiceManager.getInstance().PostData(getActivity(), jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SIGNUP_URL, "ConFirmPinFragment", this);
        } catch (Exception ex) {
            ex.getStackTrace();
            DataManager.getInstance().hideProgressMessage();
        }
    }

    /**
     * A value of 0 clears the field. Any other value sets the text to sValue; at four characters
     * bindEvents runs at once, otherwise the cursor moves to the end. Example: sValue "12" puts
     * the cursor at 2 and waits, while sValue "1234" with pin_code "1234" and a connection starts
     * SignUp.
     */
    public void setEditTextValue(int value, String sValue) {
        if (value == 0) {
            txt_pin.setText("");
        } else {
            txt_pin.onCheckIsTextEditor();
            txt_pin.setFocusable(true);
            txt_pin.requestFocus();
            txt_pin.setText(sValue);
            if (txt_pin.getText().toString().length() == 4)
                bindEvents();
            else {
                txt_pin.setSelection(sValue.length());
                txt_pin.requestFocusFromTouch();
            }
        }
    }

    @Override
    public void onResponce(String responseObject, String error, int responceCode) {
        // Spinner hidden for every reply. A null body gives a toast, code 200 opens a
        // non-cancelable dialog with responseText, and any other code with a body shows nothing
        // further.
        DataManager.getInstance().hideProgressMessage();
        if (responseObject != null) {
            if (responceCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObject);
                    AlertDialog.Builder builder = new AlertDialog.Builder(DataManager.getInstance().getActivity());
                    builder.setTitle("Successful")
                            .setMessage(jsonObject.optString("responseText"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Ok sets student mode to loginFragment, relaunches
                                    // MainActivity and finishes the current activity.
                                    DataManager.getInstance().setStudentMode("loginFragment");
                                    Intent intent = new Intent(DataManager.getInstance().getActivity(), MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    DataManager.getInstance().getActivity().startActivity(intent);
                                    DataManager.getInstance().getActivity().finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // The colour is set in the show listener because the positive button is only
                    // available after show.
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(DataManager.getInstance().getActivity().getResources().getColor(R.color.black));
                        }
                    });
                    alert.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getActivity(), "server error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to check availability of network connection
     */
    private boolean checkConnection() {
        // Returns the current state and, when offline, shows the snackbar as a side effect.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reached through the listener registered in onResume.
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }

    /**
     * Only the offline case shows anything: a long snackbar anchored on relative_main, with its
     * text coloured red.
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            String message;
            int color;
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            Snackbar snackbar = Snackbar
                    .make(mRootView.findViewById(R.id.relative_main), message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with the application for connectivity changes on each resume,
        // then checks once straight away.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
