package com.mitevan.com.mitevan.ir;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class MitevanApplication extends Application
{
	// The following line triggers the initialization of ACRA
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs before any activity starts, so first-screen crashes are reported.
		ACRA.init(this);
	}
}
