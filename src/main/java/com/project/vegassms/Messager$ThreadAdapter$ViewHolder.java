/*
 * Holds references to one thread row's message text, its delivered, sent and locked icons and its
 * image, plus the owning adapter.
 */
package com.project.vegassms;

import android.widget.ImageView;
import android.widget.TextView;

import com.project.vegassms.classes.LayoutOverrideImageView;

    class Messager$ThreadAdapter$ViewHolder {

	final Messager.ThreadAdapter adapter;

	TextView message;
	ImageView delivered;
	ImageView sent;
	LayoutOverrideImageView image;
	ImageView locked;

	Messager$ThreadAdapter$ViewHolder(Messager.ThreadAdapter adapter) {
	    this.adapter = adapter;
	}
    }
