package com.project.vegassms;

/**
 * A watched video may have earned points: the balance is asked for again.
 */
class Messager$43 implements Runnable {
	final Messager messager;

	Messager$43(Messager messager) { this.messager = messager; }

	public void run() { Messager.getTapjoy(messager).getTapPoints(messager); }
}
