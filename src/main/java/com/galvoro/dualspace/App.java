package com.galvoro.dualspace;

import android.app.Application;

import jonathanfinerty.once.Once;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Once must be initialised before any screen asks it what has been done.
        Once.initialise(this);
    }
}
