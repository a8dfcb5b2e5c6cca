package com.zalmedex.bento.lib;

/**
 * One milestone of a video: its label and the percent range in which it fires.
 */
public class AdobeHeartBeat {
	public boolean fired;
	public int min;
	public int max;
	public String type;

	/**
	 * fired is not set here, so every milestone starts unfired.
	 */
	public AdobeHeartBeat(String label, int milestone, int milestoneEnd){
		this.type = label;
		this.min = milestone;
		this.max = milestoneEnd;
	}
}
