package com.project.vegassms.fragments;

import android.app.Fragment;

import java.util.Observer;

/**
 * Base of the app's framework fragments. A subclass observes MessageBus: it adds itself as an
 * observer while resumed and receives the bus's commands in update().
 */
public abstract class BaseFragment extends Fragment implements Observer {
}
