/*
 * A callback that delivers a zip code string through getZipCode to the implementer.
 */
package com.zallerio.basecode.interfaceCallback;

public interface ZipCodeClickListener {
    void getZipCode(String zipCode);
}
