/*
 * Lets the user edit one remarks text and hands it back to the screen that opened it. onCreate
 * inflates the binding first, because setupTitleBar, bindClickListeners and populateFields all
 * read it. The field is filled from the "description" extra. Saving trims the text and returns it
 * with RESULT_OK under "edit Remarks". Cancel and back only finish, so the caller gets the default
 * cancelled result.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.BaseActivity;
import com.ixvinix.mhealth.R;

import app.binding.RemarksBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class DescriptionActivity extends BaseActivity {
    public RemarksBinding binding;

    /**
     * The caller must read the text back under the same "edit Remarks" key used in both exits
     * below.
     */
    public final View.OnClickListener onSaveClickListener = view -> {
        Intent returnIntent = new Intent();
        CharSequence replaceText = binding.contentEdit.getText();

        // Strips characters <= ' ' from both ends before returning the text
        CharSequence inputStr = replaceText.toString();
        // For "  hi  ", startPos moves from 0 to 2, then endPos walks down from 5 to 3, and
        // subSequence(2, 4) returns "hi".
        int startPos = 0;
        int endPos = inputStr.length() - 1;
        boolean hasLeadingNonSpace = false;

        while (startPos <= endPos) {
            // The flag picks which end is tested: the start until the first non-blank char is
            // found, then the end.
            boolean isStartWhitespace = Intrinsics.compare(inputStr.charAt(hasLeadingNonSpace ? endPos : startPos), 32) <= 0;
            if (!hasLeadingNonSpace) {
                if (!isStartWhitespace) {
                    hasLeadingNonSpace = true;
                } else {
                    startPos++;
                }
            } else if (isStartWhitespace) {
                endPos--;
            } else {
                // Reached as soon as both ends sit on non-blank chars, so the result is set and
                // the method returns here.
                CharSequence output = inputStr.subSequence(startPos, endPos + 1);
                returnIntent.putExtra("edit Remarks", output.toString());
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            }
        }

        // Reached only for empty or all-blank text. For "   ", startPos ends at 3 and endPos at 2,
        // so subSequence(3, 3) returns "".
        CharSequence emptyOutput = inputStr.subSequence(startPos, endPos + 1);
        returnIntent.putExtra("edit Remarks", emptyOutput.toString());
        setResult(RESULT_OK, returnIntent);
        finish();
    };

    public final View.OnClickListener onCloseClickListener = view -> {
        finish();
    };

    public void setupTitleBar() {
        binding.actionBar.titleText.setText(getString(R.string.tv_remarks));
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
    }

    public void bindClickListeners() {
        binding.cancelButton.setOnClickListener(onCloseClickListener);
        binding.okButton.setOnClickListener(onSaveClickListener);
        binding.actionBar.backButton.setOnClickListener(onCloseClickListener);
    }

    private void populateFields() {
        TextView editText = binding.contentEdit;
        String hintText = getString(R.string.please_input);
        Intrinsics.checkNotNullExpressionValue(hintText, "getString(...)");
        // The please_input string is formatted with the tv_remarks string as its single argument
        // to build the hint.
        hintText = String.format(hintText, Arrays.copyOf(new Object[]{getString(R.string.tv_remarks)}, 1));
        Intrinsics.checkNotNullExpressionValue(hintText, "format(format, *args)");
        editText.setHint(hintText);
        Bundle bundle1 = getIntent().getExtras();
        // The intent must carry extras; checkNotNull throws a NullPointerException when it has
        // none.
        Intrinsics.checkNotNull(bundle1);
        // The description is shown as passed, so "a&b" appears as "a&b", and
        // save returns the field text as it then stands.
        String description = bundle1.getString("description") != null ? bundle1.getString("description") : "";
        // A missing "description" extra leaves the field empty.
        binding.contentEdit.setText(description);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RemarksBinding.inflate(getLayoutInflater());

        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());
        setupTitleBar();
        bindClickListeners();
        populateFields();
    }
}
