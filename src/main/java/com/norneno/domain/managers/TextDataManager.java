/*
 * Validates, fills and saves the personal-info text fields. Each field is described by a
 * TextDataModel and shown by a PersonalTextFieldView keyed by its name. checkInputDataFields marks
 * empty required fields and badly formed required emails with an error resource and reports
 * whether every field passed. setDataInEditText copies non-empty values from a User into the
 * views. saveDataInUser copies every listed view's text back into a User, creating one when none
 * is given.
 */
package com.norneno.domain.managers;

import android.text.TextUtils;
import android.util.Patterns;

import com.norneno.R;
import com.norneno.data.db.dto.User;
import com.norneno.presentation.feature.personalinfo.model.TextDataModel;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;
import com.norneno.presentation.feature.personalinfo.view.PersonalTextFieldView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class TextDataManager extends BaseManager {

    public boolean checkInputDataFields(List<TextDataModel> aCurrFields, Map<TextDataModelName, PersonalTextFieldView> aCurrValues) {
        boolean result = true;

        for (TextDataModel textDataModel : aCurrFields) {
            // The loop does not stop at the first failure, so every invalid field gets its error
            // shown in one pass.
            if (!checkInputData(aCurrValues, textDataModel)) result = false;
        }

        return result;
    }

    private boolean checkInputData(Map<TextDataModelName, PersonalTextFieldView> aCurrValues, TextDataModel aTextDataModel) {
        if (aTextDataModel.isRequired()) {
            // A required field must have a view in the map; optional fields are never looked up.
            PersonalTextFieldView personalTextFieldView = aCurrValues.get(aTextDataModel.getName());
            String value = personalTextFieldView.getTextValue();

            // Whitespace-only input such as "  " counts as empty.
            if (value.trim().isEmpty()) {
                personalTextFieldView.setErrorTextResId(R.string.error_empty_field);
                return false;
            } else if (aTextDataModel.getName() == TextDataModelName.EMAIL) {
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(value);
                if (!matcher.matches()) {
                    personalTextFieldView.setErrorTextResId(R.string.error_incorrect_email);
                    return false;
                }
            }
        }

        // Optional fields always pass, even when filled with a malformed value.
        return true;
    }

    public void setDataInEditText(
            Map<TextDataModelName, PersonalTextFieldView> aCurrValues,
            List<TextDataModel> aCurrFields,
            User aUser
    ) {
        for (TextDataModel textDataModel : aCurrFields) {
            TextDataModelName key = textDataModel.getName();
            String value = aUser.getData(textDataModel.getName());

            // An empty user value leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(value)) {
                aCurrValues.get(key).setText(value);
            }
        }
    }

    public User saveDataInUser(
            User aUser,
            Map<TextDataModelName, PersonalTextFieldView> aCurrValues,
            List<TextDataModel> aCurrFields
    ) {
        // A null user is replaced by a new one, so the result is never null.
        if (aUser == null) aUser = new User();

        for (TextDataModel textDataModel : aCurrFields) {
            // Every listed field is written, including empty texts, so cleared views overwrite
            // earlier user values.
            aUser.setData(textDataModel.getName(), aCurrValues.get(textDataModel.getName()).getTextValue());
        }

        return aUser;
    }

}
