/*
 * Runnable that smoothly scrolls the message list to the adapter's last position.
 */
package com.project.vegassms;

class Messager$18 implements Runnable {
	final Messager messager;

	Messager$18(Messager messager) { this.messager = messager; }

	/**
	 * With an empty adapter the position passed is -1.
	 */
	public void run() { messager.mList.smoothScrollToPosition(messager.mAdapter.getCount()-1); }
}
