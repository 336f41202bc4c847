// Stand-in for Glide (com.bumptech.glide): the real-named entry; the work is in the minified i_2.
package com.bumptech.glide;

public class Glide extends i_2 {
    private Glide() {
    }
}
