/*
 * Standalone entry point that reads the platform's device model string.
 */
package com.lidroid.test;

import android.os.Build;

public class Test {

	public static void main(String[] args) {
		String model = Build.MODEL;
	}
}
