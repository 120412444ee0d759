/*
 * Wraps AlertDialog.Builder so that buttons and choice items report through listeners without
 * closing the dialog. Setup calls go into the builder and into a vertical content layout. show()
 * creates the AlertDialog, and only when it is shown does onShow attach this object as the click
 * handler of both buttons. Every button press and radio pick then lands in onClick, which routes
 * it by comparing the view with the dialog's buttons. getPositiveButton and dismiss need show() to
 * have run, since dialog is null until then.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Builds one AlertDialog. Unlike AlertDialog.Builder, a press on a button or a choice item only
 * calls its listener and leaves the dialog open; callers close it with dismiss().
 */
public class DialogBuilder implements DialogInterface.OnShowListener, View.OnClickListener {
    final AlertDialog.Builder builder;
    final LinearLayout contentLayout;
    /**
     * Null until show(); getPositiveButton, dismiss and onClick all read it.
     */
    AlertDialog dialog;
    /**
     * Held here instead of being given to the builder, so the builder's own closing handler never
     * runs them.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener choiceListener;
    /**
     * Stored instead of set on the dialog, because show() makes this object the dialog's show
     * listener and onShow passes the event on.
     */
    DialogInterface.OnShowListener showListener;

    public DialogBuilder(FragmentActivity activity) {
        builder = new AlertDialog.Builder(activity);
        // Label row, choice items and the caller's view stack in this order.
        contentLayout = new LinearLayout(builder.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The builder's content view is this layout, so setView below appends to it instead of
        // replacing the dialog's view.
        builder.setView(contentLayout);
    }

    public void setCancelable(boolean value) {builder.setCancelable(value);}
    public void setTitle(String value) {builder.setTitle(value);}
    /**
     * Appends, so each call stacks another view under the earlier ones.
     */
    public void setView(View view) {contentLayout.addView(view);}
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {builder.setOnCancelListener(listener);}
    public void setOnShowListener(DialogInterface.OnShowListener listener) {showListener = listener;}

    public TextView createTextView() {
        // Uses the builder's context, which carries the dialog theme, so the text matches the
        // dialog's styling.
        return new TextView(builder.getContext());
    }

    public void setChoiceLabel(int labelId) {
        TextView labelView = createTextView();
        labelView.setText(labelId);
        labelView.setTextSize(18);
        // setPadding takes raw pixels, not dp.
        labelView.setPadding(20, 10, 0, 5);
        contentLayout.addView(labelView);
    }

    /**
     * Shows the string array itemsId as a single-choice list; a pick reports its position.
     */
    public void setChoiceItems(int itemsId, DialogInterface.OnClickListener listener) {
        choiceListener = listener;
        RadioGroup choiceGroup = new RadioGroup(builder.getContext());
        // Position i goes into each button's tag so that onClick can report it; the RadioGroup
        // keeps the picks exclusive.
        String[] items = builder.getContext().getResources().getStringArray(itemsId);
        for (int i = 0; i < items.length; i++) {
            RadioButton itemButton = new RadioButton(builder.getContext());
            itemButton.setText(items[i]);
            itemButton.setTag(i);
            // Buttons report through this object, so a pick reaches choiceListener with the dialog
            // as its DialogInterface.
            itemButton.setOnClickListener(this);
            choiceGroup.addView(itemButton);
        }
        contentLayout.addView(choiceGroup);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        // A null listener still makes the dialog create the button; its click handler is replaced
        // in onShow.
        builder.setPositiveButton(text, null);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        builder.setNegativeButton(text, null);
    }

    /**
     * Each call creates a new AlertDialog and overwrites dialog; getButton returns null until the
     * dialog is shown, which is why the buttons are wired in onShow.
     */
    public void show() {
        dialog = builder.create();
        dialog.setOnShowListener(this);
        dialog.show();
    }

    public Button getPositiveButton() {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The dialog's own button handler closes it after every press, so the buttons get these
        // listeners before the caller's show listener can press one.
        getPositiveButton().setOnClickListener(this);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this);
        showListener.onShow(dialogInterface);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; any other view is taken to be a choice button whose tag
        // holds its position, so the third item reports 2.
        if (view == getPositiveButton()) positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        else if (view == dialog.getButton(DialogInterface.BUTTON_NEGATIVE)) negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        else choiceListener.onClick(dialog, (Integer) view.getTag());
    }
}
