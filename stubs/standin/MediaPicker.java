// Shared body of the media-picker stand-ins (the pickers are not served): lists one MediaStore table by display name
// in a dialog with check boxes; OK hands the models of the ticked rows to the callback.
package standin;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MediaPicker {
    public static <T> void show(Context context, Uri table, Function<Uri, T> model, Function1<List<T>, Unit> onPicked) {
        List<Uri> uris = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor c = context.getContentResolver().query(table, columns, null, null, null)) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(table, c.getLong(0)));
                names.add(c.getString(1));
            }
        }
        boolean[] ticked = new boolean[uris.size()];
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(names.toArray(new String[0]), ticked, (d, which, on) -> ticked[which] = on)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    List<T> picked = new ArrayList<>();
                    for (int i = 0; i < ticked.length; i++) if (ticked[i]) picked.add(model.apply(uris.get(i)));
                    onPicked.invoke(picked);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
