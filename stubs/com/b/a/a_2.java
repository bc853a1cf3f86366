/*
 * Stand-in for the crash-reporting SDK's crash kit (shrunk name), which no registry here serves:
 * it reports nothing.
 */
package com.b.a;

public class a_2 {
}
