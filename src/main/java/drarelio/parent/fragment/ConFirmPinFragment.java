/*
 * Confirms a PIN chosen on the previous screen and, on a match, submits the sign-up. A click on
 * the button compares the typed PIN with the saved one and checks connectivity. SignUp then builds
 * a JSON request from Single, shared preferences and DataManager and posts it through
 * ServiceManager with this fragment as the listener. The reply arrives in onResponce, which hides
 * the progress spinner shown in SignUp and, on code 200, shows a dialog whose Ok button restarts
 * MainActivity. Connectivity changes reach showSnack through the listener registered in onResume.
 */
package drarelio.parent.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;
import drarelio.parent.util.Single;

/**
 * Second step of PIN signup, sharing the fragment_pin_code layout with CreatePinCodeFragment. It
 * sends the profile held in Single together with the PIN already stored under "pin_code", once
 * the PIN typed here matches it.
 */
public class ConFirmPinFragment extends Fragment implements OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {

    /**
     * Bound in onCreateView from fragment_pin_code; edtPhoneNumber only displays the phone from
     * Single and is never read back when signing up.
     */
    EditText edtPhoneNumber;
    EditText edtPinCode;
    Button btnLogin;
    ImageView ivBack;
    /**
     * Kept so showSnack can find relative_main as the Snackbar anchor; it is null until
     * onCreateView has run.
     */
    View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pin_code, container, false);

        edtPhoneNumber = mRootView.findViewById(R.id.edtPhoneNumber);
        edtPinCode = mRootView.findViewById(R.id.edtPinCode);
        btnLogin = mRootView.findViewById(R.id.btnLogin);
        ivBack = mRootView.findViewById(R.id.ivBack);
        // The same layout is used by CreatePinCodeFragment, which keeps the layout's own label;
        // only this screen relabels the button.
        btnLogin.setText("Sign In");

        btnLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Shown for reference only: edits to this field have no effect, because SignUp reads
        // CellPhone from Single again.
        edtPhoneNumber.setText(Single.getSingle().getPhone());

        return mRootView;
    }

    /**
     * Sends the sign-up request asynchronously. The progress message shown first is hidden in
     * onResponce, or in the catch below if building the JSON or posting throws, so a local failure
     * does not leave the spinner up.
     */
    private void SignUp() {
        DataManager.getInstance().showProgressMessage(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Email", Single.getSingle().getEmailId());
            jsonObject.put("FirstName", Single.getSingle().getF_name());
            jsonObject.put("LastName", Single.getSingle().getL_name());
            jsonObject.put("Street", Single.getSingle().getStreet());
            jsonObject.put("City", Single.getSingle().getCity());
            jsonObject.put("State", Single.getSingle().getState());
            jsonObject.put("PostalCode", Single.getSingle().getZip());
            jsonObject.put("CellPhone", Single.getSingle().getPhone());
            // Pin is the value saved by CreatePinCodeFragment, not the text of edtPinCode; the
            // click handler has already checked that the two are equal.
            jsonObject.put("Pin", SharedPreference.getSharedPrefData(DataManager.getInstance().getActivity(), "pin_code"));
            jsonObject.put("StudentPeerAccounts", DataManager.getInstance().getStudentJsonArray());
            // Build.SERIAL identifies the device; token and endPoint are static fields of
            // MainActivity read at the moment of the call, so whatever they hold then is what is
            // sent.
            jsonObject.put("serial_number", Build.SERIAL);
            jsonObject.put("IsMobile", true);
            jsonObject.put("device_token", MainActivity.token);
            jsonObject.put("end_point", MainActivity.endPoint);

            Log.e("signUp_object", "PeerAccountSignup request");
            // This fragment is passed as the OnResponseListener, so the server reply is delivered
            // to onResponce below.
            ServiceManager.getInstance().PostData(getActivity(), jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SIGNUP_URL, "ConFirmPinFragment", this);


        } catch (Exception ex) {
            ex.getStackTrace();
            DataManager.getInstance().hideProgressMessage();
        }
    }

    /**
     * Hides the spinner first for every reply. A null body gives a "server error" toast, and a
     * body with code 200 is parsed and its responseText shown in a dialog. A body with any other
     * code leaves the screen unchanged, and a body that is not valid JSON is only printed.
     */
    @Override
    public void onResponce(String responseObject, String error, int responceCode) {
        DataManager.getInstance().hideProgressMessage();
        if (responseObject != null) {
            if (responceCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObject);
                    AlertDialog.Builder builder = new AlertDialog.Builder(DataManager.getInstance().getActivity());
                    // The dialog cannot be dismissed by back or by an outside touch, so Ok is the
                    // only way out; a missing responseText gives an empty message because
                    // optString returns an empty string.
                    builder.setTitle("Successful")
                            .setMessage(jsonObject.optString("responseText"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Ok switches DataManager's student mode to loginFragment,
                                    // starts MainActivity and finishes the current activity, so
                                    // back no longer leads into the sign-up screens.
                                    DataManager.getInstance().setStudentMode("loginFragment");
                                    Intent intent = new Intent(DataManager.getInstance().getActivity(), MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    DataManager.getInstance().getActivity().startActivity(intent);
                                    DataManager.getInstance().getActivity().finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // The positive button is only available once the dialog is shown, so its
                    // colour is set in the show listener rather than straight after create.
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
        // Shows the red snackbar as a side effect when offline; the returned boolean is what the
        // click handler gates the request on.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through the listener registered in onResume; only a lost connection produces
        // visible feedback.
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }


    /**
     * Needs mRootView and its relative_main view to exist. The snackbar's own text view is
     * recoloured red, and a true argument does nothing.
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
        // Registers on every resume so the application-wide receiver reports changes to this
        // fragment, then shows the snackbar at once if the device is already offline.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // The PIN typed again must equal the stored "pin_code". When offline, the snackbar
                // is the only feedback and no request is made.
                if (!edtPinCode.getText().toString().trim().equals(SharedPreference.getSharedPrefData(getActivity(), "pin_code"))) {
                    Toast.makeText(getActivity(), "password doesn't match", Toast.LENGTH_LONG).show();
                } else if (checkConnection()) {
                    SignUp();
                }
                break;
            case R.id.ivBack:
                // Back goes through the activity's back handling, which by default pops the back
                // stack entry that CreatePinCodeFragment added.
                getActivity().onBackPressed();
                break;
        }
    }
}
