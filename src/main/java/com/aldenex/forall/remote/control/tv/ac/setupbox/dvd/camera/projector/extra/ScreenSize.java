/*
 * Two static ints shared by the whole process, zero until some code assigns them.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra;

/**
 * The display size, published by the home screen.
 */
public class ScreenSize {
    public static int width;
    public static int height;
}
