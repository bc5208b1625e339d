// Stand-in for the PassCodeView library, which no registry serves: a row of dots over a number
// keypad; each key changes the code and tells the listener.
package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds four dot images above a four-row grid of buttons, three per row, whose blank key is
 * disabled; a press appends its digit while the code is under four digits, or, for Back, drops the
 * last digit, then redraws the dots and passes the whole code to the listener. A dot whose
 * drawable is still zero keeps its current image.
 */
public class PassCodeView extends LinearLayout {
    private static final int DIGITS = 4;
    private static final String BACK = "Back";
    private final StringBuilder code = new StringBuilder();
    private final LinearLayout dots;
    private final List<Button> keys = new ArrayList<>();
    private int emptyDrawable, filledDrawable;
    private TextChangeListener listener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dots = new LinearLayout(context);
        addView(dots);
        for (int i = 0; i < DIGITS; i++) {
            dots.addView(new ImageView(context));
        }
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", BACK};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setBackground(null);
            key.setText(labels[i]);
            key.setEnabled(!labels[i].isEmpty());
            key.setOnClickListener(view -> press(((Button) view).getText().toString()));
            keys.add(key);
            row.addView(key, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(String key) {
        if (key.equals(BACK)) {
            if (code.length() > 0) {
                code.setLength(code.length() - 1);
            }
        } else if (code.length() < DIGITS) {
            code.append(key);
        }
        showDots();
        if (listener != null) {
            listener.onTextChanged(code.toString());
        }
    }

    private void showDots() {
        for (int i = 0; i < DIGITS; i++) {
            int drawable = i < code.length() ? filledDrawable : emptyDrawable;
            if (drawable != 0) {
                ((ImageView) dots.getChildAt(i)).setImageResource(drawable);
            }
        }
    }

    public void setTypeFace(Typeface typeface) {
        for (Button key : keys) {
            key.setTypeface(typeface);
        }
    }

    public void setKeyTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void setEmptyDrawable(int drawable) {
        emptyDrawable = drawable;
        showDots();
    }

    public void setFilledDrawable(int drawable) {
        filledDrawable = drawable;
        showDots();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public String getPassCodeText() {
        return code.toString();
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }
}
