/*
 * Writes JPEG files and copies files under external storage, and formats file sizes. Each writer
 * builds the path from the storage root, a folder and name plus .jpg. It creates that one folder
 * level if missing, overwrites any existing file, and returns the full path, or "" on failure.
 * SetQuiltyBitmapSave and copy always write into the Gobal.TempFileName folder.
 */
package com.teltetec.gallery.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.bean.Gobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class saveBitmaptoJpeg {

	/**
	 * For folder "a" and name "b" the file is root/a/b.jpg; a compress failure or any exception
	 * returns "", which callers must read as failure.
	 */
	public static String SaveBitmaptoJpeg(Bitmap bitmap, String folder, String name, int quilty) {
		String ex_storgae = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String foler_name = "/" + folder + "/";
		String file_name = name + ".jpg";
		String string_path = ex_storgae + foler_name;		
		FileOutputStream out = null;

		try {
			File file_path;
			file_path = new File(string_path);
			if (!file_path.isDirectory()) {
				file_path.mkdir();
			}
			out = new FileOutputStream(string_path + file_name);

				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quilty, out))
					return "";
			
			out.close();
		} catch (Exception exception) {
			return "";
		} finally {
			// This second close covers the early returns; closing an already closed
			// FileOutputStream has no effect.
			try{if (out != null) out.close();}catch(IOException ioe){}
			Logger.debug("복수로 해야되지 않나 ? "
					+ getFileSize(new File(string_path + file_name)));
		}
		Logger.debug("저장된 파일 위치 " + string_path + file_name);
		return string_path + file_name;
	}

	/**
	 * Decodes imagePath and passes it to BitmapHelper.resizeBitmap, then writes it as JPEG; the
	 * same quilty value feeds both the resize and the JPEG quality.
	 */
	public static String SetQuiltyBitmapSave(String imagePath, String name, int quilty) {
		String ex_storgae = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String foler_name = "/" + Gobal.TempFileName + "/";
		String file_name = name + ".jpg";
		String string_path = ex_storgae + foler_name;
		FileOutputStream out = null;

		try {
			File file_path;
			file_path = new File(string_path);
			if (!file_path.isDirectory()) {
				file_path.mkdir();
			}
			// Opening the stream creates or truncates name.jpg first, so if decoding or resizing
			// throws, an empty file stays there and "" is returned.
			out = new FileOutputStream(string_path + file_name);
			Bitmap bit = BitmapHelper.resizeBitmap(BitmapFactory.decodeFile(imagePath), quilty);
			
			Logger.debug("화질설정 : " + quilty);
			Logger.error("비트맵 줄어진 사이즈 : " + bit.getWidth() + "," + bit.getHeight());
			if (!bit.compress(Bitmap.CompressFormat.JPEG, quilty, out))
				return "";
			out.close();
		} catch (Exception exception) {
			return "";
		} finally {
			try{if (out != null) out.close();}catch(IOException ioe){}
			Logger.debug("복수로 해야되지 않나 ? "
					+ getFileSize(new File(string_path + file_name)));
		}
		Logger.debug("저장된 파일 위치 " + string_path + file_name);
		return string_path + file_name;
	}
	
	/**
	 * Sums the lengths of comma-separated paths, and a missing file counts as 0; files of 1000 and
	 * 1500 bytes total 2500, shown as "2.44 KB".
	 */
	public static String getFileSize(String files) {
		Long sum = 0L;
		String results[] = files.split(",");

		for (int i = 0; i < results.length; i++) {
			File file = new File(results[i]);
			sum += file.length();	
		}
		getFileSize(sum);

		return getFileSize(sum);

	}

	/**
	 * Divides by 1024 while the value exceeds 1024, at most five times. Exactly 1024 stays
	 * "1,024.00 Bytes"; 1,572,864 becomes "1.50 MB" after two steps; a fifth step returns "error".
	 */
	public static String getFileSize(Long length) {

		double LengthbyUnit = (double) length;
		int Unit = 0;
		while (LengthbyUnit > 1024 && Unit < 5) {
			LengthbyUnit /= 1024;
			Unit++;
		}

		DecimalFormat df = new DecimalFormat("#,##0.00");
		System.out.print("Size of file : " + df.format(LengthbyUnit));

		switch (Unit) {
		case 0:
			return df.format(LengthbyUnit) + " Bytes";
		case 1:
			return df.format(LengthbyUnit) + " KB";
		case 2:
			return df.format(LengthbyUnit) + " MB";
		case 3:
			return df.format(LengthbyUnit) + " GB";
		case 4:
			return df.format(LengthbyUnit) + " TB";
		default:
			return "error";
		}

	}

	/**
	 * Same scaling for one file; a directory gives "Error Directory", while a missing path or a
	 * fifth scaling step falls through to "Error".
	 */
	public static String getFileSize(File file) {
		if (file.isFile()) {
			long length = file.length();
			double LengthbyUnit = (double) length;
			int Unit = 0;
			while (LengthbyUnit > 1024 && Unit < 5) {
				LengthbyUnit /= 1024;
				Unit++;
			}

			DecimalFormat df = new DecimalFormat("#,##0.00");
			System.out.print("Size of file : " + df.format(LengthbyUnit));

			switch (Unit) {
			case 0:
				return df.format(LengthbyUnit) + " Bytes";
			case 1:
				return df.format(LengthbyUnit) + " KB";
			case 2:
				return df.format(LengthbyUnit) + " MB";
			case 3:
				return df.format(LengthbyUnit) + " GB";
			case 4:
				return df.format(LengthbyUnit) + " TB";
			}

		} else if (file.isDirectory()) {
			System.out.println("Directory!");
			return "Error Directory";
		}
		return "Error";
	}

	/**
	 * Copies the source bytes unchanged into the temp folder as target.jpg over file channels,
	 * returning the new path, or "" if opening or transferring throws.
	 */
	public static String copy(String source, String target) {

		String ex_storgae = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String foler_name = "/" + Gobal.TempFileName + "/";
		String file_name = target + ".jpg";
		String string_path = ex_storgae + foler_name + file_name;
		String foler_path = ex_storgae + foler_name;

		File sourceFile = new File(source); 
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel fcin = null;
		FileChannel fcout = null;
		File file_path = null;
		try { 
			file_path = new File(foler_path);
			if (!file_path.isDirectory()) {
				file_path.mkdir();
			}

			inputStream = new FileInputStream(sourceFile);
			outputStream = new FileOutputStream(string_path); 
			fcin = inputStream.getChannel();
			fcout = outputStream.getChannel();

			long size = fcin.size();
			fcin.transferTo(0, size, fcout);

		} catch (Exception e) {
			Logger.error("파일복사 에러 "+e);
			e.printStackTrace();
			return "";
		}finally {
			// Channels close before their streams, each in its own try, so one failing close does
			// not skip the rest.
			try{if (fcout != null) fcout.close();}catch(IOException ioe){}
			try{if (fcin != null) fcin.close();}catch(IOException ioe){}
			try{if (outputStream != null) outputStream.close();}catch(IOException ioe){}
			try{if (inputStream != null) inputStream.close();}catch(IOException ioe){}
		}	
		return string_path;
	}
	
}
