/*
 * Asks for confirmation before deleting the creation at the position captured at bind time. DELETE
 * hands off to DeleteConfirmListener and CANCEL to DismissListener, both given this listener so
 * they can reach the adapter and the position.
 */
package app.frame.adapters;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CreationAdapter adapter;
    final int position;

    DeleteClickListener(final CreationAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage("Do you want to delete this photo?");

        builder.setPositiveButton("DELETE", new DeleteConfirmListener(this));
        builder.setNegativeButton("CANCEL", new DismissListener(this));
        builder.create().show();
    }
}
