/*
 * Plain holder of high, low and mid values, a ValueInfo and a ratio, with no behavior.
 */
package fcl.garnetec.tool;

import fcl.garnetec.ValueInfo;

class ToolAnchor {
    float high;
    float low;
    float mid;
    ValueInfo valueInfo;
    float ratio;
}
