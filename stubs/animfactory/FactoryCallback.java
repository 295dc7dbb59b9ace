// Stand-in: only the members this project calls.
package animfactory;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

public class FactoryCallback {
    public final AnimatedFactoryV2Impl factory;

    public FactoryCallback(AnimatedFactoryV2Impl factory) {
        this.factory = factory;
    }
}
