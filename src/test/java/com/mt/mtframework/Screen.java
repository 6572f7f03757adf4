package com.mt.mtframework;

import android.content.Context;
import android.view.KeyEvent;

import java.util.List;

/** A caller's MtView: logs its callbacks, sets its title (if any) when it appears, and may hold keys. */
class Screen extends MtView {

	final String name, title;
	final List<String> log;
	boolean holdsKeys;

	Screen(Context context, String name, String title, List<String> log) {
		super(context);
		this.name = name;
		this.title = title;
		this.log = log;
	}

	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		log.add(name + " appears");
		// A null title leaves the title to the navigation controller, which inherits the one
		// below.
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	public void viewWillDisappear() {
		log.add(name + " disappears");
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Answering false keeps the key from going further; holdsKeys makes this view do that.
		return !holdsKeys;
	}
}
