// Stand-in for Fresco: DraweeController, what a drawee view shows.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
