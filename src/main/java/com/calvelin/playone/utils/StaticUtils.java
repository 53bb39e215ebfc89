/*
 * Formats file sizes and durations as display strings and scales a duration into a seek step.
 * Every method is static and stateless.
 */
package com.calvelin.playone.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StaticUtils {

	public static String getFileSize(String path) {

		File file = new File(path);
		// Bytes are divided by 1024 with truncation before units are chosen: 3,500,000 bytes give
		// 3417 KB, then 3 MB. A file that does not exist has length 0, so it reads "0 KB".
		int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
		String type = "KB";
		if (file_size >= 1024) {
			file_size = file_size / 1024;
			type = "MB";
			if (file_size >= 1024) {
				file_size = file_size / 1024;
				type = "GB";
			}
		}
		return String.valueOf(file_size) + " " + type;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getTotalTime(float durationInSeconds) {
		
		
		 
		String totalTime = "";
		// For example, 3725 seconds: 5 seconds padded to "05", 62 total minutes, 1 hour, minutes
		// folded to "02", giving "1:02:05"; 125 seconds give "02:05".
		int totalDurationInSec = (int) (durationInSeconds % 60);
		long totalDurationInMin  =TimeUnit.MILLISECONDS.toMinutes((long) durationInSeconds*1000); 
		long totalDurationInHours =TimeUnit.MILLISECONDS.toHours((long) (durationInSeconds * 1000));
		
		String min=""+totalDurationInMin;
		String second= ""+totalDurationInSec;
		
		if (totalDurationInSec< 10) {
			second="0"+totalDurationInSec ;
		}
		if (totalDurationInMin < 10) {
			min="0"+totalDurationInMin;
		}
		// Past an hour the minutes start again from 00: 65 minutes give the minute part "05".
		if(totalDurationInMin >= 60 ){
			min=String.format(Locale.US, "%02d", minutes(totalDurationInMin));
		}
		if(totalDurationInHours > 0){
			totalTime=(int) totalDurationInHours+":"+min+":"+second;
		}
		else{
			totalTime=min+":"+second;
		}
		return totalTime;
	}
	
	/**
	 * Subtracts 60 while the result is 60 or more, for example 150, then 90, then 30.
	 */
	private static long minutes(long totalDurationInMin) {
		long min= totalDurationInMin-60;
		if(min>=60){
			return minutes(min);
		}
		return min;
	}
	
	public static int getFastForwardOrBackwardValue(int mDuration) {
		// Equals the duration divided by 10000 in integer math, for example 250000 to 25.
		return (mDuration * 10) / 100000;
	}
}
