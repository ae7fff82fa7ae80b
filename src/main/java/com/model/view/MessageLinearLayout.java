package com.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvinix.mhealth.R;

import listener.ResultListener;

/**
 * Compound view for writing a comment: the text is handed to the listener as type 2 when the send
 * button is pressed.
 */
public class MessageLinearLayout extends LinearLayout {

    /** Receives the written text. */
    public ResultListener mhActivity;

    private final EditText messageEdit;

    public MessageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_message_input, this);
        messageEdit = findViewById(R.id.editText_context);
        Button sendButton = findViewById(R.id.button_announce);
        sendButton.setOnClickListener(v -> sendMessage());
    }

    public void setListener(ResultListener listener) {
        mhActivity = listener;
    }

    private void sendMessage() {
        String message = messageEdit.getText().toString();
        // Only the empty string is rejected.
        if (!message.equals("")) {
            if (mhActivity != null) mhActivity.onResult(2, message);
            messageEdit.setText("");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
