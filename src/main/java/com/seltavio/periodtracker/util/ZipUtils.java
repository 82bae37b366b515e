package com.seltavio.periodtracker.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils{

	/**
	 * Packs the non-empty files directly inside the folder into the zip file.
	 * Returns false when an I/O error occurs.
	 */
	public boolean zipFolder(Context context, String zipFolder, String zipFile) {
		File file = new File(zipFolder);
		File[] files = file.listFiles();
		File f = new File(zipFile);
		ZipOutputStream zos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		boolean closed = true;
		try {
			if(!f.exists()){
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			zos = new ZipOutputStream(bos);
			if(files != null){
				for (File entryFile : files) {
					long fileLength = entryFile.length();
					// Zero-length files get no entry, so an empty file leaves no trace in the zip.
					if(fileLength > 0){
						ZipEntry entry = new ZipEntry(entryFile.getName());
						zos.putNextEntry(entry);
						FileInputStream in = new FileInputStream(entryFile);
						try {
							int size = 0;
							byte[] buffer = new byte[8 * 1024];
							while ((size = in.read(buffer)) != -1) {
								zos.write(buffer, 0, size);
							}
						} finally {
							in.close();
						}
						zos.closeEntry();
					}
				}
			}
			
		} catch (FileNotFoundException e) {
			GaTracker.getInstance().logError(context, "ZipUtils", 0, e, "");
			e.printStackTrace();
			return false;
		} catch (IOException e2) {
			GaTracker.getInstance().logError(context, "ZipUtils", 1, e2, "");
			e2.printStackTrace();
			return false;
		} finally{
			// The zip stream is closed first so it can write its trailing data. A failure here is
			// logged and makes the method return false.
			try {
				if(zos != null){
					zos.close();
				}
				if(bos != null) {
					bos.close();
				}
				if(fos != null) {
					fos.close();
				}
			} catch (IOException e3) {
				GaTracker.getInstance().logError(context, "ZipUtils", 2, e3, "");
				e3.printStackTrace();
				closed = false;
			}
		}
		
		return closed;
	}
}
