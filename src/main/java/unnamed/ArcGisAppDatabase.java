/*
 * Opens the app's single SQLite database and keeps its schema in step with VERSION. onCreate
 * builds every table at its current layout for a new install. onUpgrade walks an older file
 * forward through a chain of separate "oldVersion below N" checks that do not exclude each other,
 * so a file several steps behind runs every later block in order; for example, a file at 8 skips
 * the first six blocks and runs each block from "< 9" onward. Many blocks drop and recreate cache
 * tables, discarding their rows. Column additions on "accounts" are guarded by hasColumn and
 * caught, so one failure does not stop the rest.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArcGisAppDatabase extends SQLiteOpenHelper {
    public static String TAG = ClassUtils.getSimpleName(ArcGisAppDatabase.class);
    private static ArcGisAppDatabase instance;

    public static final ArcGisAppDatabase getInstance() {
        if(instance == null) {
            instance = new ArcGisAppDatabase(ArcGISApp.getInstance(), "arcgis_app.db", null, VERSION);
        }

        return instance;
    }
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower, so raising it needs a matching block at the end of onUpgrade.
     */
    private static final int VERSION = 17;

	private ArcGisAppDatabase(Context context, final String dbName, SQLiteDatabase.CursorFactory factory, final int VERSION) {
		super(context, dbName, factory, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "creating tables");
		db.execSQL(SearchableItem.createTableSql());
		db.execSQL(Setting.createTableSql());
		db.execSQL(CachedPortalItem.createTableSql());
		db.execSQL(CachedGroup.createTableSql());
		db.execSQL(FolderRecord.createTableSql());
		db.execSQL(PortalItemRelationships.createTableSql());
		db.execSQL(LocalBookmark.createTableSql());
		db.execSQL(Organization.createTableSql());
		db.execSQL(PortalAccount.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
		if(oldVersion < 2) {
			// Below 2 the upgrade removes a folder on disk rather than a table.
			final File config = new File(FileUtils.configFolder);
			if(config.exists())
				FileUtils.delete(config);
		}
		if(oldVersion < 3) {
			db.execSQL(CachedPortalItem.createTableSql());
	        db.execSQL(CachedGroup.createTableSql());
	        db.execSQL(PortalItemRelationships.createTableSql());
		}
		if(oldVersion < 4) {
			db.execSQL(LocalBookmark.createTableSql());
			db.execSQL(Organization.createTableSql());
		}
		if(oldVersion < 5) {
			db.execSQL(CachedPortalItem.dropTableSql());
			db.execSQL(CachedGroup.dropTableSql());
			db.execSQL(PortalItemRelationships.dropTableSql());
			db.execSQL(CachedPortalItem.createTableSql());
			db.execSQL(FolderRecord.createTableSql());
			db.execSQL(CachedGroup.createTableSql());
			db.execSQL(PortalItemRelationships.createTableSql());
		}
		// Only files at 4 or 5 run the bookmark statements, because below 4 the "< 4" block has
		// just created that table at its current layout.
		if(oldVersion >= 4 && oldVersion < 6) {
			executeAll(db, LocalBookmark.upgradeStatements(oldVersion));
		}
		// This block runs for files below 8. A file at 6 or 7 rebuilds the cached item table five
		// times: here and in the "< 9", "< 10", "< 11" and "< 15" blocks.
		if(oldVersion <= 7) {
			db.execSQL(PortalAccount.createTableSql());
			db.execSQL(CachedPortalItem.dropTableSql());
			db.execSQL(CachedPortalItem.createTableSql());
		}
		if(oldVersion < 9) {
			db.execSQL(CachedPortalItem.dropTableSql());
			db.execSQL(CachedPortalItem.createTableSql());
			db.execSQL(PortalItemRelationships.dropLegacyTableSql());
			db.execSQL(PortalItemRelationships.createTableSql());
			db.execSQL(Setting.dropTableSql());
			db.execSQL(Setting.createTableSql());
			// Below 5, the folder and group tables were just created by the "< 5" block, so only
			// versions 5 to 8 rebuild them here.
			if(oldVersion >= 5) {
				db.execSQL(FolderRecord.dropTableSql());
				db.execSQL(CachedGroup.dropTableSql());
				db.execSQL(FolderRecord.createTableSql());
				db.execSQL(CachedGroup.createTableSql());
			}
			executeAll(db, SearchableItem.upgradeSql(oldVersion));
		}
		
		if(oldVersion < 10) {
            db.execSQL(CachedPortalItem.dropTableSql());
            db.execSQL(CachedPortalItem.createTableSql());
		}

		if(oldVersion < 11) {
            db.execSQL(CachedPortalItem.dropTableSql());
            db.execSQL(CachedPortalItem.createTableSql());
		}

		if(oldVersion < 12) {
            // Files below 12 get the account table rebuilt here, losing its rows. If the new
            // layout already has the columns added below, the hasColumn checks skip them instead
            // of failing on a duplicate column.
            db.execSQL(PortalAccount.dropTableSql());
            db.execSQL(PortalAccount.createTableSql());
		}
		
		if(oldVersion < 13 && !hasColumn(db, "accounts", "user_thumbnail")) {
			// A failed ALTER is logged and swallowed, so the upgrade still completes and the new
			// version is recorded even without the column.
			try {
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s BLOB;", 
					"accounts", "user_thumbnail"));
			} catch(Exception e) {
				Log.w(TAG, "Error while altering database to add user thumbnail.", e);
			}
		}
		if(oldVersion < 14 && !hasColumn(db, "accounts", "server_credentials")) {
			try {
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s BLOB;", 
					"accounts", "server_credentials"));
			} catch(Exception e) {
				Log.w(TAG, "Error while altering database to add server creds.", e);
			}
		}
		if(oldVersion < 15) {
            db.execSQL(CachedPortalItem.dropTableSql());
            db.execSQL(CachedPortalItem.createTableSql());
		}
		if(oldVersion < 16) {
            // Each of the four columns is checked on its own, so a table missing only some of them
            // gets just those. The DEFAULT clauses fill existing rows; for example, unit becomes
            // 'english' and level becomes -1.
            if(!hasColumn(db, "accounts", "unit")) {
            	try {
    			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT 'english';", 
    					"accounts", "unit"));
    			} catch(Exception e) {
    				Log.w(TAG, "Error while altering database to add user thumbnail.", e);
    			}
            }
            if(!hasColumn(db, "accounts", "level")) {
            	try {
    			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT -1;", 
    					"accounts", "level"));
    			} catch(Exception e) {
    				Log.w(TAG, "Error while altering database to add user thumbnail.", e);
    			}
            }
            if(!hasColumn(db, "accounts", "editing_privileges")) {
            	try {
    			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 1;", 
    					"accounts", "editing_privileges"));
    			} catch(Exception e) {
    				Log.w(TAG, "Error while altering database to add user thumbnail.", e);
    			}
            }
            if(!hasColumn(db, "accounts", "routing_privileges")) {
            	try {
    			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 1;", 
    					"accounts", "routing_privileges"));
    			} catch(Exception e) {
    				Log.w(TAG, "Error while altering database to add user thumbnail.", e);
    			}
            }
		}
		
		if (oldVersion < 17 && !hasColumn(db, "accounts", "last_login_time")) {
        	try {
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;", 
					"accounts", "last_login_time"));
			} catch(Exception e) {
				Log.w(TAG, "Error while altering database to add user's last login time column.", e);
			}
        }
	}
    
    @Override
	public void onOpen(SQLiteDatabase db) {
    	if (!db.isReadOnly()) {
        }
    }

    /**
     * Runs the statements in array order, and a null array means no work. A failing statement is
     * not caught here, so it propagates out of onUpgrade.
     */
    private void executeAll(SQLiteDatabase db, String[] statements) {
    	if(statements != null) {
    		for (String s : statements) {
				db.execSQL(s);
			}
    	}
    }

    /**
     * The names come from the query's result metadata, so they are returned even when the table
     * has no rows. Any error, such as a missing table, is logged and yields an empty list.
     */
    private static List getColumnNames(SQLiteDatabase db, String table) {
    	Cursor c = null;
    	List<String> columnNames = new ArrayList<String>();
    	try {
    		c = db.rawQuery(String.format("SELECT * FROM %s limit 1", table), null);
    		if(c != null) {
    			String[] names = c.getColumnNames();
    			if(names != null)
    				columnNames.addAll(Arrays.asList(names));
    		}
    	} catch(Exception e){
    		Log.w(TAG, "Error retrieving column names for table " + table, e);
    	} finally {
    		if(c != null) {
    			c.close();
    		}
    	}
    	return columnNames;
    }
    
    /**
     * A missing table therefore counts as "no column", and the ALTER that follows fails inside its
     * own try block.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
    	List<String> columns = getColumnNames(db, table);
    	return (columns != null && columns.contains(column));
    }
}
