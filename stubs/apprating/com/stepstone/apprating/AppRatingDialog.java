package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

/**
 * Replacement for the app rating dialog library, which is not served here: a dialog with a title,
 * a description, five stars, the note of the chosen rating and, when enabled, a comment field.
 * Its buttons report to the activity when it implements RatingDialogListener.
 */
public class AppRatingDialog {
    private final Activity activity;
    private final Builder builder;

    AppRatingDialog(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        TextView description = new TextView(activity);
        description.setText(builder.description);
        layout.addView(description);

        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(builder.defaultRating);
        layout.addView(stars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView note = new TextView(activity);
        note.setText(noteOf(builder.defaultRating));
        layout.addView(note);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                note.setText(noteOf((int) rating));
            }
        });

        final EditText comment = new EditText(activity);
        comment.setHint(builder.hint);
        if (builder.commentInputEnabled)
            layout.addView(comment);

        final RatingDialogListener listener = activity instanceof RatingDialogListener ?
                (RatingDialogListener) activity : null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setView(layout)
                .setPositiveButton(builder.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null)
                            listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                    }
                })
                .setNegativeButton(builder.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null)
                            listener.onNegativeButtonClicked();
                    }
                })
                .setNeutralButton(builder.neutralButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null)
                            listener.onNeutralButtonClicked();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }

    // The notes run from one star to five; no star has no note.
    private String noteOf(int rating) {
        if (builder.noteDescriptions == null || rating < 1 || rating > builder.noteDescriptions.size())
            return "";
        return builder.noteDescriptions.get(rating - 1);
    }

    public static class Builder {
        String positiveButtonText;
        String negativeButtonText;
        String neutralButtonText;
        List<String> noteDescriptions;
        int defaultRating;
        boolean commentInputEnabled;
        boolean canceledOnTouchOutside = true;
        String title;
        String hint;
        String description;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = notes;
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        public Builder setHint(String text) {
            hint = text;
            return this;
        }

        public Builder setDescription(String text) {
            description = text;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
