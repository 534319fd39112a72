package com.project.vegassms;

/**
 * Opens the offer wall where points are earned.
 */
class Messager$7 implements Runnable {
	final Messager messager;

	Messager$7(Messager messager) { this.messager = messager; }

	public void run() { Messager.getTapjoy(messager).showOffers(); }
}
