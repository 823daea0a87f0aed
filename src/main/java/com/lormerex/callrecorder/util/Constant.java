package com.lormerex.callrecorder.util;

/**
 * Values handed from one screen to the next.
 */
public class Constant {

	/** The recording that MyCallLogs hands to VideoPlayerActivity. */
	public static String pathplayer;

	/** The folder that the folder chooser (Main) shows; NewFolder creates below it. */
	public static String createfolderpath;
}
