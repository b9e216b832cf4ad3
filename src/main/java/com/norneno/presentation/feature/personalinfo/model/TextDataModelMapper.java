/*
 * Turns a TextData record into a TextDataModel for an input field. It copies the name, group and
 * required flag, then derives the keyboard input type and the hint from the copied name. Both
 * derived values read the model's name, so setName must run before them.
 */
package com.norneno.presentation.feature.personalinfo.model;

import android.content.Context;
import android.text.InputType;

import com.norneno.R;
import com.norneno.data.dto.TextData;

public class TextDataModelMapper {

    public static TextDataModel map(Context context, TextData textData) {
        TextDataModel textDataModel = new TextDataModel();

        textDataModel.setName(textData.getName());
        textDataModel.setGroup(textData.getGroup());
        textDataModel.setIsRequired(textData.isRequired());

        // getInputType reads the name from the model, not from textData, so it depends on setName
        // having already run.
        textDataModel.setInputType(getInputType(textDataModel.getName()));
        // getHint runs last because it reads both the name and the required flag that were set
        // above.
        textDataModel.setHint(getHint(context, textDataModel));

        return textDataModel;
    }

    /**
     * Picks Android InputType bits for a field name. Class and flag constants are joined with
     * bitwise OR, so COMMENT gets a text keyboard that also capitalises sentences and allows
     * several lines. HOME, BLOCK, CODE and DISCOUNT have no case of their own and fall through to
     * the default, which is plain text.
     */
    private static int getInputType(TextDataModelName name) {
        switch (name) {
            // PROMO_CODE shares PHONE's phone-style keyboard.
            case PROMO_CODE:
            case PHONE: {
                return InputType.TYPE_CLASS_PHONE;
            }
            case NAME:
            case STREET: {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            }
            case EMAIL: {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
            case COMMENT: {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
            case APARTMENT:
            case FLOOR:
            case PERSONS:
            case ENTRANCE:
            case CHANGE: {
                return InputType.TYPE_CLASS_NUMBER;
            }
            default: {
                return InputType.TYPE_CLASS_TEXT;
            }
        }
    }

    /**
     * Looks up the label string resource for the field and marks required fields with a trailing
     * asterisk. For example, a required NAME field gets the personal_info_name text followed by
     * "*".
     */
    private static String getHint(Context context, TextDataModel model) {
        String hint;

        switch (model.getName()) {
            case NAME: {
                hint = context.getString(R.string.personal_info_name);
                break;
            }
            case PHONE: {
                hint = context.getString(R.string.personal_info_mobile);
                break;
            }
            case EMAIL: {
                hint = context.getString(R.string.personal_info_email);
                break;
            }
            case STREET: {
                hint = context.getString(R.string.personal_info_street);
                break;
            }
            case HOME: {
                hint = context.getString(R.string.personal_info_house);
                break;
            }
            case BLOCK: {
                hint = context.getString(R.string.personal_info_corpus);
                break;
            }
            case ENTRANCE: {
                hint = context.getString(R.string.personal_info_entrance);
                break;
            }
            case CODE: {
                hint = context.getString(R.string.personal_info_code);
                break;
            }
            case FLOOR: {
                hint = context.getString(R.string.personal_info_floor);
                break;
            }
            case APARTMENT: {
                hint = context.getString(R.string.personal_info_apartment);
                break;
            }
            case DISCOUNT: {
                hint = context.getString(R.string.personal_info_discount);
                break;
            }
            case PERSONS: {
                hint = context.getString(R.string.personal_info_person);
                break;
            }
            case COMMENT: {
                hint = context.getString(R.string.personal_info_comment);
                break;
            }
            case CHANGE: {
                hint = context.getString(R.string.personal_info_sdachas);
                break;
            }
            case PROMO_CODE: {
                hint = context.getString(R.string.personal_info_promocode);
                break;
            }
            default: {
                // Returns at once instead of breaking, so the empty hint never gets an asterisk,
                // even for a required field.
                return "";
            }
        }
        if (model.isRequired()) {
            hint += "*";
        }

        return hint;
    }

}
