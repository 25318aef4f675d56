package com.fennolor.hacking2019.ClickListner;

/**
 * Callback for an image tap, passing that image's URL.
 */
public interface ColorQuizClickListener {
    void ColorQuizClicked(String photoUrl);
}
