/*
 * A callback that receives a whole list of SavedResult entries in one call.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SavedResult;

import java.util.ArrayList;

public interface FavClickCallbackResponse {
    void getFavoriteCallback(ArrayList<SavedResult> mListFav);
}
