package com.fennolor.hacking2019.ClickListner;

/**
 * Callback for a colour-quiz item tap, passing that item's id.
 */
public interface ColorQuizClickListener {
    void ColorQuizClicked(String photoUrl);
}
