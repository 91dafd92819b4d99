/*
 * Handles CANCEL in the delete confirmation by only closing the dialog, leaving the file and both
 * lists untouched.
 */
package app.frame.adapters;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {


    final DeleteClickListener owner;

    DismissListener(final DeleteClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
