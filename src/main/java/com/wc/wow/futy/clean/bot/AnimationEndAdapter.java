/*
 * Abstract base over AnimatorListenerAdapter adding nothing; subclasses override only the
 * callbacks they need.
 */
package com.wc.wow.futy.clean.bot;

import android.animation.AnimatorListenerAdapter;

public abstract class AnimationEndAdapter extends AnimatorListenerAdapter {
}
