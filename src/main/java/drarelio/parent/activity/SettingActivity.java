/*
 * Settings menu that opens the student list, PIN change or add-student screens, each on top of
 * this one. Leaving it by the back arrow or back key resets the shared student mode and returns to
 * MainActivity; onCreate also clears SplashActivity.splash.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;
    TextView txt_student_list, txt_change_pin, txt_add_stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ivBack = findViewById(R.id.ivBack);
        txt_student_list = findViewById(R.id.txt_student_list);
        txt_change_pin = findViewById(R.id.txt_change_pin);
        txt_add_stu = findViewById(R.id.txt_add_stu);

        ivBack.setOnClickListener(this);
        txt_student_list.setOnClickListener(this);
        txt_change_pin.setOnClickListener(this);
        txt_add_stu.setOnClickListener(this);

        // Static flag shared with SplashActivity, cleared each time this screen is created.
        SplashActivity.splash=false;
    }


    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared student mode that screens such as NotificationOptionActivity branch
        // on.
        DataManager.getInstance().setStudentMode("homeFragment");
        Intent intent = new Intent(this, MainActivity.class);
        // Asks Android to remove activities above MainActivity from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The back arrow takes the same path as the system back key; the other rows leave this
        // screen on the stack.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txt_add_stu:
                startActivity(new Intent(this, AddStudentActivity.class));
                break;
            case R.id.txt_change_pin:
                startActivity(new Intent(this, ChangePinActivity.class));
                break;
            case R.id.txt_student_list:
                startActivity(new Intent(this,StudentListActivity.class));
                break;
        }
    }
}
