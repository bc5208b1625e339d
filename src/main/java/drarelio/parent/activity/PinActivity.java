/*
 * Hosts PIN creation: registers itself with DataManager and puts a CreatePinCodeFragment into its
 * container.
 */
package drarelio.parent.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.fragment.CreatePinCodeFragment;

public class PinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        DataManager.getInstance().setActivity(this);
        // replace swaps out any fragment already in the container, so a recreated activity still
        // shows just one CreatePinCodeFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreatePinCodeFragment()).commit();
    }
}
