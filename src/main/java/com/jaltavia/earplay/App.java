/*
 * Application subclass that only passes the base context on to its superclass.
 */
package com.jaltavia.earplay;

import android.app.Application;
import android.content.Context;

public class App extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	
}
