/*
 * Shows Snackbars one at a time in arrival order, using a static queue whose head is the one on
 * screen. Each Snackbar's dismiss callback removes the head and shows the next.
 */
package com.norneno.presentation.utils;

import android.support.design.widget.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SnackBarManagers {

    private static List<Snackbar> queue = new ArrayList<>();

    public static void show(Snackbar snackbar) {
        addSnackBar(snackbar);
        // A size of 1 means nothing else is showing. For example, with A on screen, B is queued
        // and waits for A's dismissal.
        if (queue.size() == 1) queue.get(0).show();
    }

    private static void addSnackBar(Snackbar snackbar) {
        // setCallback replaces any callback the caller had set on this Snackbar.
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                showNextSnackBar();
            }
        });
        queue.add(snackbar);
    }

    private static void showNextSnackBar() {
        if (!queue.isEmpty()) {
            queue.remove(0);
            if (!queue.isEmpty())
                queue.get(0).show();
        }
    }
}
