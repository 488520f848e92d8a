package com.stepstone.apprating.listener;

/**
 * Part of the replacement for the app rating dialog library, which is not served here: what the
 * dialog's three buttons report to the activity that shows it.
 */
public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
