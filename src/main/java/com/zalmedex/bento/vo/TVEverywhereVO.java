/*
 * Holds a TV Everywhere provider name with authentication and authorization status codes, set
 * through the full constructor or left at defaults.
 */
package com.zalmedex.bento.vo;

/**
 * TVE metadata.
 *
 */
public class TVEverywhereVO {
	public String provider;
	public int authNStatus;
	public int authZStatus;

	public TVEverywhereVO(){}

	public TVEverywhereVO(String provider, int authNStatus, int authZStatus){
		this.provider = provider;
		this.authNStatus = authNStatus;
		this.authZStatus = authZStatus;
	}
}
