package com.eldator.topschool.drawer;

/**
 * The adapter of the drawer's spinner. LogInScreen only declares a field of this type, and nothing
 * in this part of the app fills it.
 */
public class SpinnerListAdapter {
}
