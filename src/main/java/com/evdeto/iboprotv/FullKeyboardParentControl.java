/*
 * Builds a grid of key buttons in code and routes their clicks. Character keys and delete edit
 * text through an InputConnection, which the host must set before typing has any effect. OK and
 * back are handed to whichever context in the view's context chain implements the matching
 * listener. The view starts hidden; showKeyboard reveals it and focuses the first key built.
 */
package com.evdeto.iboprotv;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

// On-screen keyboard of the activation dialog: digits, letters, delete, OK and back keys.
public class FullKeyboardParentControl extends LinearLayout implements View.OnClickListener {

    /**
     * This is implemented by the view's context, or by a base context it wraps, to act on OK; find
     * locates it.
     */
    public interface SubmitListener {
        void onSubmit();
    }

    public interface BackListener {
        void onBack();
    }

    public static final String DELETE = "DEL";
    public static final String OK = "OK";
    public static final String BACK = "BACK";
    /**
     * Each string is one row and each character is one key. Only the last row, six characters
     * long, is shorter than ten, so it alone also gets delete, OK and back.
     */
    public static final String[] ROWS = {"1234567890", "ABCDEFGHIJ", "KLMNOPQRST", "UVWXYZ"};

    public InputConnection inputConnection;
    public String currentFocusItem;
    /**
     * This is the first button created, the 1 key, and it is the one showKeyboard focuses.
     */
    public Button firstKey;

    public FullKeyboardParentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = addRow();
            for (char c : row.toCharArray()) {
                addKey(line, String.valueOf(c));
            }
            if (row.length() < 10) {
                addKey(line, DELETE);
                addKey(line, OK);
                addKey(line, BACK);
            }
        }
        setVisibility(GONE);
    }

    public LinearLayout addRow() {
        LinearLayout line = new LinearLayout(getContext());
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    public void addKey(LinearLayout line, String key) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setTag(key);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(this);
        // Weights split each row: single characters weigh 1 and the longer labels weigh 2. The
        // last row is therefore 6 + 3×2 = 12 units wide, against 10 for the others.
        line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, key.length() > 1 ? 2 : 1));
        if (firstKey == null) {
            firstKey = button;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the label set in addKey, so the label alone decides the action.
        String key = (String) v.getTag();
        if (key.equals(OK)) {
            SubmitListener listener = (SubmitListener) find(SubmitListener.class);
            if (listener != null) {
                listener.onSubmit();
            }
        } else if (key.equals(BACK)) {
            BackListener listener = (BackListener) find(BackListener.class);
            if (listener != null) {
                listener.onBack();
            }
        } else if (inputConnection != null) {
            if (key.equals(DELETE)) {
                // This removes one character before the cursor and none after it.
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                // The 1 places the cursor just after the inserted character.
                inputConnection.commitText(key, 1);
            }
        }
    }

    /**
     * Starting from the view's context, this unwraps ContextWrapper layers until one is an
     * instance of the type. It returns null once the chain ends, and then OK or back does nothing.
     */
    public Object find(Class<?> type) {
        Context c = getContext();
        while (!type.isInstance(c) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return type.isInstance(c) ? c : null;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setCurrentFocusItem(String item) {
        currentFocusItem = item;
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
        firstKey.requestFocus();
    }
}
