// Stand-in: only the members this project calls.
package com.facebook.react.devsupport;

import extractor.TrackOutput;

/** The user-data caption reader; t holds its outputs. */
public class y_2 {
    public TrackOutput[] t;
}
