/*
 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first row.
 * Returns "" when there is no cursor, no row, or any failure, and always closes the cursor.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriParseUtils {
	
	public static String getFilePathFromUri(Context ctx, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
            String path = null;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                    // lacks the column, and the catch turns that into "". A row whose DATA value
                    // is null returns null.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA));
                    return path;
                }
            }
            return "";
        } catch (Exception e) {
            GaTracker.getInstance().logError(ctx, "UriParseUtils", 0, e, "");
            e.printStackTrace();
            return "";
        } catch (Error error) {
            error.printStackTrace();
            GaTracker.getInstance().logError(ctx, "UriParseUtils", 1, error, "");
            return "";
        } finally {
            // Runs on every return path, including the early return of a found path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
