package com.zalmedex.bento.lib;

import java.util.ArrayList;

/**
 * Acts as a helper class to capture all milestones related data to perform an Adobe Heartbeat.<br/>
 * The object can then be passed to the Adobe Heartbeat class to perform milestone reporting.<br/>
 * Add milestones in order of lowest to highest e.g.<br/>
 * <p> add("Video 0% Complete", 0, 25) </p>
 */
public class AdobeMilestones {

	private ArrayList<AdobeHeartBeat> milestones = null;
	
	/**
	 * Constructor that initialises internal data
	 */
	public AdobeMilestones(){
		milestones = new ArrayList<AdobeHeartBeat>();
	}
	
	/**
	 * Helper function for adding milestone data to manage through this object<br/>
	 * Adobe Heart Beat reporting requires milestone data with a label, The milestone value to assign the label to
	 * and an identifier for the milestone
	 * @param label - a string label for the milestone
	 * @param milestone  - an Integer value for the milestone start value (usually time in secs)
	 * @param milestoneEnd - an Integer value for the milestone end value (usually the time in secs where milestone
	 * 											 starts the next. E.g. 2 milestones: MilestoneA: start = 0, end = 50, 
	 * 											 MilestoneB: start = 51, end = 100)
	 */
	public void add(String label, int milestone, int milestoneEnd){
		milestones.add(new AdobeHeartBeat(label, milestone, milestoneEnd));
	}
	
	/**
	 * Helper function that returns the current number of milestones registered with this object
	 * @return the current number of registered milestones
	 */
	public int size(){
		return milestones.size();
	}
	
	/**
	 * Helper function that returns the milestone object at a specified index
	 * @param idx - the index value to get the milestone at
	 * @return the milestone value of the specified index
	 */
	public AdobeHeartBeat item(int idx){
		// Throws IndexOutOfBoundsException for an index outside 0..size()-1.
		return milestones.get(idx);
	}
	
	/**
	 *  Helper function that removes a milestone object at a given index value
	 *  @param idx - the index to remove the milestone from
	 */
	public void remove(int idx){
		// Removal shifts every later milestone down one index.
		milestones.remove(idx);
	}
}
