/*
 * Presents the login landing screen with the action bar hidden and the drawer locked. The PIN
 * button records "PinCodeFragment" as the student mode and opens LoginPinCodeActivity. The sign-up
 * text opens AddParentActivity and finishes the current activity. onResponce stores the login
 * reply fields in shared preferences and swaps in MainActivity.homeFragment. Each onResume
 * registers this fragment for connectivity changes and checks the network at once, showing a red
 * snackbar only when offline.
 */
package drarelio.parent.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.activity.AddParentActivity;
import drarelio.parent.activity.LoginPinCodeActivity;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.SharedPreference;

public class LoginFragment extends Fragment implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    Button loginBtpin;
    TextView txt_sign_up;
    ImageView authenticateButton;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_login, container, false);

        loginBtpin = view.findViewById(R.id.loginBtpin);
        txt_sign_up = view.findViewById(R.id.txt_sign_up);
        authenticateButton = view.findViewById(R.id.authenticateButton);

        loginBtpin.setOnClickListener(this);
        txt_sign_up.setOnClickListener(this);
        authenticateButton.setOnClickListener(this);

        // The cast requires the host to be MainActivity; any other host activity throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().hide();
        activity.lockDrawer();


        return view;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Ids other than the two handled below, including authenticateButton, fall through with no
        // action.
        if (id != R.id.loginBtpin) {
            if (id == R.id.txt_sign_up) {
                Intent intent = new Intent(getActivity(), AddParentActivity.class);
                startActivity(intent);
                // Finishing closes the login activity, so leaving the sign-up screen does not come
                // back here; the PIN path keeps it open.
                getActivity().finish();
            }

        } else {
            DataManager.getInstance().setStudentMode("PinCodeFragment");
            // Sets the soft keyboard to start hidden before the PIN activity opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            Intent intent = new Intent(getActivity(), LoginPinCodeActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onResponce(String responce, String tag, int status) {
        // The progress message is hidden first, so it is dismissed for null, error and success
        // replies alike.
        DataManager.getInstance().hideProgressMessage();
        if (responce != null) {
            if (status == 200) {
                try {
                    JSONObject object = new JSONObject(responce);
                    // optString gives an empty string for a missing key, so absent fields are
                    // stored as empty instead of throwing.
                    SharedPreference.setDataInSharedPreference(getActivity(), "displayName", object.optString("DisplayName"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "userName", object.optString("UserName"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "sessionId", object.optString("SessionId"));
                    SharedPreference.setDataInSharedPreference(getActivity(), "Person", object.optString("Person"));
                    DataManager.getInstance().setStudentMode("homeFragment");
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    // The back stack entry is named after the fragment manager's class name, and
                    // any exception in this block is swallowed without feedback.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frameContainer, MainActivity.homeFragment, "homeFragment")
                            .addToBackStack(getActivity().getSupportFragmentManager().getClass().getName())
                            .commit();

                } catch (Exception e) {
                }
            } else {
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
            // The snackbar is anchored on relative_main inside this fragment's view and its text
            // is tinted red; a connected state shows nothing.
            Snackbar snackbar = Snackbar.make(view.findViewById(R.id.relative_main), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes this fragment the listener MyApplication notifies. The
        // immediate check also covers a network lost while the fragment was paused.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();

    }
}
