/*
 * Text view that shows prices formatted by CostFormatUtility. Whole-valued doubles are routed to
 * the int overloads so they format as integers. setFullCost shows the unit price, the count and
 * their formatted product.
 */
package com.norneno.presentation.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norneno.domain.utility.CostFormatUtility;

public class CostTextView extends AppCompatTextView {

    public CostTextView(Context context) {
        super(context);
    }

    public CostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setCost(int cost) {
        setText(CostFormatUtility.getInstance(getContext()).getFormattingString(cost));
    }

    public void setCost(double cost) {

        // For example, 12.0 takes the int path, while 12.5 is formatted as a double.
        if (Math.floor(cost) == cost) {
            setCost((int) cost);
        } else {
            setText(CostFormatUtility.getInstance(getContext()).getFormattingString(cost));
        }
    }

    public void setFullCost(double cost, int count) {
        if (Math.floor(cost) == cost) {
            setFullCost((int) cost, count);
        } else {
            String fullCostString = CostFormatUtility.getInstance(getContext())
                    .getFormattingString(count * cost);

            // Only the product goes through the formatter; the unit price uses Java's default
            // double string, so 2.5 and 3 give "2.5x3 = " followed by the formatted 7.5.
            setText(cost + "x" + count + " = " + fullCostString);
        }
    }

    public void setFullCost(int cost, int count) {
            // cost * count is int arithmetic, so a product beyond Integer.MAX_VALUE wraps around
            // before formatting.
            String fullCostString = CostFormatUtility.getInstance(getContext())
                    .getFormattingString(cost * count);

            setText(cost + "x" + count + " = " + fullCostString);
    }
}
