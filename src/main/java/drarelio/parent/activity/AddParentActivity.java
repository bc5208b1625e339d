/*
 * Collects a parent's name and postal address as one step of the sign-up flow. setUpPane binds the
 * six text fields and the next and back controls, and onClick routes taps to them. Validation
 * checks the fields in screen order and shows a toast for the first blank one. Only when all pass
 * are the trimmed values written to the object from Single.getSingle() and AddParentDetailActivity
 * started, with this screen left open beneath it. Back, from the icon or the system button, sets
 * DataManager's student mode to "loginFragment" and finishes.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.util.Single;

public class AddParentActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linear_next;
    ImageView ivBack;
    EditText edt_f_name,edt_l_name,edt_street,edt_city,edt_state,edt_zip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parent);
        setUpPane();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that every field would be null and setOnClickListener would throw.
     */
    private void setUpPane() {
        edt_f_name=findViewById(R.id.edt_f_name);
        edt_l_name=findViewById(R.id.edt_l_name);
        edt_street=findViewById(R.id.edt_street);
        edt_city=findViewById(R.id.edt_city);
        edt_state=findViewById(R.id.edt_state);
        edt_zip=findViewById(R.id.edt_zip);
        linear_next=findViewById(R.id.linear_next);
        ivBack=findViewById(R.id.ivBack);
        linear_next.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_next:
                if(Validation()) {
                    // Values are trimmed again before storing, so what is saved is exactly what
                    // Validation accepted; for example "  Ann " is stored as "Ann".
                    Single.getSingle().setF_name(edt_f_name.getText().toString().trim());
                    Single.getSingle().setL_name(edt_l_name.getText().toString().trim());
                    Single.getSingle().setStreet(edt_street.getText().toString().trim());
                    Single.getSingle().setCity(edt_city.getText().toString().trim());
                    Single.getSingle().setState(edt_state.getText().toString().trim());
                    Single.getSingle().setZip(edt_zip.getText().toString().trim());
                    Intent inxt = new Intent(this, AddParentDetailActivity.class);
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
        // Both the back icon and the system back key end here; super.onBackPressed is not called,
        // and finish() closes the screen after the mode is recorded.
        DataManager.getInstance().setStudentMode("loginFragment");
        finish();
    }
    /**
     * TextUtils.isEmpty returns true for null or zero length, so such input fails before the
     * pattern runs; matches() requires the whole text to fit the email pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Stops at the first failing field, so one tap shows at most one toast; text of only spaces
     * counts as blank because of trim().
     */
    public boolean Validation(){
        if(edt_f_name.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter first name.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_l_name.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter last name.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_street.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter street.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_city.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter city.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_state.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter state.",Toast.LENGTH_LONG).show();
            return false;
        }
        if(edt_zip.getText().toString().trim().equals("")){
            Toast.makeText(this,"Please enter zip code.",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
