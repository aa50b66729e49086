/*
 * Maps a bidder status to another integer code: 1 and 2 pass through unchanged, 3 becomes 0, and
 * any other value becomes 3.
 */
package com.elviza.android.ads.google;

class GAMMediatorHelper {
    private GAMMediatorHelper(){}

    static int convertStatus(int bidderStatus){
        switch (bidderStatus){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
        }

        return 3;
    }
}
