package drarelio.parent.appmanager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * An on-screen number keypad (digits, Back, Done) put into the given container. sb holds the text
 * typed so far; it is one buffer shared by every instance and starts as the text handed in. Each
 * key is reported to the activity through onKeyBoardEvent.
 */
public class LoginKeyBoardListener implements View.OnClickListener, View.OnLongClickListener {

    public static final String BACK = "Back", DONE = "Done";
    public static StringBuilder sb = new StringBuilder();

    protected Activity activity;
    protected String tag;

    public LoginKeyBoardListener(Activity activity, LinearLayout container, String tag, String text) {
        this.activity = activity;
        this.tag = tag;
        sb.setLength(0);
        sb.append(text);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", BACK, "0", DONE};
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                container.addView(row);
            }
            Button key = new Button(activity);
            key.setText(keys[i]);
            key.setOnClickListener(this);
            if (keys[i].equals(BACK)) {
                key.setOnLongClickListener(this);
            }
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        String key = ((Button) view).getText().toString();
        if (key.equals(BACK)) {
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
        } else if (!key.equals(DONE)) {
            sb.append(key);
        }
        keyPressed(key);
    }

    @Override
    public boolean onLongClick(View view) {
        sb.setLength(0);
        keyPressed(null);
        return true;
    }

    /**
     * key is the key's text, or null for a long press on Back, which has cleared the text.
     */
    protected void keyPressed(String key) {
        onKeyBoardEvent listener = (onKeyBoardEvent) activity;
        if (key == null) {
            listener.backLongPressed(sb.toString());
        } else if (key.equals(BACK)) {
            listener.backButtonPressed(sb.toString(), tag);
        } else if (key.equals(DONE)) {
            listener.doneButtonPressed(sb.toString(), tag);
        } else {
            listener.numberIsPressed(sb.toString(), tag);
        }
    }

    public interface onKeyBoardEvent {
        void numberIsPressed(String number, String TAG);

        void backButtonPressed(String number, String TAG);

        void backLongPressed(String number);

        void doneButtonPressed(String number, String TAG);
    }
}
