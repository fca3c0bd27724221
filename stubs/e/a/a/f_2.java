/*
 * Stand-in for the material dialog library that the app uses under the names e.a.a.f_2 (the
 * dialog) and f_2.d_2 (its builder): only the members the app calls, handing on to
 * android.app.AlertDialog. With a single choice and a positive button, the choice callback runs
 * when the positive button is pressed; with auto-dismiss off, a button leaves the dialog open.
 */
package e.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class f_2 {

    public interface ListCallbackSingleChoice {
        boolean a(f_2 dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void a(f_2 dialog, int which);
    }

    private final AlertDialog dialog;

    f_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice choiceCallback;
        private View customView;
        private boolean progress;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int titleColor;
        private int positiveColor;
        private int negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private boolean autoDismiss = true;

        public d_2(Context context) {
            this.context = context;
        }

        /** Title. */
        public d_2 E(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Title from a resource. */
        public d_2 D(int titleRes) {
            return E(context.getText(titleRes));
        }

        /** Content. */
        public d_2 i(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Content from a resource. */
        public d_2 g(int contentRes) {
            return i(context.getText(contentRes));
        }

        /** Items from an array resource. */
        public d_2 m(int arrayRes) {
            items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /** Single choice among the items, with the row checked at first. */
        public d_2 o(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.choiceCallback = callback;
            return this;
        }

        /** Custom view. */
        public d_2 k(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        /** A progress bar; the stand-in always shows an indeterminate one. */
        public d_2 A(boolean indeterminate, int max) {
            progress = true;
            return this;
        }

        /** Whether the progress shows its numbers; an indeterminate bar shows none. */
        public d_2 B(boolean showMinMax) {
            return this;
        }

        /** Title colour. */
        public d_2 F(int color) {
            titleColor = color;
            return this;
        }

        /** Positive button text. */
        public d_2 y(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        /** Negative button text. */
        public d_2 r(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        /** Positive button colour. */
        public d_2 w(int color) {
            positiveColor = color;
            return this;
        }

        /** Negative button colour. */
        public d_2 p(int color) {
            negativeColor = color;
            return this;
        }

        /** Positive button callback. */
        public d_2 v(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Negative button callback. */
        public d_2 u(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public d_2 e(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a button press dismisses the dialog. */
        public d_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Builds the dialog. */
        public f_2 b() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
            if (title != null) {
                SpannableString coloured = new SpannableString(title);
                if (titleColor != 0) {
                    coloured.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.setTitle(coloured);
            }
            if (content != null) {
                builder.setMessage(content);
            }
            final int[] checked = {selectedIndex};
            if (items != null) {
                builder.setSingleChoiceItems(items, selectedIndex, (d, which) -> checked[0] = which);
            }
            if (customView != null) {
                builder.setView(customView);
            } else if (progress) {
                builder.setView(new ProgressBar(context));
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, null);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            AlertDialog alert = builder.create();
            f_2 dialog = new f_2(alert);
            alert.setOnShowListener(d -> {
                onButton(alert, DialogInterface.BUTTON_POSITIVE, positiveColor, () -> {
                    if (onPositive != null) {
                        onPositive.a(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (choiceCallback != null && checked[0] >= 0) {
                        choiceCallback.a(dialog, null, checked[0], items[checked[0]]);
                    }
                });
                onButton(alert, DialogInterface.BUTTON_NEGATIVE, negativeColor, () -> {
                    if (onNegative != null) {
                        onNegative.a(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            });
            return dialog;
        }

        /** Builds the dialog and shows it. */
        public f_2 C() {
            f_2 dialog = b();
            dialog.show();
            return dialog;
        }

        private void onButton(AlertDialog alert, int which, int color, Runnable action) {
            Button button = alert.getButton(which);
            if (color != 0) {
                button.setTextColor(color);
            }
            button.setOnClickListener(view -> {
                action.run();
                if (autoDismiss) {
                    alert.dismiss();
                }
            });
        }
    }
}
