/*
 * Callback interface that receives the drawing info of a selected tool.
 */
package fcl.garnetec.setting.view;

import fcl.garnetec.tool.ToolDrawInfo;

public interface ToolSelectListener2 {
    void onToolSelected(ToolDrawInfo info);
}
