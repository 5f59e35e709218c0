/*
 * Drives a contextual action mode for deleting selected rows of a VideoListAdapter, reading and
 * writing the adapter's fields directly. Creating the mode stores it on the adapter, turns on
 * selection mode and inflates the delete menu. Clicking any action item asks for confirmation.
 * DELETE removes each selected position, highest first, and then finishes the mode. Destroying the
 * mode turns selection off, clears the selection and notifies the adapter's listener.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import app.ui.adapter.VideoListAdapter;

import com.zenlavo.videodownloader.fortiktok.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Iterator;

import support.strings.PathBuilder;

public final class DeleteActionModeCallback implements ActionMode.Callback {
   /**
    * Adapter whose context, selectedItems, actionMode, selectionMode and listener fields this
    * callback reads and writes.
    */
   public final VideoListAdapter host;

   public DeleteActionModeCallback(VideoListAdapter host) {
      this.host = host;
   }

   /**
    * Does not check which item was clicked: every action item opens the same confirmation dialog
    * and returns true.
    */
   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      if (mode == null) {
         Intrinsics.checkParameterIsNotNull(mode, "mode");
         throw null;
      } else if (item == null) {
         Intrinsics.checkParameterIsNotNull(item, "item");
         throw null;
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.host.context);
         // The title counts the current selection, so three selected rows give "Delete 3 video?".
         String title = PathBuilder.build("Delete ").append(this.host.selectedItems.size()).append(" video?").toString();
         builder.setTitle(title);
         builder.setMessage("Selected video will be permanently deleted. This action cannot be undone. ");
         // Back presses and outside taps are ignored, so only DELETE or CANCEL closes the dialog.
         builder.setCancelable(false);
         DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // Highest positions first, so the remaining positions stay valid
               Collections.sort(DeleteActionModeCallback.this.host.selectedItems, Collections.reverseOrder());
               // For example, [2, 5, 3] becomes [5, 3, 2]. Deleting 2 first would shift the row at
               // 5 to 4, and the wrong row would be removed next.
               Iterator iterator = DeleteActionModeCallback.this.host.selectedItems.iterator();

               while(iterator.hasNext()) {
                  Integer intItem = (Integer)iterator.next();
                  VideoListAdapter adapter = DeleteActionModeCallback.this.host;
                  // This round trip through a string yields the same int value.
                  Integer position = Integer.valueOf(String.valueOf(intItem.intValue()));
                  Intrinsics.checkExpressionValueIsNotNull(position, "Integer.valueOf(intItem.toString())");
                  VideoListAdapter.deleteItem(adapter, position.intValue());
               }

               // finish() leads to onDestroyActionMode, which clears the selection this loop has
               // just consumed.
               mode.finish();
            }
         };
         builder.setPositiveButton("DELETE", deleteListener);
         // A null listener means CANCEL only closes the dialog, and the selection and mode stay as
         // they are.
         builder.setNegativeButton("CANCEL", null);
         builder.show();
         return true;
      }
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      if (mode == null) {
         Intrinsics.checkParameterIsNotNull(mode, "mode");
         throw null;
      } else if (menu == null) {
         Intrinsics.checkParameterIsNotNull(menu, "menu");
         throw null;
      } else {
         this.host.actionMode = mode;
         this.host.selectionMode = true;
         // R.menu.delete supplies the action items whose clicks reach onActionItemClicked.
         mode.getMenuInflater().inflate(R.menu.delete, menu);
         return true;
      }
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      if (mode != null) {
         this.host.selectionMode = false;
         this.host.selectedItems.clear();
         // Called after the clear, so the listener sees an empty selection.
         this.host.listener.onSelectionChanged();
      } else {
         Intrinsics.checkParameterIsNotNull(mode, "mode");
         throw null;
      }
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      if (mode == null) {
         Intrinsics.checkParameterIsNotNull(mode, "mode");
         throw null;
      } else if (menu == null) {
         Intrinsics.checkParameterIsNotNull(menu, "menu");
         throw null;
      } else {
         // false reports that neither the menu nor the mode was changed.
         return false;
      }
   }
}
