/*
 * Logs in with a four-digit PIN entered on a PassCodeView. onCreateView hides the toolbar, styles
 * the keypad and hides the login fields. On API 22 and above it also prefills the user-name field
 * with a SIM phone number. When the entry reaches four digits and the network is up, LoginWithPin
 * posts that user name with the PIN as password and shows progress. onResponce hides the progress,
 * saves the returned session data to shared preferences and replaces frameContainer with
 * MainActivity.homeFragment. onResume registers for connectivity changes and warns by snackbar
 * when offline.
 */
package drarelio.parent.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.arjsna.passcodeview.PassCodeView;

import java.util.List;

import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.BackButtonHandlerInterface;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class PinCodeFragment extends Fragment implements OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {

    View mRootView;
    TextView txt_forgotpin;
    private PassCodeView passcodeView;
    EditText txt_user_phone_number;
    private BackButtonHandlerInterface backButtonHandler;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login_pin, container, false);
        // Reached through a static field of MainActivity, not through this fragment's own toolbar
        // field.
        MainActivity.toolbar.setVisibility(View.GONE);
        passcodeView = mRootView.findViewById(R.id.pass_code_view);
        txt_forgotpin = mRootView.findViewById(R.id.txt_forgotpin);
        txt_user_phone_number = mRootView.findViewById(R.id.txt_user_name);
        // Hides the login fields; the user name sent with the PIN still comes from
        // txt_user_phone_number, which is filled below.
        mRootView.findViewById(R.id.login_fields).setVisibility(View.GONE);

        TextView promptview = mRootView.findViewById(R.id.promptview);
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Font-Bold.ttf");
        passcodeView.setTypeFace(myFont);
        passcodeView.setKeyTextColor(getResources().getColor(R.color.white));
        passcodeView.setEmptyDrawable(R.drawable.empty_dot);
        passcodeView.setFilledDrawable(R.drawable.filled_dot);
        promptview.setTypeface(myFont);
        promptview.setText("Enter your PIN");
        txt_forgotpin.setVisibility(View.VISIBLE);

        // SubscriptionManager.from needs API 22; on older devices the user-name field keeps
        // whatever the layout inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getActivity());

            List<SubscriptionInfo> infoList = null;
            // Without the phone-state permission the lookup throws, and the field is left empty.
            try {
                infoList = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // infoList stays null when the lookup throws, and then the loop below is skipped.
            Log.d("Test", "Current list = " + infoList);



            if (infoList != null) {
                // Prefill the user name with the first SIM number that is known
                for (SubscriptionInfo info : infoList) {
                    String strPhoneNumber = info.getNumber();
                    if (strPhoneNumber != null) {
                        txt_user_phone_number.setText(strPhoneNumber);
                        break;
                    }
                }
            }

        }

        bindEvents();
        return mRootView;

    }

    private void bindEvents() {
        passcodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Runs on every change, but only an entry of exactly four characters tries a
                // login. When offline, checkConnection shows the snackbar and nothing is sent.
                if (text.length() == 4) {
                    String pinCode = passcodeView.getPassCodeText();
                    if (checkConnection()) {
                        LoginWithPin(pinCode);
                    }
                }
            }
        });
    }

    private void LoginWithPin(String pinCode) {
        // Trimmed before sending; an empty field is sent as an empty userName.
        String string_username = txt_user_phone_number.getText().toString().trim();
        // The progress message shown here is hidden at the start of onResponce.
        DataManager.getInstance().showProgressMessage(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userName", string_username);
            jsonObject.put("password", pinCode);

            // The tag "PinCodeFragment" is passed back to onResponce, which does not check it.
            ServiceManager.getInstance().PostData(getActivity(), jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.LOGIN_URL, "PinCodeFragment", this);

        } catch (Exception e) {
            // getStackTrace only returns the trace, so nothing is logged and PostData is not
            // reached.
            e.getStackTrace();

        }
    }

    @Override
    public void onResponce(String responce, String tag, int status) {
        DataManager.getInstance().hideProgressMessage();
        if (responce != null) {
            // On a 200 reply the four session values are saved before the fragment swap, so
            // HomeFragment finds the "Person" id when it builds its student request.
            if (status == 200) {
                try {
                    JSONObject object = new JSONObject(responce);
                    SharedPreference.setDataInSharedPreference(getActivity(), "displayName", object.optString("DisplayName"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "userName", object.optString("UserName"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "sessionId", object.optString("SessionId"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "Person", object.optString("Person"));
                    DataManager.getInstance().setStudentMode("homeFragment");
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frameContainer, MainActivity.homeFragment, "homeFragment")
                            .addToBackStack(getActivity().getSupportFragmentManager().getClass().getName())
                            .commit();

                } catch (Exception e) {
                }
            } else {
                // Any status other than 200 with a non-null body shows a long toast; a null body
                // only hides the progress message.
                Toast.makeText(getActivity(), "server error", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }

    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            // Anchored on relative_main within this fragment's root view; a connected state shows
            // nothing.
            Snackbar snackbar = Snackbar.make(mRootView.findViewById(R.id.relative_main), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering on each resume routes MyApplication's connectivity callbacks here, and the
        // immediate check warns if the device is already offline.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
