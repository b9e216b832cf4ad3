/*
 * A single labelled text input of the order form, configured from a TextDataModel. It reports its
 * trimmed text to the listener whenever the input loses focus. It clears its error once any text
 * is entered, while errors are set from outside through setErrorTextResId. The child views are
 * looked up in onFinishInflate, so the view must be inflated from a layout before populate,
 * setText or the error methods are used.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.presentation.feature.personalinfo.model.TextDataModel;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;

public class PersonalTextFieldView extends LinearLayout {

    private TextInputLayout inputLayout;
    private EditText valueEditText;

    private TextDataModel model;
    private Optional<Listener> listenerOptional = Optional.empty();

    public PersonalTextFieldView(Context context) {
        super(context);
    }

    public PersonalTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalTextFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonalTextFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueEditText = (EditText) findViewById(R.id.personal_value);
        inputLayout = (TextInputLayout) findViewById(R.id.personal_hint);
        // Saves when the user leaves the field rather than on every keystroke.
        valueEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                listenerOptional.ifPresent(l -> l.saveUserData(model.getName(), getTextValue()));
        });
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text hides the error. Erasing the text leaves a shown error in
                // place.
                if (s.length() > 0) hideError();
            }
        });
    }

    /**
     * Replaces both the model and the listener, so a repopulated view reports under the new name.
     */
    public void populate(TextDataModel model, boolean isRequestFocus, Listener listener) {
        this.model = model;
        this.listenerOptional = Optional.ofNullable(listener);
        inputLayout.setHint(model.getHint());
        valueEditText.setInputType(model.getInputType());
        if (isRequestFocus)
            valueEditText.requestFocus();
    }

    private void hideError() {
        // Disabling the error also removes the error label from the input layout.
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }

    public void setText(String text) {
        valueEditText.setText(text);
    }

    public String getTextValue() {
        // Trimmed, so values passed to the listener carry no leading or trailing spaces.
        return valueEditText.getText().toString().trim();
    }

    public void setErrorTextResId(int errorTextResId) {
        inputLayout.setError(getContext().getString(errorTextResId));
    }

    public interface Listener {

        void saveUserData(TextDataModelName modelName, String value);
    }
}
