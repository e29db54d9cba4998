// Stand-in for the system's media provider (MediaStore), which Robolectric lacks: one in-memory SQLite table of files
// under authority "media", for content://media/<volume>/{images,video,audio}/media[/<id>] and .../file[/<id>].
// Never registered by the app: the tests (and the start command) register it with
// Robolectric.setupContentProvider(MediaProviderStandIn.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProviderStandIn extends ContentProvider {
    // Index = MediaStore.Files.FileColumns.MEDIA_TYPE_*; "file" rows are of every type.
    private static final List<String> TYPES = Arrays.asList("file", "images", "audio", "video");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, duration INTEGER, artist TEXT, album TEXT, date_added INTEGER,"
                + " size INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0, media_type INTEGER)");
        return true;
    }

    private static int type(Uri uri) {
        return TYPES.indexOf(uri.getPathSegments().get(1));
    }

    // The URI's media type and id, then the caller's selection; args follow the same order.
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder w = new StringBuilder("1");
        if (type(uri) > 0) {
            w.append(" AND media_type=?");
            args.add(String.valueOf(type(uri)));
        }
        if (uri.getLastPathSegment().matches("\\d+")) {
            w.append(" AND _id=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null) w.append(" AND (").append(selection).append(')');
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return w.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        Cursor c = db.query("files", projection, where(uri, selection, selectionArgs, args), args.toArray(new String[0]),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (type(uri) > 0) v.put("media_type", type(uri));
        String data = v.getAsString("_data");
        if (data != null && !v.containsKey("_display_name")) v.put("_display_name", new File(data).getName());
        long id = db.insert("files", null, v);
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        int n = db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, selectionArgs, args);
        // As the system's provider does, deleting a row deletes its file.
        try (Cursor c = db.query("files", new String[]{"_data"}, w, args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        int n = db.delete("files", w, args.toArray(new String[0]));
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
