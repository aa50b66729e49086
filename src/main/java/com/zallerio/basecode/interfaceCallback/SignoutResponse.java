/*
 * A callback that receives a Dialog, a username and a Button in one call.
 */
package com.zallerio.basecode.interfaceCallback;

import android.app.Dialog;
import android.widget.Button;

public interface SignoutResponse {
    void signOut(Dialog customProgressDlg, String username, Button signout_btn);
}
