// Stand-in: only the members this project calls.
package com.facebook.fresco.animation.factory;

import animated.AnimatedDecoder;

/** Caches the animated decoder in e. */
public class AnimatedFactoryV2Impl {
    public AnimatedDecoder e;
    public Object a, k;
}
