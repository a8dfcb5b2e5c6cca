/*
 * Defines string constants for player event names (play start, end, resume, stop, pause, playhead
 * updates, buffering, seek, metadata, config, content unloaded and ID3 data), the keys that carry
 * an event's name and data in an intent bundle, and the keys for absolute and relative playhead
 * values.
 */
package com.zalmedex.bento.constants;

public class VMNPlayerVars {
		
		/**
		 * Each event constant's value equals its field name, so a received event string can be
		 * compared directly with these constants.
		 */
		public static final String PLAYSTART = "PLAYSTART";
		public static final String PLAYEND = "PLAYEND";
		public static final String PLAYRESUME = "PLAYRESUME";
		public static final String PLAYHEADUPDATE = "PLAYHEADUPDATE";
		public static final String PLAYSTOP = "PLAYSTOP";
		public static final String METADATA = "METADATA";
		public static final String CONTENT_UNLOADED="CONTENT_UNLOADED";
		public static final String PLAYER_CONFIG="PLAYER_CONFIG";
		public static final String NIELSEN_ID3_DATA = "NIELSEN_ID3_DATA";
		
		public static final String PAUSE = "PAUSE";
		public static final String BUFFERING_START = "BUFFERING_START";
		public static final String BUFFERING_END = "BUFFERING_END";
		public static final String SEEKSTART = "SEEKSTART";
		
			
		public static final String INTENT_NAME = "com.quadafen.android.bento.BentoMediator";
		public static final String INTENT_BUNDLE = "VMNPLAYER_INTENT_BUNDLE";
		public static final String EVENT_NAME = "VMNPLAYER_EVENT_NAME";
		public static final String EVENT_DATA = "VMNPLAYER_EVENT_DATA";
		public static final String ABSOLUTE_PLAYHEAD = "absolutePlayhead";
		public static final String RELATIVE_PLAYHEAD = "relativePlayhead";
}
