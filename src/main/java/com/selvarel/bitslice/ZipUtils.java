/*
 * Unpacks a zip archive entry by entry into a folder, copying each file's bytes through one shared
 * 8 KB buffer. Any read or write error stops the run and returns false, and files already written
 * stay in place.
 */
package com.selvarel.bitslice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded resource packs.
 */
public class ZipUtils {

    /**
     * Extracts every entry of the zip file into destDir, keeping the folders inside the zip. An
     * entry that would land outside destDir is skipped. Returns false when the zip cannot be read.
     */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator stops a sibling such as /data/packs2 from passing as a path
            // inside /data/packs.
            String destRoot = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve "..": an entry "../x.txt" under /data/packs becomes
                // /data/x.txt, and that entry is skipped.
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may list files without entries for their folders, so the parent folders
                // are made here as well.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os, buffer);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly
        // one file.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
