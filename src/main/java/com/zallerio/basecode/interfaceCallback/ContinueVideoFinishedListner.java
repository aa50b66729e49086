/*
 * A callback that receives an int position through OnContinueVideoFinished, for implementers to
 * handle.
 */
package com.zallerio.basecode.interfaceCallback;

public interface ContinueVideoFinishedListner {
    public void OnContinueVideoFinished(int position);
}
