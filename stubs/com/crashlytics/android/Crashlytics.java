/*
 * Stand-in for Crashlytics, the crash-reporting SDK's crash kit, which no registry here serves: it
 * reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
