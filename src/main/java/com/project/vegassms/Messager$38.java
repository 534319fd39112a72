package com.project.vegassms;

/**
 * An award failed: the balance is asked for again.
 */
class Messager$38 implements Runnable {
	final Messager messager;

	Messager$38(Messager messager) { this.messager = messager; }

	public void run() { Messager.getTapjoy(messager).getTapPoints(messager); }
}
