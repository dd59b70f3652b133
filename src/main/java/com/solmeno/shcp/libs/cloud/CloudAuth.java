package com.solmeno.shcp.libs.cloud;

/**
 * Cloud login state: the text a cloud verify reply must decrypt to, and the session it answers.
 */
public class CloudAuth {
	public static String verifyText = "";
	public static int sessionCode;
}
