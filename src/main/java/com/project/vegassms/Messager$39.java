package com.project.vegassms;

/**
 * A balance update failed: the balance is asked for again.
 */
class Messager$39 implements Runnable {
	final Messager messager;

	Messager$39(Messager messager) { this.messager = messager; }

	public void run() { Messager.getTapjoy(messager).getTapPoints(messager); }
}
