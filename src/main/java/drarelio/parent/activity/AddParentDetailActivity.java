/*
 * Collects the parent's email, phone, password and relationship as the sign-up step opened from
 * AddParentActivity. setUpPane binds the views and fills the four relationship choices. On Android
 * 5.1 and later it also tries to prefill the phone field from the active SIM subscriptions.
 * onCreate then attaches the spinner adapter, whose selection listener keeps relation_var and
 * Single's relation in step. Next runs Validation and, on success, stores email, phone and
 * password on Single and starts SignUpOneActivity. Back sets the student mode to "loginFragment"
 * and finishes.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import drarelio.parent.R;
import drarelio.parent.adapter.RelationAdapter;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.model.RelationShip;
import drarelio.parent.util.Single;

public class AddParentDetailActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linear_next;
    ImageView ivBack;
    EditText edt_email,edt_phone,edt_password,edt_confirm_password;
    Spinner spinner_relationship;
    RelationAdapter relationAdapter;
    /**
     * Filled in setUpPane before onCreate builds the adapter over it; the selection listener reads
     * this same list by position, so list order and spinner order must stay identical.
     */
    ArrayList<RelationShip> relationShipArrayList = new ArrayList<>();
    /**
     * Stays empty until the spinner reports a selection; Validation rejects the empty value.
     */
    String relation_var = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parent_detail);
        setUpPane();
        // Has to follow setUpPane, which both fills the list and looks up spinner_relationship;
        // otherwise the spinner reference is still null.
        relationAdapter = new RelationAdapter(this, relationShipArrayList);
        spinner_relationship.setAdapter(relationAdapter);
        spinner_relationship
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position indexes the list directly: position 1 gives "Mother", position
                        // 3 gives "Other". The relation is written to Single right away rather
                        // than on Next.
                        relation_var = relationShipArrayList.get(position)
                                .getRelationship();
                        Single.getSingle().setRelation(relation_var);
                    }

                    // Leaves relation_var and Single at their last values.
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private void setUpPane() {
        edt_email=findViewById(R.id.edt_email);
        edt_phone=findViewById(R.id.edt_phone);
        edt_password=findViewById(R.id.edt_password);
        edt_confirm_password=findViewById(R.id.edt_confirm_password);
        spinner_relationship=findViewById(R.id.spinner_relationship);
        relationShipArrayList.add(new RelationShip("Father"));
        relationShipArrayList.add(new RelationShip("Mother"));
        relationShipArrayList.add(new RelationShip("Guardian"));
        relationShipArrayList.add(new RelationShip("Other"));
        linear_next=findViewById(R.id.linear_next);
        ivBack=findViewById(R.id.ivBack);
        linear_next.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // SubscriptionManager.from and getActiveSubscriptionInfoList need API 22 (LOLLIPOP_MR1);
        // on older devices the phone field starts empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sManager = SubscriptionManager.from(getApplicationContext());
            List<SubscriptionInfo> mSubList = null;
            // Without the phone-state permission the lookup throws, and the field is left for
            // manual entry.
            try {
                mSubList = sManager.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // mSubList is still null here when the lookup threw, so the loop below is skipped.
            Log.d("Test", "Current list = " + mSubList);

            if (mSubList != null) {
                // Prefill with the first SIM that reports a number
                for (SubscriptionInfo subInfo : mSubList) {
                    String number = subInfo.getNumber();
                    // Subscriptions whose number is null are skipped, so a second SIM can fill the
                    // field when the first has no number.
                    if (number != null) {
                        edt_phone.setText(number);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_next:
                if(Validation()) {
                    Single.getSingle().setEmailId(edt_email.getText().toString().trim());
                    Single.getSingle().setPhone(edt_phone.getText().toString().trim());
                    // The password is trimmed before storing, the same form Validation compared,
                    // so leading or trailing spaces are not kept.
                    Single.getSingle().setPassword(edt_password.getText().toString().trim());
                    Intent inxt = new Intent(this, SignUpOneActivity.class);
                    startActivity(inxt);
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        DataManager.getInstance().setStudentMode("loginFragment");
        finish();
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Checks run in a fixed order: email present, email format, password, confirmation, match,
     * phone, relationship. Only the first failure is reported, so the phone field is not checked
     * until the passwords agree.
     */
    public boolean Validation(){
        // A blank email gets its own message here; isValidEmail would also reject it but would
        // show "Invalid Email address." instead.
        if (TextUtils.isEmpty(edt_email.getText().toString().trim())){
            Toast.makeText(AddParentDetailActivity.this, "Please enter Email id.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(edt_email.getText().toString().trim())){
            Toast.makeText(AddParentDetailActivity.this, "Invalid Email address.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(edt_password.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter password.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_confirm_password.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please confirm password.",Toast.LENGTH_LONG).show();
            return false;
        }
        // Both sides are trimmed before comparing, so "abc " and "abc" count as matching.
        if(!edt_password.getText().toString().trim().equals(edt_confirm_password.getText().toString().trim())){
            Toast.makeText(this,"Password do not match.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_phone.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter phone number.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(relation_var.equals("")){
            Toast.makeText(this,"Please select relationship.",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
