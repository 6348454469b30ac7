/*
 * Holds constants for the remote resource URLs and the local resource folder, plus two global
 * flags.
 */
package com.selvarel.bitslice;

public class AppUrls {
	public static final String baseUrl="http://cdn.example/photo/";
	public static final String resourceUrl = baseUrl + "Resource/";
	public static final String resourcePath = "/PhotoCollagePro/.Resource";
	public static boolean debugMode = false;
	public static boolean enabled = true;
	
	/**
	 * Throws, so no instance can be created, even by reflection.
	 */
	private AppUrls() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
}
