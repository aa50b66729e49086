/*
 * Three dialog-button callbacks, each given the Dialog and a request code so one implementer can
 * tell callers apart.
 */
package com.zallerio.basecode.interfaceCallback;

import android.app.Dialog;

public interface DialogButtonPressResponse {

    void dialogLeftButtonPressed(Dialog dialogObj, int requestCode);

    void dialogRightButtonPressed(Dialog dialogObj, int requestCode);

    void dialogOKButtonPressed(Dialog dialogObj, int requestCode);

}
