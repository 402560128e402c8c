package com.esri.core.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalGDBUtil {
	
    // SQLITE magic
    private static final int [] SQLITE_MAGIC =  { 'S', 'Q', 'L', 'i', 't', 'e', ' ', 'f', 'o', 'r', 'm', 'a', 't', ' ', '3', 0 };
    
    /*
     * Check if the file is in sqlite format.
     */
    public static boolean isSqlite(File inputFile) throws IOException {
        // Returns false for a null or missing file without opening anything.
        boolean ret = false;
        
        if (inputFile != null && inputFile.exists()) {
            
            FileInputStream fis = new FileInputStream(inputFile);
            try {
                int count = 0;
                // Compares byte by byte and stops at the first mismatch. read() returns -1 at end
                // of file, which never matches, so files shorter than 16 bytes give false.
                while ((count < SQLITE_MAGIC.length) && (fis.read() == SQLITE_MAGIC[count])) {
                    ++count;
                }
                             
                if(count == SQLITE_MAGIC.length){
                    ret = true;
                }
                
            } finally {
                // Closed in finally, so the stream is released even if read throws.
                fis.close();
            }
        }
        
        return ret;
    }
    
    // Native functions
    
    //Query Features from table at index
    public static native long[] nativeQueryIds(long dbHandle, int tableIndex, String whereClause);
    
    //Query aggregate from table at index
    public static native String nativeQueryAggregate(long dbHandle, int tableIndex, String whereClause);
    
    //Query Features from table at index positioned at tableIndex
    public static native long[] nativeQueryIdsTableIdx(long dbHandle, int tableIndex, String whereClause);
    
    //Query aggregate from table at index positioned at tableIndex
    public static native String nativeQueryAggregateTableIdx(long dbHandle, int tableIndex, String whereClause);
    
    //Query related records from table at index
    public static native String nativeRelatedQueryIds(long dbHandle, int tableIndex, String whereClause);
}
