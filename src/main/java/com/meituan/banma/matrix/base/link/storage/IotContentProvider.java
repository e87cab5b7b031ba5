/*
 * Exposes a content provider through which other processes hand data records to the link layer. On
 * creation it derives an authority from the current process name with any ':' suffix dropped, and
 * registers two URI patterns on the shared static matcher, which getType, insert and bulkInsert
 * all consult. A single insert parses the record's extra field as a LinkInfo. When LinkFacade has
 * a context the record goes to the link handler; when it has none, real-time records are queued
 * through LinkReporter and LinkStorage. Bulk inserts go straight into the Room data table, while
 * query, delete and update change nothing.
 */
package com.meituan.banma.matrix.base.link.storage;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class IotContentProvider extends ContentProvider {

    /**
     * When PatchProxy reports that a redirect is installed on this field, the method dispatches to
     * it and skips its own body; the same guard opens every method in these files.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static String authority;
    /**
     * Table URI that clients insert into; null until initUris runs.
     */
    public static Uri contentUri;

    /**
     * Link type of the last record inserted while LinkFacade had no context; stays empty until
     * such an insert happens.
     */
    public static String lastLinkType = "";

    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2597491)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2597491);
        }
        initUris();
        return true;
    }

    /**
     * Must run before any match, since until then authority and contentUri are null and the
     * matcher has no patterns. Code 1 matches the table URI itself; code 2 matches one extra path
     * segment such as iot_data/5.
     */
    public static void initUris() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13447128)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13447128);
            return;
        }
        authority = buildAuthority();
        contentUri = Uri.parse("content://" + authority + "/iot_data");

        uriMatcher.addURI(authority, "iot_data", 1);
        uriMatcher.addURI(authority, "iot_data/*", 2);
    }

    /**
     * Strips the sub-process suffix so that every process of the app yields the same authority,
     * e.g. 'pkg:remote' becomes 'pkg', giving 'pkg.iotlink.provider'.
     */
    private static String buildAuthority() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3308149)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3308149);
        }
        String processName = ProcessUtils2.getProcessName();
        if (processName.contains(":")) {
            processName = processName.substring(0, processName.indexOf(":"));
        }
        return processName + ".iotlink.provider";
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 8494404)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 8494404);
        }
        // Unmatched URIs throw rather than return null.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/" + authority + ".iot_data";
            case 2:
                return "vnd.android.cursor.item/" + authority + ".iot_data";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Returns no cursor for every URI; nothing can be read back through this provider.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{uri, values}, this, changeQuickRedirect, 9762760)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, values}, this, changeQuickRedirect, 9762760);
        }
        // Only the table URI (code 1) accepts inserts; item URIs return null.
        if (uriMatcher.match(uri) != 1) {
            return null;
        }
        Context context = getContext();
        if (context == null || values == null) {
            return null;
        }
        DataEntity entity = DataEntity.fromContentValues(values);
        LinkInfo linkInfo = JsonUtils.fromJson3(entity.getExtra(), LinkInfo.class);
        // With no LinkFacade context the record is handled locally. Records that are not real-time
        // are dropped and the method returns null. Real-time records register their link with
        // LinkReporter, are tagged with the link's id and are persisted by LinkStorage.
        if (LinkFacade.getContext() == null) {
            lastLinkType = linkInfo.getLinkType();
            //init base
            MatrixBase.appContext = context.getApplicationContext();
            if (linkInfo.isRealTime()) {
                LinkReporter.getInstance().addLink(linkInfo);
                entity.setLinkId(linkInfo.getId());
                LinkStorage.getInstance().save(entity);
            }
        } else {
            long id = LinkFacade.getLinkHandler().save(entity, linkInfo);
            context.getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        if (PatchProxy.isSupport(new Object[]{operations}, this, changeQuickRedirect, 14599040)) {
            return (ContentProviderResult[]) PatchProxy.accessDispatch(new Object[]{operations}, this, changeQuickRedirect, 14599040);
        }
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (PatchProxy.isSupport(new Object[]{uri, values}, this, changeQuickRedirect, 5001701)) {
            return (int) PatchProxy.accessDispatch(new Object[]{uri, values}, this, changeQuickRedirect, 5001701);
        }
        // -1 marks an unsupported URI and 0 a missing context; otherwise the result is the number
        // of row ids that insertAll returns.
        if (uriMatcher.match(uri) != 1) {
            return -1;
        }
        if (getContext() == null) {
            return 0;
        }
        // Unlike insert, these rows skip LinkInfo parsing and the link handler and are written
        // directly to the data table.
        DataEntity[] entities = new DataEntity[values.length];
        for (int i = 0; i < values.length; i++) {
            entities[i] = DataEntity.fromContentValues(values[i]);
        }
        return IotDatabase.getInstance().getDataDao().insertAll(entities).length;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Reports -1 for every URI, and no rows are removed; update below behaves the same way.
        return -1;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }
}
