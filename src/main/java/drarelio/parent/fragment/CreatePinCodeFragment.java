/*
 * First step of PIN setup. It shows the phone number from Single, saves the typed PIN under
 * pin_code in shared preferences and opens ConFirmPinFragment, which later reads that same key to
 * check the re-entered PIN and send it with the sign-up.
 */
package drarelio.parent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import drarelio.parent.R;
import drarelio.parent.util.SharedPreference;
import drarelio.parent.util.Single;

public class CreatePinCodeFragment extends Fragment implements View.OnClickListener {

    EditText edtPhoneNumber;
    EditText edtPinCode;
    Button btnLogin;
    ImageView ivBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_pin_code, container, false);
        edtPhoneNumber = mRootView.findViewById(R.id.edtPhoneNumber);
        edtPinCode = mRootView.findViewById(R.id.edtPinCode);
        btnLogin = mRootView.findViewById(R.id.btnLogin);
        ivBack = mRootView.findViewById(R.id.ivBack);

        btnLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // The phone number is only displayed; nothing in this fragment reads it back.
        edtPhoneNumber.setText(Single.getSingle().getPhone());

        return mRootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Saved before switching screens so that ConFirmPinFragment finds it under the
                // same key; the text is stored as typed, without trimming or any check.
                SharedPreference.setDataInSharedPreference(getActivity(), "pin_code", edtPinCode.getText().toString());
                // Replacing with a back stack entry lets back on the confirm screen return here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new ConFirmPinFragment())
                        .addToBackStack("CreatePinCodeActivity")
                        .commit();
                break;
            case R.id.ivBack:
                // Back is left to the activity's own handling.
                getActivity().onBackPressed();
                break;
        }
    }
}
