/*
 * Stand-in for the Facebook SDK's error of the sign-in dialog (sign-in is not rebuilt).
 */
package com.facebook.android;

public class DialogError extends Exception {
}
