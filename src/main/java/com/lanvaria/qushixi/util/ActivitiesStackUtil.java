/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, so screens can be
 * pushed as they open, popped one at a time, or all finished by exit, which then ends the process.
 */
package com.lanvaria.qushixi.util;

import android.app.Activity;

import java.util.Stack;

public class ActivitiesStackUtil {
	private static Stack<Activity> activities;
	private static ActivitiesStackUtil instance;

	private ActivitiesStackUtil() {
		activities = new Stack<Activity>();
	}

	public static ActivitiesStackUtil getInstance() {
		if (instance == null) {
			instance = new ActivitiesStackUtil();
		}
		return instance;
	}

	public void push(Activity activity) {
		activities.add(activity);
	}

	public Activity pop() {
		return activities.pop();
	}

	public int size() {
		return activities.size();
	}

	public void exit() {
		while (!activities.isEmpty()) {
			Activity activity = activities.pop();
			activity.finish();
		}
		System.exit(1);
	}
}
