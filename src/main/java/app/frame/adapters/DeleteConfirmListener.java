package app.frame.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(final DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The file is deleted if it exists, but the entry is removed from paths and from the
        // viewer's list whether or not the delete succeeds. The whole list is refreshed because
        // every later position shifts down by one.
        final File file = new File(owner.adapter.paths.get(owner.position));
        if (file.exists()) {
            file.delete();
        }
        owner.adapter.viewerPaths.remove(owner.adapter.paths.get(owner.position));
        owner.adapter.paths.remove(owner.position);
        // Asks the media scanner to rescan the path so media listings no longer show the removed
        // file.
        owner.adapter.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
        owner.adapter.notifyDataSetChanged();

        // paths keeps its ad row in front, so the viewer's list tells when no image is left.
        if (owner.adapter.viewerPaths.size() == 0) {
            Toast.makeText(owner.adapter.activity, "No Image Found..", Toast.LENGTH_LONG).show();
        }
    }
}
