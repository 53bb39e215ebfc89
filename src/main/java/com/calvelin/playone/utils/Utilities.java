package com.calvelin.playone.utils;

/**
 * Time conversions for the player and the song details.
 */
public class Utilities {

	/**
	 * "m:ss", with "h:" in front from one hour on: 65000 gives "1:05", 3723000 gives "1:02:03".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Where current stands in total, from 0 to 100; an unknown total gives 0.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * Turns a seek bar progress of 0 to 100 into milliseconds of a track of totalDuration ms.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
